/*
 * Builds the Universal-Image-Loader display options for rounded-corner images, with one
 * placeholder drawable shown while loading, for an empty URI and on failure.
 */
package com.zenbeno.lvka.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenbeno.lvka.R;

/**
 * Universal-Image-Loader 的显示参数
 */
public class Options {

    /** 圆角显示（半径 10 像素），内存和磁盘缓存 */
    public static DisplayImageOptions getOptionsCorner() {
        // A new options object is built on each call. RGB_565 uses two bytes per pixel instead of
        // four, and considerExifParams lets the loader rotate photos by their EXIF orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_home_min)
                .showImageForEmptyUri(R.drawable.ic_home_min)
                .showImageOnFail(R.drawable.ic_home_min)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }
}
