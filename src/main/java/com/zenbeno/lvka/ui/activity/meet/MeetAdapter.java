/*
 * Pager adapter that shows one square image per URL and reports taps by page index. Each page is
 * created on demand, loaded through ImageLoaderUtils, added to the container and registered with
 * the JazzyViewPager through setObjectForPosition. destroyItem removes it again.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.wigdet.views.JazzyViewPager;

import java.util.List;

/**
 * 图片翻页适配器：每页一张正方形图片(边长 imgWidth)，点击回调 OnPagerItemPress
 */
public class MeetAdapter extends PagerAdapter {

    private JazzyViewPager pager;
    private List<String> urls;
    private int imgWidth;
    private OnPagerItemPress onPagerItemPress;

    public MeetAdapter(JazzyViewPager pager, List<String> urls, int imgWidth, OnPagerItemPress onPagerItemPress) {
        this.pager = pager;
        this.urls = urls;
        this.imgWidth = imgWidth;
        this.onPagerItemPress = onPagerItemPress;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height both use imgWidth, so every page is square, and CENTER_CROP fills it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth));
        ImageLoaderUtils.display(urls.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and taps are ignored when it is null; position is
                // final so each click reports the page its view was built for.
                if (onPagerItemPress != null) {
                    onPagerItemPress.onItemPressed(v, position);
                }
            }
        });
        container.addView(imageView);
        // Registers the new view with the pager under its position, after it has been added to the
        // container.
        pager.setObjectForPosition(imageView, position);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 点击某一页图片
     */
    public interface OnPagerItemPress {
        void onItemPressed(View view, int position);
    }
}
