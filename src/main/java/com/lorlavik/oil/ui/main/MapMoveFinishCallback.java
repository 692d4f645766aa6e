/*
 * Reloads the gas station list when the camera animation it is passed to finishes; a cancelled
 * animation loads nothing.
 */
package com.lorlavik.oil.ui.main;

import com.amap.api.maps.AMap;

class MapMoveFinishCallback implements AMap.CancelableCallback {

    final MainActivity activity;

    MapMoveFinishCallback(MainActivity activity) {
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
