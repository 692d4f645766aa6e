/**
 * Stand-in for AMap's map controller: keeps the camera, markers and circles of one MapView,
 * tells its listeners about camera changes and touches, and pans the camera when the view is
 * dragged.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    /** A touch that moves less than this many pixels is a tap. */
    private static final int TAP_SLOP = 10;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    /** The stand-in world is centred on Chengdu, as are its places and the stand-in API server. */
    private CameraPosition camera = new CameraPosition(new LatLng(30.657, 104.066), 10, 0, 0);

    /**
     * The style, type and traffic flag are only stored here; AMap draws the location marker and
     * traffic layer from them.
     */
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private Location myLocation;
    private int myLocationType;
    private boolean trafficEnabled;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;

    private float downX, downY, lastX, lastY;
    private boolean dragged;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Enabling activates the location source at once; the positions it reports are kept. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && locationSource != null) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.apply(camera));
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update.apply(camera));
    }

    /** The camera changes at once; the callback's onFinish runs on the main looper. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        changeCamera(update.apply(camera));
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Both camera callbacks run at once, inside the caller's call, while AMap reports the change
     * during the move and after it ends.
     */
    private void changeCamera(CameraPosition position) {
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * moveToCenter is ignored here; AMap moves the camera to show the added markers when it is
     * true.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
        }
        return added;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker is returned, including ones off screen, while AMap returns only those in
        // the visible area.
        return new ArrayList<Marker>(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /**
     * A drag pans the camera with the finger; a tap on a marker's icon (drawn above its
     * position) goes to the marker click listener.
     */
    void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > TAP_SLOP || Math.abs(event.getY() - downY) > TAP_SLOP) {
                    dragged = true;
                }
                double world = Projection.worldSize(camera.zoom);
                double x = Projection.worldX(camera.target.longitude, world) - (event.getX() - lastX);
                double y = Projection.worldY(camera.target.latitude, world) - (event.getY() - lastY);
                camera = new CameraPosition(Projection.toLatLng(x, y, world), camera.zoom,
                        camera.tilt, camera.bearing);
                lastX = event.getX();
                lastY = event.getY();
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged && cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
                if (!dragged && markerClickListener != null) {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null) {
                        // The listener's return value is ignored here; in AMap, false lets the
                        // default handling, such as showing the info window, run.
                        markerClickListener.onMarkerClick(marker);
                    }
                }
                break;
        }
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** The topmost marker whose icon covers the pixel, its bottom centre on the marker's position. */
    private Marker markerAt(float px, float py) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            int w = icon != null ? icon.getWidth() : 2 * TAP_SLOP;
            int h = icon != null ? icon.getHeight() : 2 * TAP_SLOP;
            if (px >= p.x - w / 2f && px <= p.x + w / 2f && py >= p.y - h && py <= p.y) {
                return marker;
            }
        }
        return null;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
