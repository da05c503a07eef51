/*
 * Row holder for CommonAdapter. The private constructor inflates the row layout and stores the
 * holder as the row's tag. When the list passes back a recycled row, get returns that tagged
 * holder and updates only its position. getView caches looked-up child views by id, and the set*
 * helpers return the holder so calls can be chained.
 */
package com.zenbeno.lvka.util.getImages;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.util.ImageLoaderUtils;

/**
 * 通用适配器的行视图持有者：缓存行内按 id 找到的控件。
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private int mPosition;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // without adding it to the parent.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 取得 convertView 对应的 ViewHolder，没有时按 layoutId 生成新的行。
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row whose tag is not a ViewHolder gets a freshly inflated row instead of
        // being reused.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // layoutId is ignored on reuse, so an adapter relies on every row using the same layout.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /** 按 id 取行内控件 */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id is cached as null and looked up again on the next call. The cast to T
            // is unchecked, so asking for the wrong view type throws ClassCastException at the
            // caller.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /** 显示本地图片，url 为文件路径 */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.displayLocalImage(url, view);
        return this;
    }
}
