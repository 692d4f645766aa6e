/** Thin adapter under the ProGuard name the app uses: hands on to loopj 1.4.9's AsyncHttpClient (com.loopj.android.http). */
package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

public class a_2 extends AsyncHttpClient {

    public void a(Context context, boolean mayInterruptIfRunning) {
        cancelRequests(context, mayInterruptIfRunning);
    }

    public void b() {
        removeAllHeaders();
    }

    public void a(String header, String value) {
        addHeader(header, value);
    }

    public RequestHandle a(Context context, String url, t params, x handler) {
        if (params != null && params.post) {
            return post(context, url, params, handler);
        }
        return get(context, url, params, handler);
    }
}
