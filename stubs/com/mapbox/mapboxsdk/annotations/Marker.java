// Stand-in for Mapbox Android SDK 4.x's Marker (com.mapbox.mapboxsdk.annotations): a point on the
// map with an icon and a title, made by MapboxMap.addMarker.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {

    private final LatLng position;
    private final String title;
    private Icon icon;

    Marker(LatLng position, Icon icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }
}
