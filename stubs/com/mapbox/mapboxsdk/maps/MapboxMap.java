// Stand-in for Mapbox Android SDK 4.x's MapboxMap (com.mapbox.mapboxsdk.maps): keeps the camera,
// markers, lines and listeners the app sets; nothing is drawn (see MapView). Taps on the MapView
// map through the camera with the SDK's projection (Web Mercator, 512 dp world at zoom 0, the
// camera target at the view's centre): a tap within 24 dp of a marker selects it, which asks the
// InfoWindowAdapter for its window and shows it (a tap on the selected marker does nothing);
// any other tap closes the window and reports the tapped LatLng to the OnMapClickListener.
// getMyLocation gives LocationManager's last known fix while my-location is enabled, else null.
// getMarkers lists the markers in the order added; getProjection maps a LatLng to its point on the
// view (the same projection taps use).
package com.mapbox.mapboxsdk.maps;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import standin.Geo;

public class MapboxMap {

    private static final float TILE_SIZE_DP = 512;
    private static final float HIT_RADIUS_DP = 24;
    private static final double MAX_LATITUDE = 85.05112878;

    public interface InfoWindowAdapter {
        @Nullable
        View getInfoWindow(@NonNull Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private CameraPosition camera;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private boolean myLocationEnabled;
    private Marker selected;
    private View infoWindow;

    MapboxMap(MapView mapView, CameraPosition camera) {
        this.mapView = mapView;
        this.camera = camera != null && camera.target != null ? camera : new CameraPosition(new LatLng(0, 0), 0);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        if (position != null && position.target != null) {
            camera = position;
        }
    }

    public Marker addMarker(MarkerViewOptions options) {
        Marker marker = options.getMarker();
        markers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void removeAnnotations() {
        deselect();
        markers.clear();
        polylines.clear();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public Location getMyLocation() {
        return myLocationEnabled ? Geo.lastKnownFix(mapView.getContext()) : null;
    }

    /** A tap at (x, y) px in the MapView. */
    void onTap(float x, float y) {
        float density = mapView.getResources().getDisplayMetrics().density;
        double best = HIT_RADIUS_DP * density;
        best *= best;
        Marker hit = null;
        // The last added marker lies on top, so it wins a tie.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition());
            double d = (p[0] - x) * (p[0] - x) + (p[1] - y) * (p[1] - y);
            if (d < best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null) {
            if (hit != selected) {
                select(hit);
            }
            return;
        }
        deselect();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private void select(Marker marker) {
        deselect();
        selected = marker;
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window != null) {
                infoWindow = window;
                float[] p = toScreen(marker.getPosition());
                mapView.showInfoWindow(window, p[0], p[1]);
            }
        }
    }

    private void deselect() {
        selected = null;
        if (infoWindow != null) {
            mapView.hideInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    private double worldSize() {
        return TILE_SIZE_DP * Math.pow(2, camera.zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    float[] toScreen(LatLng point) {
        double size = worldSize();
        float density = mapView.getResources().getDisplayMetrics().density;
        double dx = worldX(point.getLongitude(), size) - worldX(camera.target.getLongitude(), size);
        double dy = worldY(point.getLatitude(), size) - worldY(camera.target.getLatitude(), size);
        return new float[]{(float) (mapView.getWidth() / 2f + dx * density),
                (float) (mapView.getHeight() / 2f + dy * density)};
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        float density = mapView.getResources().getDisplayMetrics().density;
        double wx = worldX(camera.target.getLongitude(), size) + (x - mapView.getWidth() / 2f) / density;
        double wy = worldY(camera.target.getLatitude(), size) + (y - mapView.getHeight() / 2f) / density;
        double longitude = wx / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, longitude);
    }
}
