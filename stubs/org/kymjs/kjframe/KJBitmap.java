// Stand-in for kjframe's KJBitmap (org.kymjs.kjframe), which no registry serves: written from the
// app's calls. display() hands on to the shared loader of the stand-ins (universal-image-loader
// when initialised, else a plain background fetch and BitmapFactory).
package org.kymjs.kjframe;

import android.view.View;

import standin.ImageDisplay;

public class KJBitmap {

    public void display(View imageView, String url) {
        ImageDisplay.display(imageView, url);
    }
}
