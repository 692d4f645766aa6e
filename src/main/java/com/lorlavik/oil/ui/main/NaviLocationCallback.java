package com.lorlavik.oil.ui.main;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.NaviLatLng;
import com.lorlavik.oil.MyApplication;

/**
 * 定位成功后以当前位置为起点计算导航路线
 *
 */
 class NaviLocationCallback implements AMapLocationListener {

    final NaviController controller;

    final NaviLatLng destination;

    NaviLocationCallback(NaviController controller, NaviLatLng destination){
        this.controller = controller;
        this.destination = destination;
    }

    /**
     * The new position becomes the route start. The same position is then handed to the first
     * MainActivity in the application's list that is not finishing. At most one activity receives
     * it. Without a position the route fails as a failed calculation does.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            controller.onCalculateRouteFailure(0);
            return;
        }
        NaviLatLng startLatLng = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        controller.calculateRoute(startLatLng, destination);

        // The list size is re-read on every pass.
        for(int i = 0; i < MyApplication.getInstance().getActivities().size(); i++){
            Activity activity = MyApplication.getInstance().getActivities().get(i);
            if(activity instanceof MainActivity && !activity.isFinishing()){
                ((MainActivity)activity).onLocationChanged(aMapLocation);
                break;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
