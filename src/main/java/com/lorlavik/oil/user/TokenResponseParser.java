/*
 * Takes the upload token from the response's result field as a string; getString throws
 * JSONException when that field is absent.
 */
package com.lorlavik.oil.user;

import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class TokenResponseParser
        extends BaseResponseParser{
    final QiniuUploader uploader;

    TokenResponseParser(QiniuUploader qiniuUploader){
        this.uploader = qiniuUploader;
    }

    @Override
    public Object parseResult(JSONObject json)
            throws JSONException{
        return json.getString("result");
    }
}
