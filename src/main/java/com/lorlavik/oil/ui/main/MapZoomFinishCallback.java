/*
 * Reloads the gas station list once the camera animation it is passed to completes; cancellation
 * is ignored.
 */
package com.lorlavik.oil.ui.main;

import com.amap.api.maps.AMap;

class MapZoomFinishCallback implements AMap.CancelableCallback {

    final MainActivity activity;

    MapZoomFinishCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.loadGasList();
    }

    @Override
    public void onCancel() {
    }
}
