/** Stand-in for AMap's LocationProviderProxy: the name of AMap's network (mixed) location provider. */
package com.amap.api.location;

public final class LocationProviderProxy {

    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}
