/*
 * Shows a message as an Android Toast, in either the short or the long display duration.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class Toasts {

    /**
     * Toast提示
     */
    public static void makeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Toast提示
     */
    public static void makeTextShowLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
