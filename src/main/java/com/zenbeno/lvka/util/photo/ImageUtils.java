/*
 * Groups every image row of the media store into albums keyed by parent directory. Rows come
 * newest first by DATE_ADDED, so albums enter the map and paths in the order of their newest
 * photo, and each album's photos stay newest first. Rows without a path or parent are skipped.
 * When the cursor is null or a runtime error occurs, whatever was gathered so far is returned.
 */
package com.zenbeno.lvka.util.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册查询
 */
public class ImageUtils {

    /**
     * 从媒体库读出所有图片，按所在目录分成相册，键为目录的完整路径（与 FileUtils.getSystemPhotoPath 同一写法）。
     * paths 清空后依次填入各相册目录。babyId 未使用。
     */
    public static Map<String, Album> findGalleries(Context context, List<String> paths, long babyId) {
        // Cleared before the query, so the caller's list is empty even when the query fails.
        paths.clear();
        // LinkedHashMap keeps albums in insertion order, matching the order of paths.
        Map<String, Album> galleries = new LinkedHashMap<String, Album>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return galleries;
            }
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent == null) {
                    continue;
                }
                String dir = parent.getAbsolutePath();
                Album album = galleries.get(dir);
                if (album == null) {
                    album = new Album(parent.getName(), dir, new ArrayList<PhotoItem>());
                    galleries.put(dir, album);
                    paths.add(dir);
                }
                // DATE_ADDED is read as a long in seconds and stored as the photo's date.
                album.getPhotos().add(new PhotoItem(path, cursor.getLong(dateIndex)));
            }
        } catch (RuntimeException e) {
            // 没有读取媒体库的权限等
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return galleries;
    }
}
