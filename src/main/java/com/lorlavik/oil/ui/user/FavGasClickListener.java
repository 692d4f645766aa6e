/*
 * Starts navigation to a favourite gas station. The station's FavGasInfo must be stored in the
 * clicked view's tag, and its latitude and longitude become the destination.
 */
package com.lorlavik.oil.ui.user;

import android.view.View;

import com.amap.api.navi.model.NaviLatLng;
import com.lorlavik.oil.entity.FavGasInfo;
import com.lorlavik.oil.ui.main.NaviController;

class FavGasClickListener implements View.OnClickListener {

    final FavGasListActivity activity;

    FavGasClickListener(FavGasListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FavGasInfo info = (FavGasInfo) v.getTag();

        // One NaviController is created lazily and kept on the activity, which unregisters it in
        // onDestroy.
        if (activity.navigator == null) {
            activity.navigator = new NaviController(activity.currentActivity);
        }

        NaviLatLng end = new NaviLatLng(info.getLatitude(), info.getLongitude());

        activity.navigator.startNavigation(end);
    }
}
