/*
 * Fills a grid with thumbnails of article images that are already on the server, one cell per
 * ArticleItems.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

/**
 * 已上传到服务器的文章图片网格，每格一张缩略图
 */
public class NetGridAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleItems> articleItems;
    @SuppressWarnings("unused")
    private ReleaseBitmap releaseBitmap;

    public NetGridAdapter(Context context, List<ArticleItems> articleItems, ReleaseBitmap releaseBitmap) {
        this.context = context;
        this.articleItems = articleItems;
        this.releaseBitmap = releaseBitmap;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return articleItems == null ? 0 : articleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return articleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the ImageView is looked up on
        // each bind since no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
        }
        ImageView itemImage = (ImageView) convertView.findViewById(R.id.item_grida_image);
        ArticleItems bean = articleItems.get(position);
        // The server-relative content path is joined to a fixed host and passed to
        // Utility.getBigThImage; Glide shows image_loading until the picture arrives and crops it
        // to fill the cell. Loading into a recycled ImageView replaces the request it had for its
        // earlier cell.
        Glide.with(context).load(Utility.getBigThImage("http://203.0.113.10:8899" + bean.getContentImgpath()))
                .placeholder(R.drawable.image_loading).centerCrop().into(itemImage);
        return convertView;
    }
}
