/*
 * Stand-in for the Baidu Map SDK's BaiduMap, which no registry serves: keeps the overlays added, the map status,
 * the location data and the listeners. Setting the status calls the status listeners; a tap on the view calls the
 * marker listener for a marker under the finger, or else the click listener with the point tapped.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    // Reasons given to onMapStatusChangeStart: a gesture on the view, or a status set by the app.
    private static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;
    // A marker counts as tapped within this many pixels of the finger.
    private static final int MARKER_HIT_PX = 30;

    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerListener;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options instanceof MarkerOptions ? new Marker(this, options) : new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.resolve(status), REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Applies the update at once, just as setMapStatus does, whereas the SDK animates the move
     * over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.resolve(status), REASON_DEVELOPER_ANIMATION);
    }

    private void changeStatus(MapStatus next, int reason) {
        MapStatus previous = status;
        status = next;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(previous);
            statusListener.onMapStatusChangeStart(previous, reason);
            statusListener.onMapStatusChange(next);
            statusListener.onMapStatusChangeFinish(next);
        }
    }

    // Metres on the ground per pixel at the current zoom (web Mercator).
    private double metresPerPixel() {
        return 156543.034 * Math.cos(Math.toRadians(status.target.latitude)) / Math.pow(2, status.zoom);
    }

    // The point dx, dy pixels from the view's centre.
    private LatLng pointAt(double dx, double dy) {
        double metres = metresPerPixel();
        return new LatLng(status.target.latitude - dy * metres / 111320,
                status.target.longitude + dx * metres / (111320 * Math.cos(Math.toRadians(status.target.latitude))));
    }

    void pan(float dx, float dy) {
        changeStatus(new MapStatus(pointAt(-dx, -dy), status.zoom), REASON_GESTURE);
    }

    void tap(float dx, float dy) {
        double metres = metresPerPixel();
        for (int i = overlays.size() - 1; i >= 0 && markerListener != null; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                double mx = (marker.getPosition().longitude - status.target.longitude) * 111320
                        * Math.cos(Math.toRadians(status.target.latitude)) / metres;
                double my = (status.target.latitude - marker.getPosition().latitude) * 111320 / metres;
                if (Math.hypot(mx - dx, my - dy) <= MARKER_HIT_PX) {
                    markerListener.onMarkerClick(marker);
                    return;
                }
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(pointAt(dx, dy));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
