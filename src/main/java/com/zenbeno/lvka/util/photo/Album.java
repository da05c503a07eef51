/*
 * Serializable value holding one album's title, folder path and photo list. These are set once in
 * the constructor and exposed only through getters. The list is stored and returned as the same
 * object, so callers share it.
 */
package com.zenbeno.lvka.util.photo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册（一个图片目录）：名称、目录路径和其中的照片（新的在前）。
 */
public class Album implements Serializable {

    private String title;
    private String albumUri;
    private ArrayList<PhotoItem> photos;

    public Album(String title, String albumUri, ArrayList<PhotoItem> photos) {
        this.title = title;
        this.albumUri = albumUri;
        this.photos = photos;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbumUri() {
        return albumUri;
    }

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }
}
