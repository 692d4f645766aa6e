/** Stand-in for AMap's UiSettings: which on-map controls are shown. */
package com.amap.api.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    /**
     * Only stores the flag, unlike AMap, which shows or hides the zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
