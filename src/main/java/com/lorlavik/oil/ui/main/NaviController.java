/*
 * Starts in-car driving navigation to a given destination. The constructor registers this
 * controller as the AMapNavi listener, so route results arrive at onCalculateRouteSuccess or
 * onCalculateRouteFailure. startNavigation shows a loading indicator and takes the start point
 * from MainActivity.lastLocation. When that is null, it requests a network location fix and lets
 * NaviLocationCallback call calculateRoute once the fix arrives. A successful calculation opens
 * SimpleNaviActivity, a failed one shows a toast, and the remaining listener callbacks do nothing.
 */
package com.lorlavik.oil.ui.main;

import android.os.Bundle;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航管理
 *
 */
public class NaviController implements AMapNaviListener {

    /**
     * Host screen that provides the loading indicator, the toasts and the context for location
     * requests, route requests and launching the navigation screen.
     */
    private final BaseActivity activity;

    /**
     * Created on the first startNavigation that has no cached location, then reused for later
     * requests.
     */
    private LocationManagerProxy locationProxy;

    /**
     * Construction already registers the listener, so a controller must exist before
     * startNavigation is called, and unregisterNaviListener should be called when the host is done
     * with it.
     */
    public NaviController(BaseActivity activity){
        this.activity = activity;
        initNavigation();
    }

    private void initNavigation(){
        //初始化高德初始化类
        NaviInitializer initializer = NaviInitializer.getInstance(MyApplication.getInstance());
        initializer.init();

        //注册路线算路回调事件
        AMapNavi.getInstance(MyApplication.getInstance()).setAMapNaviListener(this);
    }

    public void startNavigation(NaviLatLng endLatLng){
        // This indicator is closed only in the route success or failure callbacks, which is why
        // NaviLocationCallback reports a missing fix as a failure.
        activity.showLoading(null);

        if(MainActivity.lastLocation == null) {
            if (locationProxy == null) {
                locationProxy = LocationManagerProxy.getInstance(activity);
            }
            // The callback keeps endLatLng so that routing can continue asynchronously once a
            // position arrives.
            locationProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, new NaviLocationCallback(this, endLatLng));
        }
        else{
            NaviLatLng startLatLng = new NaviLatLng(MainActivity.lastLocation.getLatitude(), MainActivity.lastLocation.getLongitude());
            calculateRoute(startLatLng, endLatLng);
        }
    }

    /**
     * Package-private so NaviLocationCallback can call it. It sends exactly one start and one end
     * point, no waypoints and the default driving strategy, and the outcome arrives later through
     * the listener callbacks.
     */
    void calculateRoute(NaviLatLng startLatLng, NaviLatLng endLatLng){
        // 计算驾车路线, 开始导航
        List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
        List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
        startList.add(startLatLng);
        endList.add(endLatLng);
        AMapNavi.getInstance(activity).calculateDriveRoute(startList, endList, null, AMapNavi.DrivingDefault);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess() {
        activity.dismissLoading();

        Bundle b = new Bundle();
        // SimpleNaviActivity receives false under the key "ISEMULATOR".
        b.putBoolean("ISEMULATOR", false);
        ActivityNavigator.startActivity(activity, SimpleNaviActivity.class, b, -1);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // The error code is ignored, and NaviLocationCallback also calls this with 0 when it gets
        // no location.
        activity.dismissLoading();

        activity.showToast("计算导航路线失败");
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    public void unregisterNaviListener(){
        AMapNavi.getInstance(MyApplication.getInstance()).removeAMapNaviListener(this);
    }

}
