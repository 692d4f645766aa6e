/** Stand-in for AMap's MyLocationStyle: how the map draws the user's own position. */
package com.amap.api.maps.model;

public class MyLocationStyle {

    BitmapDescriptor myLocationIcon;
    int radiusFillColor;
    int strokeColor;
    float strokeWidth;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
