// Stand-in for afinal's FinalBitmap (net.tsz.afinal), which no registry serves: written from the
// app's calls. display() hands on to the shared loader of the stand-ins (universal-image-loader
// when initialised, else a plain background fetch and BitmapFactory), as KJBitmap does.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import standin.ImageDisplay;

public class FinalBitmap {

    private FinalBitmap() {
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(View imageView, String uri) {
        ImageDisplay.display(imageView, uri);
    }
}
