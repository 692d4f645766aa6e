/*
 * Parses the about response by copying result.company and result.phone into AboutActivity's fields
 * before AboutLoadCallback reads them. A missing key throws JSONException. It returns null, so
 * onSuccess receives no data object.
 */
package com.lorlavik.oil.ui.setting;

import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class AboutInfoCallback extends BaseResponseParser {
    final AboutActivity activity;

    AboutInfoCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parseResult(JSONObject object) throws JSONException {
        activity.companyName = object.getJSONObject("result").getString("company");
        activity.servicePhone = object.getJSONObject("result").getString("phone");
        return null;
    }
}
