// Stand-in for Mapbox Android SDK 4.x's Projection (com.mapbox.mapboxsdk.maps): where a LatLng lies
// on the map view, with the camera MapboxMap keeps (see MapboxMap's projection).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng location) {
        float[] p = map.toScreen(location);
        return new PointF(p[0], p[1]);
    }
}
