/*
 * Makes smaller copies of photos. getSmallBitmap decodes a local image with a power-of-two sample
 * size. save then re-encodes a bitmap as JPEG, lowering quality until the bytes fit MAX_BYTES or
 * quality reaches 40, and writes them to a file named by the current time in the cache directory.
 * bitmapToString chains the two and falls back to the source path; bitmapTofile uses only save.
 */
package com.zenbeno.lvka.util.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：压缩后的文件放在 Constants.LKImageFileCache，退出应用时 clearCache 清掉。
 */
public class ImageCompress {

    /** 读入时的最大宽高 */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;
    /** 压缩到不超过的大小 */
    private static final int MAX_BYTES = 200 * 1024;

    /** 把 bitmap 压缩成 JPEG 文件（文件名取当前时间）；保存失败时返回 null */
    public static File bitmapTofile(Bitmap bitmap) {
        // Names come from the millisecond clock, so two calls in the same millisecond get the same
        // name, and the later write replaces the earlier file.
        return save(bitmap, "img_" + System.currentTimeMillis() + ".jpg");
    }

    /** 把本地图片缩小、压缩后存成新文件；读不出图片或保存失败时返回原文件 */
    public static File bitmapToString(String filePath) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return new File(filePath);
        }
        File file = save(bitmap, "img_" + System.currentTimeMillis() + ".jpg");
        // The bitmap is local to this call, so its pixel memory is freed once its bytes are in the
        // file; it must not be used after this line.
        bitmap.recycle();
        return file != null ? file : new File(filePath);
    }

    /** 按采样率读入本地图片，宽高不超过 720 x 1280；读不出时为 null */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels. For an
        // unreadable file these stay zero or negative, the sample size stays 1 and the second
        // decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles while the half-size image would still reach either limit. Example: 3000 x 4000 →
        // 1 gives 1500 x 2000, height ≥ 1280 → 2; 750 x 1000, width ≥ 720 → 4; 375 x 500 passes
        // neither → stop at 4, decoding to 750 x 1000.
        while (height / (inSampleSize * 2) >= reqHeight || width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** 删除压缩缓存目录里的文件 */
    public static void clearCache() {
        // listFiles gives null when the directory is missing or is not a directory.
        File[] files = new File(Constants.LKImageFileCache).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Subdirectories are skipped, not walked.
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    private static File save(Bitmap bitmap, String name) {
        File dir = new File(Constants.LKImageFileCache);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        // With a null bitmap the path is returned without writing anything, so the File may not
        // exist.
        if (bitmap == null) {
            return file;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality steps 90, 80, 70, 60, 50, 40, so there are at most six encodes, and the result
        // can still be above MAX_BYTES at 40.
        while (bos.size() > MAX_BYTES && quality > 40) {
            quality -= 10;
            // Without reset the next encode would be appended after the previous bytes.
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            Logs.e("ImageCompress", "保存图片失败: " + e.getMessage());
            // Removes any partly written file; callers then get null.
            file.delete();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return file;
    }
}
