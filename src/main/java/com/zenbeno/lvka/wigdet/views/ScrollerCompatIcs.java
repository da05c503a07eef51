/*
 * Exposes Scroller.getCurrVelocity, added in API 14, through a static helper marked for that
 * level.
 */
package com.zenbeno.lvka.wigdet.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
