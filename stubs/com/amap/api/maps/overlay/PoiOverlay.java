/** Stand-in for AMap's PoiOverlay: shows a list of found places as markers on an AMap. */
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    /** One marker per place, at its position, with its title and snippet. */
    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(),
                            poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
