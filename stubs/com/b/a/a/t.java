/** Thin adapter under the ProGuard name the app uses: hands on to loopj 1.4.9's RequestParams (com.loopj.android.http); a(true) sends the request as POST. */
package com.b.a.a;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class t extends RequestParams {
    boolean post;

    public t() {
    }

    public t(Map<String, String> source) {
        super(source);
    }

    public void a(String key, String value) {
        put(key, value);
    }

    public void a(String key, int value) {
        put(key, value);
    }

    public void a(String key, Object value) {
        put(key, value);
    }

    public void a(String key) {
        remove(key);
    }

    public void a(boolean post) {
        this.post = post;
    }
}
