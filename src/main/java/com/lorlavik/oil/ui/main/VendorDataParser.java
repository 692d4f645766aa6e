/*
 * Builds a Vendor from the filter-options response. The "vendors" and "oilNos" values inside the
 * "result" object are each parsed with fastjson into typed lists.
 */
package com.lorlavik.oil.ui.main;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.entity.Vendor;
import com.lorlavik.oil.json.BaseResponseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class VendorDataParser extends BaseResponseParser {

    final MainActivity activity;

    VendorDataParser(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parseResult(JSONObject result) throws JSONException {
        Vendor vendor = new Vendor();
        // getJSONObject and getString throw JSONException when "result" or either key is missing,
        // so parsing fails rather than returning a partial Vendor.
        List<Vendor.Ven> vens = JSON.parseArray(result.getJSONObject("result").getString("vendors"), Vendor.Ven.class);
        List<Vendor.Oil> oils = JSON.parseArray(result.getJSONObject("result").getString("oilNos"), Vendor.Oil.class);
        vendor.setVendors(vens);
        vendor.setOilNos(oils);
        return vendor;
    }
}
