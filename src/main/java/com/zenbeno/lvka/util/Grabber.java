/*
 * Takes a frame near the start of a local video with MediaMetadataRetriever and may shrink it to
 * fit a box. It saves the frame as JPEG at the path from CommonUtil.videoImgPath and returns the
 * bitmap, or null on any failure. CommonUtil.video2img calls it when that cover file does not
 * exist yet.
 */
package com.zenbeno.lvka.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频截图：取视频的第一帧，保存为视频封面（路径见 CommonUtil.video2img）。
 */
public class Grabber {

    /**
     * 取本地视频第一帧，缩放到不超过 width x height（小于等于 0 表示不限），
     * 以 JPEG 写到 CommonUtil.video2img(videoPath)。失败时返回 null。
     */
    public static Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        if (videoPath == null) {
            return null;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With the default option, getFrameAtTime(0) returns the sync frame closest to time 0.
            bitmap = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Logs.e("Grabber", "取视频帧失败: " + e.getMessage());
        } finally {
            try {
                // The retriever is released on every path, failures included.
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            // The smaller ratio keeps the aspect: 1920x1080 into 320x320 uses min(0.1667, 0.2963)
            // and yields 320x180.
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File out = new File(CommonUtil.videoImgPath(videoPath));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // A false compress result is turned into an IOException so it takes the same
            // null-return path as a write error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                throw new IOException("compress returned false");
            }
            fos.flush();
        } catch (IOException e) {
            Logs.e("Grabber", "保存视频封面失败: " + e.getMessage());
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return bitmap;
    }
}
