// Stand-in for Mapbox Android SDK 4.x's CameraUpdate (com.mapbox.mapboxsdk.camera): a change of
// camera, made by CameraUpdateFactory and applied by MapboxMap.moveCamera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
