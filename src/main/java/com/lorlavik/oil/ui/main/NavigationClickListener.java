/*
 * Starts navigation to the station held in the clicked view's tag, which must be a GasInfo.
 */
package com.lorlavik.oil.ui.main;

import android.view.View;

import com.amap.api.navi.model.NaviLatLng;
import com.lorlavik.oil.entity.GasInfo;

class NavigationClickListener implements View.OnClickListener {

    final MainActivity activity;

    NavigationClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        GasInfo poi = (GasInfo) view.getTag();
        // The NaviController is created on the first click and reused for later ones.
        if (activity.navigator == null) {
            activity.navigator = new NaviController(activity.currentActivity);
        }
        activity.navigator.startNavigation(new NaviLatLng(poi.getLatitude(), poi.getLongitude()));
    }
}
