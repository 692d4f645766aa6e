/*
 * Turns a station detail response into a GasDetail. fastjson maps the result object, and then its
 * price and info arrays are parsed again into their element types and set on the detail.
 */
package com.lorlavik.oil.ui.gaslist;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.entity.GasDetail;
import com.lorlavik.oil.json.BaseResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DetailParser extends BaseResponseParser {
  final GasDetailActivity activity;

  DetailParser(GasDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object parseResult(JSONObject response) throws JSONException {
    GasDetail detail = JSON.parseObject(response.getJSONObject("result").toString(), GasDetail.class);
    List<GasDetail.Price> prices = JSON.parseArray(response.getJSONObject("result").getJSONArray("price").toString(), GasDetail.Price.class);
    List<GasDetail.Info> infos = JSON.parseArray(response.getJSONObject("result").getJSONArray("info").toString(), GasDetail.Info.class);
    // The casts need parseArray to have returned ArrayList instances. If the price or info array
    // is missing, the parse fails earlier with JSONException.
    detail.setPrice((ArrayList<GasDetail.Price>) prices);
    detail.setInfo((ArrayList<GasDetail.Info>) infos);
    return detail;
  }
}
