/*
 * Binds the preview screen's views to fields on the activity and routes two of them to its click
 * handler. For each id, inject looks the view up through the finder, casts it into the matching
 * field and, for back_layout and ll_right, attaches a listener that calls target.onClick(View).
 * The text passed with each lookup names the field and method, for the finder's error when a
 * required view is absent. reset nulls the same seven fields that inject sets.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbeno.lvka.R;

public class NotePreviewActivity$$ViewInjector<T extends com.zenbeno.lvka.ui.activity.travelnote.NotePreviewActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This one view object both fills backLayout and receives the listener below, so the
        // listener has to be attached before the view variable is reused for the next id.
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
        target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
        // The debouncing listener forwards the clicked view itself, so the activity's single
        // onClick can tell back_layout from ll_right by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
        target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        // ll_right goes to the same onClick as back_layout; a new clickable id needs its own
        // listener here and its own case in the activity's switch.
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
        target.titlRl = finder.castView(view, R.id.titl_rl, "field 'titlRl'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    }

    /**
     * reset has to clear every field that inject assigned; a field added to inject but left out
     * here keeps holding its old view.
     */
    @Override public void reset(T target) {
        target.backLayout = null;
        target.titleTv = null;
        target.leftImg = null;
        target.tvRight = null;
        target.llRight = null;
        target.titlRl = null;
        target.imageView = null;
    }
}
