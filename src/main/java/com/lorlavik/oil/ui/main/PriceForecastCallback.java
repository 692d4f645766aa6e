/*
 * Caches the forecast response string under "priceForecast" before asking the activity to show the
 * price forecast; the base success handling is not called.
 */
package com.lorlavik.oil.ui.main;

import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.exception.ApiCallback;

class PriceForecastCallback extends ApiCallback {

    final MainActivity activity;

    PriceForecastCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        CacheManager.getInstance().putString(false, "priceForecast", (String) obj);
        activity.showPriceForecast();
    }
}
