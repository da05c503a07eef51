/*
 * Binds AreaSelectActivity's title-bar views and area list to its fields, and routes taps on the
 * back layout to the activity's no-argument onClick. inject casts each looked-up view to its field
 * type before storing it. reset sets all seven fields back to null.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class AreaSelectActivity$$ViewInjector<T extends AreaSelectActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
        target.leftImg = (ImageView) finder.castView(view, R.id.left_img, "field 'leftImg'");
        // The description names both the field and the method because this view is stored and also
        // gets a click listener.
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
        target.backLayout = (LinearLayout) finder.castView(view, R.id.back_layout, "field 'backLayout'");
        // Attached before view is reassigned by the next lookup. The clicked view is ignored
        // because the target's onClick takes no argument.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.llRight = (LinearLayout) finder.castView(view, R.id.ll_right, "field 'llRight'");
        // The id titl_rl and the field titlRl are used as spelled. castView makes the finder fail
        // if the layout view is not a LinearLayout.
        view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
        target.titlRl = (LinearLayout) finder.castView(view, R.id.titl_rl, "field 'titlRl'");
        view = finder.findRequiredView(source, R.id.area_list, "field 'areaList'");
        target.areaList = (ListView) finder.castView(view, R.id.area_list, "field 'areaList'");
    }

    /**
     * After this the activity must not use any of these fields until inject runs again.
     */
    @Override public void reset(T target) {
        target.leftImg = null;
        target.backLayout = null;
        target.titleTv = null;
        target.tvRight = null;
        target.llRight = null;
        target.titlRl = null;
        target.areaList = null;
    }
}
