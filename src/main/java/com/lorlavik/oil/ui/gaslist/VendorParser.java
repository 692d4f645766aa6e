/*
 * Builds the filter data for the station list: fastjson parses the vendors and oilNos arrays in
 * the result object into a new Vendor, the form that FilterPanel.bindVendor consumes.
 */
package com.lorlavik.oil.ui.gaslist;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.entity.Vendor;
import com.lorlavik.oil.json.BaseResponseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class VendorParser extends BaseResponseParser {

  final GasListActivity activity;

  VendorParser(GasListActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object parseResult(JSONObject response) throws JSONException {

    Vendor vendor = new Vendor();
    List<Vendor.Ven> venders = JSON.parseArray(response.getJSONObject("result").getString("vendors"), Vendor.Ven.class);
    List<Vendor.Oil> oils = JSON.parseArray(response.getJSONObject("result").getString("oilNos"), Vendor.Oil.class);
    vendor.setVendors(venders);
    vendor.setOilNos(oils);
    return vendor;
  }

}
