/*
 * Receives the map's camera-change and change-finished events, but both handlers are empty, so
 * camera movement triggers nothing here.
 */
package com.lorlavik.oil.ui.main;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraChangeListener implements AMap.OnCameraChangeListener {

    final MainActivity activity;

    CameraChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }
}
