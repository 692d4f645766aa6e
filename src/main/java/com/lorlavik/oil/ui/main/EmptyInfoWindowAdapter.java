/*
 * Suppresses marker info windows on the main map.
 */
package com.lorlavik.oil.ui.main;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class EmptyInfoWindowAdapter implements AMap.InfoWindowAdapter {

    final MainActivity activity;

    EmptyInfoWindowAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Each request gets a new view that is already GONE, so a marker tap shows no window; the
        // context is the activity's currentActivity.
        View infoWindow = new View(activity.currentActivity);
        infoWindow.setVisibility(View.GONE);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
