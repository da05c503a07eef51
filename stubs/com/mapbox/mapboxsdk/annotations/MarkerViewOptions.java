// Stand-in for Mapbox Android SDK 4.x's MarkerViewOptions (com.mapbox.mapboxsdk.annotations): the
// builder of a marker; MapboxMap.addMarker takes its getMarker(). The anchor is kept as given
// (the SDK's default is the bottom centre, 0.5/1) but nothing is drawn with it.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions {

    private LatLng position;
    private Icon icon;
    private String title;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerViewOptions() {
    }

    public MarkerViewOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerViewOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerViewOptions title(String title) {
        this.title = title;
        return this;
    }

    public Marker getMarker() {
        return new Marker(position, icon, title);
    }
}
