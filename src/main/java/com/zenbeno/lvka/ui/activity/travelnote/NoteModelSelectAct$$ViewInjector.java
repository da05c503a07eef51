/*
 * Binds the layout views of NoteModelSelectAct to its fields by resource id, and sends taps on the
 * back and done areas to its onClick(View). inject must run after the content view is set, because
 * each lookup reads the view tree of source. reset clears the same eight fields, so the activity
 * holds no view references afterwards.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class NoteModelSelectAct$$ViewInjector<T extends NoteModelSelectAct> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field when the id is absent, so a layout
        // missing any of these views stops injection there rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
        target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
        target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
        // The debouncing listener collapses rapid repeated taps into one call, and it passes the
        // tapped view on so onClick can switch on its id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(

                            View p0
                    ) {
                        target.onClick(
                                p0

                        );
                    }
                });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
        // This uses the same onClick as the back area; both listeners capture target, so the tap
        // reaches whichever activity instance was injected.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(

                            View p0
                    ) {
                        target.onClick(
                                p0

                        );
                    }
                });
        view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
        target.titlRl = finder.castView(view, R.id.titl_rl, "field 'titlRl'");
        view = finder.findRequiredView(source, R.id.part_model_list, "field 'partModelList'");
        target.partModelList = finder.castView(view, R.id.part_model_list, "field 'partModelList'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    }

    @Override public void reset(T target) {
        target.leftImg = null;
        target.backLayout = null;
        target.titleTv = null;
        target.tvRight = null;
        target.llRight = null;
        target.titlRl = null;
        target.partModelList = null;
        target.progressBar = null;
    }
}
