package com.zenbeno.lvka.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenbeno.lvka.R;

/**
 * 图片显示：交给 Universal-Image-Loader（LKApp 里初始化）。
 */
public class ImageLoaderUtils {

    /**
     * Each is built on first use by the matching method below, then reused.
     */
    private static DisplayImageOptions options;
    private static DisplayImageOptions headOptions;
    private static DisplayImageOptions localOptions;

    private static ImageLoader loader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The fallback uses the library's default configuration with the LKApp instance as
        // context.
        if (!imageLoader.isInited()) {
            // 正常由 LKApp 初始化；没有初始化时用默认配置
            imageLoader.init(ImageLoaderConfiguration.createDefault(LKApp.getInstance()));
        }
        return imageLoader;
    }

    private static DisplayImageOptions options() {
        if (options == null) {
            // RGB_565 drops alpha and takes half the memory per pixel of ARGB_8888;
            // considerExifParams keeps photos upright.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_home_min)
                    .showImageForEmptyUri(R.drawable.ic_home_min)
                    .showImageOnFail(R.drawable.ic_home_min)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }

    private static DisplayImageOptions headOptions() {
        if (headOptions == null) {
            // With no placeholders, an avatar view keeps its previous image until the load ends.
            headOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return headOptions;
    }

    private static DisplayImageOptions localOptions() {
        if (localOptions == null) {
            // The disk cache is off; when the image is not in memory, the source file is read
            // again.
            localOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_home_min)
                    .showImageOnFail(R.drawable.ic_home_min)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return localOptions;
    }

    /** 本地路径（以 / 开头）前加 file:// */
    private static String toUri(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    /** 显示网络图片（也接受本地路径） */
    public static void display(String url, ImageView imageView) {
        loader().displayImage(toUri(url), imageView, options());
    }

    /** 显示头像 */
    public static void displayHead(String url, ImageView imageView) {
        loader().displayImage(toUri(url), imageView, headOptions());
    }

    /** 显示本地图片，path 可以是文件路径或 file:// 地址 */
    public static void displayLocalImage(String path, ImageView imageView) {
        displayLocalImage(path, imageView, null);
    }

    /** 显示本地图片，listener 可以为 null */
    public static void displayLocalImage(String path, ImageView imageView, ImageLoadingListener listener) {
        loader().displayImage(toUri(path), imageView, localOptions(), listener);
    }
}
