/*
 * Response parser for MainActivity requests. parseResult returns the nested result object as
 * compact JSON text, so callers receive a String, not a JSONObject.
 */
package com.lorlavik.oil.ui.main;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorlavik.oil.json.BaseResponseParser;

/**
 * Returns the "result" object re-serialised as a JSON string.
 */
class ResultJsonParser extends BaseResponseParser {

    final MainActivity activity;

    ResultJsonParser(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parseResult(JSONObject result) throws JSONException {
        // Throws JSONException when "result" is missing or is not an object.
        return result.getJSONObject("result").toString();
    }
}
