/**
 * Stand-in for AMap's Projection: converts between pixels of the MapView and LatLng with Web
 * Mercator (256-pixel tiles), the view's centre showing the camera target.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, world) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, world) + point.y - height / 2.0;
        return toLatLng(x, y, world);
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize(camera.zoom);
        double x = worldX(latLng.longitude, world) - worldX(camera.target.longitude, world) + width / 2.0;
        double y = worldY(latLng.latitude, world) - worldY(camera.target.latitude, world) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    static double worldY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    static LatLng toLatLng(double x, double y, double world) {
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }
}
