/*
 * Reduces a like response to the integer likeNum inside its result object; a missing field throws
 * JSONException.
 */
package com.lorlavik.oil.ui.gaslist;

import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class LikeNumParser extends BaseResponseParser {

  final GasDetailActivity activity;
  LikeNumParser(GasDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object parseResult(JSONObject response) throws JSONException {
    return response.getJSONObject("result").getInt("likeNum");
  }
}
