// Stand-in for Mapbox Android SDK 4.x's OnMapReadyCallback (com.mapbox.mapboxsdk.maps).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
