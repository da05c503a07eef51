/*
 * Value object for one media-store image, path and added date, with no setters. It is
 * Serializable, so lists of it can be put into Intent extras or a Bundle.
 */
package com.zenbeno.lvka.util.photo;

import java.io.Serializable;

/**
 * 相册里的一张照片：文件路径和加入媒体库的时间（秒）。
 */
public class PhotoItem implements Serializable {

    private String imageUri;
    private long date;

    public PhotoItem(String imageUri, long date) {
        this.imageUri = imageUri;
        this.date = date;
    }

    /** 照片文件的完整路径 */
    public String getImageUri() {
        return imageUri;
    }

    public long getDate() {
        return date;
    }
}
