/*
 * Reads the screen size in pixels from the context's display metrics and returns it as a new Point
 * on each call.
 */
package com.zenbeno.lvka.util.getImages;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 本地图片选择用的工具。调用方只用到屏幕尺寸：ImageLoader.getDeviceSize(context).x 为屏幕宽度。
 */
public class ImageLoader {

    /** 屏幕尺寸（像素），x 为宽，y 为高 */
    public static Point getDeviceSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
