/*
 * Reloads the gas station list after the user drags the map far enough. On finger down it records
 * the map coordinate under the view's center. On any action other than down or move, such as up or
 * cancel, it measures the new center against it.
 */
package com.lorlavik.oil.ui.main;

import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

class MapDragListener implements AMap.OnMapTouchListener {

    final MainActivity activity;
    /**
     * Center from the latest ACTION_DOWN; while it is null, no reload can happen.
     */
    LatLng lastCenter;

    MapDragListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int centerX = activity.mapView.getWidth() / 2;
                int centerY = activity.mapView.getHeight() / 2;
                lastCenter = activity.aMap.getProjection().fromScreenLocation(new Point(centerX, centerY));
                break;
            }
            case MotionEvent.ACTION_MOVE:
                break;
            default: {
                int centerX = activity.mapView.getWidth() / 2;
                int centerY = activity.mapView.getHeight() / 2;
                LatLng newCenter = activity.aMap.getProjection().fromScreenLocation(new Point(centerX, centerY));
                // Distance is in metres: a drag that moves the center 150 m reloads, while a tap
                // or an 80 m nudge does not.
                if (lastCenter != null && AMapUtils.calculateLineDistance(lastCenter, newCenter) > 100) {
                    activity.loadGasList();
                }
            }
        }
    }
}
