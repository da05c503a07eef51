/*
 * Creates one banner ImageView per call, inflated from view_banner without a parent, and starts
 * loading the URL into it before returning it.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.zenbeno.lvka.R;

/**
 * 轮播图的 ImageView 工厂
 */
public class ViewFactory {

    /** 用 view_banner 布局生成一个 ImageView 并加载 url */
    public static ImageView getImageView(Context context, String url) {
        // With a null parent the view gets no layout params from a container; the caller's
        // container supplies them when the view is added.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageLoaderUtils.display(url, imageView);
        return imageView;
    }
}
