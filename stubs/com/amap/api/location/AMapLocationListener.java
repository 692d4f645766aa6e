/** Stand-in for AMap's AMapLocationListener: a platform LocationListener that gets AMapLocation fixes. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
