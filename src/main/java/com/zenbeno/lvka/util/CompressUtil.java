/*
 * Prepares images for upload. decode samples the file down by powers of two, then scales and
 * rotates it by its EXIF orientation. compress re-encodes the result as JPEG at falling quality
 * and writes it into the Constants.LKImageFile directory. When decoding or writing fails, the
 * caller gets the source File back, so the result may be the untouched original.
 */
package com.zenbeno.lvka.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩：按最长边缩小、按拍摄方向摆正，再降低 JPEG 质量直到不超过目标大小，
 * 写到 Constants.LKImageFile 目录下的 name + ".jpg"。
 */
public class CompressUtil {

    /** 普通图片：最长边 1280 像素，约 300KB 以内 */
    public static File scal(String path, String name) {
        return compress(path, name, 1280, 300 * 1024);
    }

    /** 头像：最长边 480 像素，约 100KB 以内 */
    public static File scalHead(String path, String name) {
        return compress(path, name, 480, 100 * 1024);
    }

    private static File compress(String path, String name, int maxSide, int maxBytes) {
        File src = new File(path);
        Bitmap bitmap = decode(path, maxSide);
        if (bitmap == null) {
            // 不是图片或读不到：原文件照传
            Logs.e("CompressUtil", "无法解码图片: " + path);
            return src;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality starts at 90 and drops by 10 while the output is over maxBytes, stopping at 40
        // (90, 80, 70, 60, 50, 40), so a very detailed image can stay above the limit.
        while (bos.size() > maxBytes && quality > 40) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // Only the encoded bytes are needed from here on, so the bitmap is recycled before the
        // write.
        bitmap.recycle();

        File dir = new File(Constants.LKImageFile);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with the same name is overwritten.
        File out = new File(dir, name + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            fos.write(bos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            Logs.e("CompressUtil", "写压缩图片失败: " + e.getMessage());
            // On a write error the original file is returned instead of the partial output.
            return src;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return out;
    }

    /** 按采样率解码到最长边不超过 maxSide，并按 EXIF 方向旋转 */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // The bounds-only decode reads the size without pixels; a zero or negative size means the
        // file could not be read as an image.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Sample doubles only while one more halving still leaves the long side at least maxSide.
        // For 4000 px with maxSide 1280: 4000/2 = 2000 ≥ 1280 gives sample 2, then 4000/4 = 1000 <
        // 1280 stops, so about 2000 px is decoded.
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        boolean change = false;
        // The matrix does the exact fit; in the example, 2000 px scales by 1280/2000 = 0.64 down
        // to 1280.
        if (longSide > maxSide) {
            float scale = (float) maxSide / longSide;
            matrix.postScale(scale, scale);
            change = true;
        }
        int degree = readDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
            change = true;
        }
        if (change) {
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, so the source is recycled only when a new
            // bitmap was made.
            if (result != bitmap) {
                bitmap.recycle();
            }
            bitmap = result;
        }
        return bitmap;
    }

    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF data counts as upright.
            return 0;
        }
    }
}
