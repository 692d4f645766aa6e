/*
 * Sends HTTP requests to paths under AppConfig.apiBaseUrl through one shared AsyncHttpClient. Each
 * reply goes through ApiResponseHandler, which parses it with a ResponseParser and reports to an
 * ApiCallback. The Authorization header is reset from UserSession before every send.
 * requestWithSig adds an MD5 sig that SignatureUtil computes over the given map, while request
 * sends its params unsigned. The typed variants only choose a parser that maps the result field to
 * a class.
 */
package com.lorlavik.oil.exception;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.json.ResponseParser;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.util.LogUtils;

import java.util.HashMap;

public class ApiClient {
    /**
     * Shared by every call, so a header set here applies to all later requests until it is
     * changed.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public ApiClient(){

    }

    public static void initClient(Context context) {
        // Cancels this context's pending requests without interrupting those already running.
        client.cancelRequests(context, false);
    }

    private static void applyAuthHeader(){
        if(UserSession.isLoggedIn()){
            // The header is Base64 of APH, the uid and the token joined by colons, without line
            // breaks; for uid 7 and token abc it encodes APH:7:abc.
            String authKey = "APH:"+UserSession.getUser().getUid()+":"+UserSession.getUser().getToken();
            String httpAuth = Base64.encodeToString(authKey.getBytes(),Base64.NO_WRAP);
            client.addHeader("Authorization",httpAuth);
        }else{
            // Removes every default header, not only Authorization, once no user is logged in.
            client.removeAllHeaders();
        }
    }

    public static void request(Context context, String url,
                                ApiRequestParams params, ResponseParser parser, @NonNull ApiCallback callback) {
        // With an empty url no request is made: the callback still gets onStart, and two seconds
        // later DelayedFailure reports a network failure on the calling thread's looper.
        if (TextUtils.isEmpty(url)) {
            callback.onStart();
            Handler handler = new Handler();
            handler.postDelayed(new DelayedFailure(callback), 2000);
            return;
        }

        if(parser == null){
            parser = new NullParser();
        }
        LogUtils.logInfo(AppConfig.apiBaseUrl+url);
        applyAuthHeader();
        if(params != null){
            LogUtils.logInfo(params.toString());
        }

        send(context,AppConfig.apiBaseUrl+url,params,wrapHandler(parser,callback));
    }

    // 添加签名的请求方法
    public static void requestWithSig(Context context, String url,
                                      boolean isPost, HashMap signParams, ResponseParser parser, @NonNull ApiCallback callback) {
        LogUtils.logInfo(AppConfig.apiBaseUrl+url);
        applyAuthHeader();
        ApiRequestParams params = new ApiRequestParams(signParams);
        String sig = SignatureUtil.sign(signParams);
        params.put("sig", sig);

        if(isPost){
            params.setPost(true);
        }
        LogUtils.logInfo(params.toString());
        if(parser == null){
            parser = new EmptyParser();
        }
        send(context,AppConfig.apiBaseUrl+url,params,wrapHandler(parser,callback));
    }

    public static void requestClass(Context context, String url, boolean isPost, HashMap params, @NonNull Class resultClass, boolean isArray, @NonNull ApiCallback callback){
        requestWithSig(context,url,isPost,params,new ArrayOrObjectParser(isArray,resultClass),callback);
    }

    public static void requestTyped(Context context, String url, ApiRequestParams params, @NonNull Class resultClass, boolean isArray, @NonNull ApiCallback callback) {
        request(context,url,params,new TypedResultParser(isArray,resultClass),callback);
    }

    private static TextHttpResponseHandler wrapHandler(ResponseParser parser, ApiCallback callback){
        return new ApiResponseHandler(callback,parser);
    }

    // 标记为POST的参数用POST发送，其余用GET
    private static void send(Context context, String url, ApiRequestParams params, TextHttpResponseHandler handler){
        if(params != null && params.post){
            client.post(context,url,params,handler);
        }else{
            client.get(context,url,params,handler);
        }
    }
}
