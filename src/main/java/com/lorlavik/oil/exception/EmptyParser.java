/*
 * Always yields a null result; requestWithSig uses it when the caller gives no parser.
 */
package com.lorlavik.oil.exception;

import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONObject;

final class EmptyParser
        extends BaseResponseParser
{

    @Override
    public Object parseResult(JSONObject jsonobject)
    {
        return null;
    }
}
