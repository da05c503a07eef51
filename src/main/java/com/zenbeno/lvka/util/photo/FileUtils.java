/*
 * Lazily created singleton that builds the path of the DCIM/Camera folder under the shared
 * external storage directory.
 */
package com.zenbeno.lvka.util.photo;

import android.os.Environment;

import java.io.File;

/**
 * 照片目录
 */
public class FileUtils {

    private static FileUtils instance;

    private FileUtils() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FileUtils getInst() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** 系统相机照片目录（DCIM/Camera）的完整路径 */
    public String getSystemPhotoPath() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The path is only built. The folder is not checked or created, so it may not exist.
        return new File(dcim, "Camera").getAbsolutePath();
    }
}
