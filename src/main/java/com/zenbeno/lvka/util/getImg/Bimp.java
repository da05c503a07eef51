/*
 * Shared static state for picked images: drr holds their paths, bmp holds the matching scaled
 * bitmaps at the same indexes, and max counts how many are processed. revitionImageSize decodes a
 * file in two passes: first only the bounds, then the pixels at a power-of-two sample size.
 */
package com.zenbeno.lvka.util.getImg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布图片时选中的图片：drr 为路径，bmp 为对应的缩小后的位图，max 为已处理到的序号。
 */
public class Bimp {

    /** 已处理（缩小并保存）的图片数 */
    public static int max = 0;
    /** 页面是否需要重新加载 */
    public static boolean act_bool = true;
    /** 缩小后的位图，与 drr 一一对应 */
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    /** 选中图片的路径 */
    public static List<String> drr = new ArrayList<String>();

    /** 单边最大像素 */
    private static final int MAX_SIDE = 1000;

    /**
     * 按 2 的幂采样读入图片，使宽高都不超过 1000 像素。
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = 0;
        // Finds the smallest shift i at which both sides fit within 1000. For example, 3000×2000
        // needs i = 2 (750×500), giving inSampleSize 4.
        while ((options.outWidth >> i) > MAX_SIDE || (options.outHeight >> i) > MAX_SIDE) {
            i++;
        }
        // A fresh Options clears inJustDecodeBounds, so the second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = (int) Math.pow(2.0, i);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a file it cannot decode, and that null becomes an
        // IOException.
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + path);
        }
        return bitmap;
    }
}
