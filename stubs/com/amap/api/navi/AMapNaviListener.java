/** Stand-in for AMap's AMapNaviListener: route calculation and navigation callbacks. */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onArriveDestination();

    void onStartNavi(int type);

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onArrivedWayPoint(int index);

    void onGpsOpenStatus(boolean enabled);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo);

    void onTrafficStatusUpdate();

    void onLocationChange(AMapNaviLocation location);

    void onGetNavigationText(int type, String text);

    void onEndEmulatorNavi();
}
