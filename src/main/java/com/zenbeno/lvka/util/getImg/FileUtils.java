/*
 * Manages the temporary folder SDPATH on external storage, where scaled images are kept.
 * saveBitmap writes a bitmap there as a JPEG, deleteDir removes the plain files in it, and
 * fileIsExists checks any path. SDPATH is computed once, when the class loads.
 */
package com.zenbeno.lvka.util.getImg;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zenbeno.lvka.util.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发布图片的临时文件：缩小后的图片保存在 SDPATH 目录。
 */
public class FileUtils {

    /** 临时图片目录 */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/lvka/formats/";

    /** 把 bm 以 JPEG 保存为 SDPATH/picName.JPEG */
    public static void saveBitmap(Bitmap bm, String picName) {
        if (bm == null) {
            return;
        }
        // If the folder cannot be created, the FileOutputStream constructor throws, and the
        // failure is only logged.
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with the same name is overwritten.
        File f = new File(dir, picName + ".JPEG");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // The bitmap is written as a JPEG at quality 90 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Logs.e("FileUtils", "保存图片失败: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /** 删除 SDPATH 里的临时图片 */
    public static void deleteDir() {
        File dir = new File(SDPATH);
        // listFiles returns null when the folder is missing or unreadable. Sub-folders are kept;
        // only plain files are deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** path 是否是已存在的文件 */
    public static boolean fileIsExists(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        // Also true for directories, not only for files.
        return new File(path).exists();
    }
}
