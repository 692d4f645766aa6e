/*
 * Always yields a null result; request uses it when the caller passes no parser.
 */
package com.lorlavik.oil.exception;

import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONObject;

final class NullParser
        extends BaseResponseParser
{

    NullParser()
    {
    }

    @Override
    public Object parseResult(JSONObject jsonobject)
    {
        return null;
    }
}
