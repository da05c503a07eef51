/*
 * Tracks the bitmaps that Universal-Image-Loader finished loading for one screen, so they can be
 * freed when that screen is torn down. Each instance is passed as the loading listener.
 * onLoadingComplete records the URI and bitmap and bumps a per-bitmap count in HOLDS, which all
 * instances share. cleanBitmapList removes the recorded URIs from the memory cache, then
 * decrements each bitmap's count, and recycles a bitmap only when no other recording still holds
 * it.
 */
package com.zenbeno.lvka.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回收页面加载过的图片。作为 Universal-Image-Loader 的加载监听传入时记下加载完成的图片，
 * 页面销毁时 cleanBitmapList() 把它们移出内存缓存，并回收不再被其它页面使用的图片。
 */
public class ReleaseBitmap implements ImageLoadingListener {

    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private final List<String> uris = new ArrayList<String>();
    /**
     * Static and shared by every instance. It counts, per bitmap, how many recordings across all
     * instances still hold it, and is guarded by locking on the map itself.
     */
    private static final Map<Bitmap, Integer> HOLDS = new HashMap<Bitmap, Integer>();

    /** 减少一次持有，返回是否已无其它持有者 */
    private static boolean release(Bitmap bitmap) {
        synchronized (HOLDS) {
            Integer n = HOLDS.get(bitmap);
            // A missing entry counts as the last holder, so it returns true. For example, a count
            // of 2 becomes 1 and returns false, while a count of 1 removes the entry and returns
            // true.
            if (n == null || n <= 1) {
                HOLDS.remove(bitmap);
                return true;
            }
            HOLDS.put(bitmap, n - 1);
            return false;
        }
    }

    /** 记下一张要在页面销毁时回收的图片 */
    private synchronized void addBitmap(String uri, Bitmap bitmap) {
        // If one instance records the same bitmap twice, the count rises twice, and
        // cleanBitmapList releases it twice, so the counts balance.
        if (bitmap != null) {
            bitmaps.add(bitmap);
            uris.add(uri);
            synchronized (HOLDS) {
                Integer n = HOLDS.get(bitmap);
                HOLDS.put(bitmap, n == null ? 1 : n + 1);
            }
        }
    }

    /** 回收记下的、不再被其它页面使用的图片 */
    public synchronized void cleanBitmapList() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // isInited guards the call to getMemoryCache, which depends on the loader's configuration.
        if (imageLoader.isInited()) {
            for (String uri : uris) {
                if (uri != null) {
                    MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
                }
            }
        }
        for (Bitmap bitmap : bitmaps) {
            // Uncaching runs before recycling, so the memory cache no longer holds these URIs when
            // the bitmaps are freed. The isRecycled check skips bitmaps that were already freed.
            if (bitmap != null && release(bitmap) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Clearing both lists makes a second call do nothing, so the counts are not decremented
        // twice.
        bitmaps.clear();
        uris.clear();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        addBitmap(imageUri, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
