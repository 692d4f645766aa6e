/** Stand-in for AMap's CameraUpdate: a change of camera target and/or zoom, applied by AMap. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    /** Null keeps the current target. */
    private final LatLng target;
    /** NaN keeps the current zoom. */
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
    }
}
