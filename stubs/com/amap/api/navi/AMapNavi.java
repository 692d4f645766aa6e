/**
 * Stand-in for AMap's navigation engine: one instance holding a list of listeners. A drive
 * route is the straight line from start to end, driven only inside mainland China's bounds; its
 * results and the spoken navigation text are posted to every listener on the main looper.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    /** Failure code posted when there is no start or end inside mainland China. */
    private static final int ERROR_NO_ROUTE = 1;
    /** onGetNavigationText type of the spoken route text. */
    private static final int TEXT_NAVI = 1;

    private static AMapNavi instance;

    private final Context app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private NaviLatLng start;
    private NaviLatLng end;

    private AMapNavi(Context app) {
        this.app = app;
    }

    /** One engine for the application. */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    /** Adds the listener (once); every listener gets every callback. */
    public void setAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps the first start and the last end point; the way points are not used. A start or end
     * outside mainland China has no route.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
            List<NaviLatLng> wayPoints, int strategy) {
        // The strategy is ignored, and true is returned even when a failure is about to be posted,
        // whereas AMap plans a road route through its service.
        final boolean ok = !from.isEmpty() && !to.isEmpty()
                && inMainland(from.get(0)) && inMainland(to.get(to.size() - 1));
        start = ok ? from.get(0) : null;
        end = ok ? to.get(to.size() - 1) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    if (ok) {
                        listener.onCalculateRouteSuccess();
                    } else {
                        listener.onCalculateRouteFailure(ERROR_NO_ROUTE);
                    }
                }
            }
        });
        return true;
    }

    /** Posts onStartNavi(type), then the spoken distance to the end; false without a route. */
    public boolean startNavi(final int type) {
        if (start == null) {
            return false;
        }
        // The distance is a straight line, and after these two callbacks nothing more is sent,
        // whereas AMap keeps posting location and guidance updates as the drive goes on.
        final String text = "开始导航，全程约" + formatDistance(AMapUtils.calculateLineDistance(
                new LatLng(start.getLatitude(), start.getLongitude()),
                new LatLng(end.getLatitude(), end.getLongitude())));
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<AMapNaviListener> targets = new ArrayList<AMapNaviListener>(listeners);
                for (AMapNaviListener listener : targets) {
                    listener.onStartNavi(type);
                }
                for (AMapNaviListener listener : targets) {
                    listener.onGetNavigationText(TEXT_NAVI, text);
                }
            }
        });
        return true;
    }

    /** Mainland China's bounding box in degrees. */
    private static boolean inMainland(NaviLatLng point) {
        return point.getLatitude() >= 18.0 && point.getLatitude() <= 53.6
                && point.getLongitude() >= 73.5 && point.getLongitude() <= 135.1;
    }

    /** 850 -> "850米", 3210 -> "3.2公里". */
    private static String formatDistance(float metres) {
        if (metres < 1000) {
            return Math.round(metres) + "米";
        }
        return String.format(java.util.Locale.US, "%.1f公里", metres / 1000);
    }
}
