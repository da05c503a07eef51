// Stand-in for Mapbox Android SDK 4.x's MapboxAccountManager (com.mapbox.mapboxsdk): the SDK
// draws with a native library that cannot load on the JVM, so the map classes are plain
// stand-ins. It only keeps the access token; nothing is sent anywhere.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class MapboxAccountManager {

    private static MapboxAccountManager instance;

    private final String accessToken;

    private MapboxAccountManager(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized MapboxAccountManager start(Context context, String accessToken) {
        if (instance == null || !instance.accessToken.equals(accessToken == null ? "" : accessToken)) {
            instance = new MapboxAccountManager(accessToken == null ? "" : accessToken);
        }
        return instance;
    }
}
