/*
 * Converts density-independent pixels to whole pixels using the given resources' display metrics,
 * truncating fractions.
 */
package com.zenbeno.lvka.wigdet.views;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, resources.getDisplayMetrics());
    }

}
