// Stand-in for Mapbox Android SDK 4.x's MapboxMapOptions (com.mapbox.mapboxsdk.maps): the start
// settings of a map made in code (SupportMapFragment). Only the camera is used; the style, logo
// and attribution settings are accepted and ignored, since the stand-in draws no map.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public class MapboxMapOptions {

    CameraPosition cameraPosition;

    public MapboxMapOptions() {
    }

    public MapboxMapOptions styleUrl(String styleUrl) {
        return this;
    }

    public MapboxMapOptions logoEnabled(boolean enabled) {
        return this;
    }

    public MapboxMapOptions attributionEnabled(boolean enabled) {
        return this;
    }

    public MapboxMapOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }
}
