/*
 * Turns the result field of a response into an instance of resultClass with fastjson, or into a
 * list of them when isArray is set. A result of the wrong JSON kind makes getJSONArray or
 * getJSONObject throw JSONException.
 */
package com.lorlavik.oil.exception;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class ArrayOrObjectParser
        extends BaseResponseParser
{

    ArrayOrObjectParser(boolean isArray,Class resultClass)
    {
        this.isArray = isArray;
        this.resultClass = resultClass;
    }

    @Override
    public Object parseResult(JSONObject jsonobject)
            throws JSONException
    {
        return isArray ? JSON.parseArray(jsonobject.getJSONArray("result").toString(), resultClass) : JSON.parseObject(jsonobject.getJSONObject("result").toString(), resultClass);
    }

    final boolean isArray;
    final Class resultClass;
}
