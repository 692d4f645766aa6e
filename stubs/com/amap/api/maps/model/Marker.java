/** Stand-in for AMap's Marker: a point drawn on the map; remove() takes it off the map's list. */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Only swaps the stored descriptor, unlike AMap, which also redraws the marker on the map.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** No info window is ever drawn, so there is nothing to hide. */
    public void hideInfoWindow() {
    }

    public void remove() {
        map.remove(this);
    }
}
