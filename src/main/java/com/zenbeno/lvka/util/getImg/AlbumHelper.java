/*
 * A single shared helper that queries the MediaStore external image table, newest first, and
 * groups the rows into albums by bucket id. init must be called with a context before the first
 * listing; otherwise the list is empty. The grouped result is kept in the helper and rebuilt only
 * on refresh, or when no build has finished yet.
 */
package com.zenbeno.lvka.util.getImg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读出手机里的图片，按相册（bucket）分组。
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private ContentResolver cr;
    /** 相册 id → 相册 */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    /**
     * Set only after a query completes without an exception. A build that fails, or has no
     * resolver, is retried on the next call.
     */
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Only the first context's resolver is kept; later calls do nothing.
     */
    public void init(Context context) {
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * 相册列表。refresh 为 false 且已经读过时直接返回上次的结果。
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A new list is returned each time, but the ImageBucket objects in it are the cached ones.
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private void buildImagesBucketList() {
        // Cleared first so a refresh never mixes old and new rows.
        buckets.clear();
        if (cr == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = null;
        // Any RuntimeException from the query or the column lookups empties the result and leaves
        // the build flag unset, so callers never see a partial list.
        try {
            cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cur != null) {
                int idIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int pathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cur.moveToNext()) {
                    String path = cur.getString(pathIndex);
                    // Rows with no file path are skipped and not counted.
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cur.getString(bucketIdIndex);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        // A bucket's name comes from its first, and therefore newest, row.
                        bucket.bucketName = cur.getString(bucketNameIndex);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cur.getString(idIndex);
                    item.imagePath = path;
                    // The thumbnail path is simply the full image path.
                    item.thumbnailPath = path;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
            hasBuildImagesBucketList = true;
        } catch (RuntimeException e) {
            // 没有读取媒体库的权限等
            buckets.clear();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
