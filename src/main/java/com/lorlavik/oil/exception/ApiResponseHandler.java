/*
 * Adapts the library's text response handler to an ApiCallback. Lifecycle events are forwarded
 * unchanged. A successful body is read as a JSON object and passed through the ResponseParser.
 * Errors become onFailure calls that carry a code, a message and a flag saying whether to alert
 * the user.
 */
package com.lorlavik.oil.exception;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lorlavik.oil.json.ResponseParser;
import com.lorlavik.oil.util.LogUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiResponseHandler extends TextHttpResponseHandler {
    ApiResponseHandler(ApiCallback callback,ResponseParser apiParser) {
        this.callback = callback;
        this.parser = apiParser;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    @Override
    public void onRetry(int retryNo) {
        callback.onRetry(retryNo);
    }

    @Override
    public void onProgress(long current, long total) {
        callback.onProgress(current, total);
    }

    @Override
    public void onUserException(Throwable e) {
        // Reports a server-data error with code 0 and the alert flag on, and calls onFinish
        // itself.
        callback.onFailure(0, "服务器数据有误，请稍后重试", true);
        callback.onFinish();
    }

    // 请求失败
    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
                          Throwable throwable) {
        if(response!=null)
            LogUtils.logInfo(response);
        if (throwable != null)
            throwable.printStackTrace();
        // Passes the HTTP status through with the alert flag off, unlike the parse failures below.
        callback.onFailure(statusCode, "网络无法连接，请稍后重试", false);
    }

    // 请求成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            if(response!=null)
                LogUtils.logInfo(response);
            // A body that is not a JSON object throws JSONException and is reported with the HTTP
            // status and the alert flag on.
            JSONObject responseJSON = new JSONObject(response);
            Object result = this.parser.parseResponse(responseJSON);
            callback.onSuccess(result);
        } catch (ApiException e) {
            e.printStackTrace();
            // An ApiException raised by the parser supplies its own code and message.
            callback.onFailure(e.code, e.getMessage(), true);
            callback.onFinish();
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(statusCode, "服务器异常，请稍后重试", true);
            callback.onFinish();
        }
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    final ApiCallback callback;
    final ResponseParser parser;

}
