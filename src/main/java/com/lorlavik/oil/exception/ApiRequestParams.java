/*
 * RequestParams with an added post flag that defaults to false. The field has package access, so
 * only code in this package can read it.
 */
package com.lorlavik.oil.exception;

import com.loopj.android.http.RequestParams;

import java.util.Map;

// 请求参数；setPost(true)的请求由ApiClient用POST发送
public class ApiRequestParams extends RequestParams {
    boolean post;

    public ApiRequestParams() {
    }

    public ApiRequestParams(Map<String, String> source) {
        super(source);
    }

    public void setPost(boolean post) {
        this.post = post;
    }
}
