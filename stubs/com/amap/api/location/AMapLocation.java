/** Stand-in for AMap's AMapLocation: a platform location fix that also names its city. */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** The city the fix carries in its extras under "city", else "". */
    public String getCity() {
        Bundle extras = getExtras();
        return extras != null ? extras.getString("city", "") : "";
    }
}
