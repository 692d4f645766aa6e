/*
 * Opens an in-app web page with a fixed title at the "url" field of the JSON given at
 * construction; optString does not throw when that field is missing.
 */
package com.lorlavik.oil.ui.main;

import android.view.View;

import org.json.JSONObject;

import com.lorlavik.oil.util.UiUtils;

class PriceForecastClickListener implements View.OnClickListener {

    final MainActivity activity;
    final JSONObject json;

    PriceForecastClickListener(MainActivity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        UiUtils.openWebView(activity.currentActivity, "价格预测", json.optString("url"));
    }
}
