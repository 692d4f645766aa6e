/** Thin adapter under the ProGuard name the app uses: hands on to loopj 1.4.9's TextHttpResponseHandler (com.loopj.android.http). */
package com.b.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class x extends TextHttpResponseHandler {

    public abstract void a(int statusCode, Header[] headers, String response, Throwable throwable);

    public abstract void a(int statusCode, Header[] headers, String response);

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        a(statusCode, headers, response, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        a(statusCode, headers, response);
    }
}
