/**
 * Stand-in for AMap's LocationManagerProxy: hands location requests on to the platform's
 * LocationManager and delivers its fixes as AMapLocation on the main looper. The provider "lbs"
 * (LocationProviderProxy.AMapNetwork) is the platform's network provider, falling back to gps.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Request> requests = new ArrayList<Request>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * The last known fix (if any) goes to the listener at once, posted on the main looper. With
     * minTime -1 that single fix is all; without a last known fix the first new one is awaited.
     * Any other minTime keeps delivering the provider's new fixes until removeUpdates.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        String[] providers = LocationProviderProxy.AMapNetwork.equals(provider)
                ? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }
                : new String[] { provider };
        boolean once = minTime == -1;
        Request request = new Request(listener, once);
        requests.add(request);
        for (String p : providers) {
            Location last = manager.getLastKnownLocation(p);
            if (last != null) {
                request.last = last;
                handler.post(request);
                if (once) {
                    return;
                }
                break;
            }
        }
        for (String p : providers) {
            manager.requestLocationUpdates(p, once ? 0 : minTime, minDistance, request,
                    Looper.getMainLooper());
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        for (Request request : new ArrayList<Request>(requests)) {
            if (request.listener == listener) {
                cancel(request);
            }
        }
    }

    public void destroy() {
        for (Request request : new ArrayList<Request>(requests)) {
            cancel(request);
        }
    }

    private void cancel(Request request) {
        handler.removeCallbacks(request);
        manager.removeUpdates(request);
        requests.remove(request);
    }

    /** One request: posts the last known fix (run) and receives the platform's new fixes. */
    private class Request implements Runnable, LocationListener {

        final AMapLocationListener listener;
        final boolean once;
        Location last;

        Request(AMapLocationListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        @Override
        public void run() {
            if (once) {
                requests.remove(this);
            }
            listener.onLocationChanged(new AMapLocation(last));
        }

        @Override
        public void onLocationChanged(Location location) {
            if (once) {
                cancel(this);
            }
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
