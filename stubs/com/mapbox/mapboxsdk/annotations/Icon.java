// Stand-in for Mapbox Android SDK 4.x's Icon (com.mapbox.mapboxsdk.annotations): a marker's image,
// made by IconFactory.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
