/*
 * Binds the views of NoteAddActivity to its fields, wires its clickable views to the activity's
 * onClick, and clears those fields again on reset. inject looks up each id in the given source
 * through the Finder, casts the view to the field's type and stores it on the target. For ids that
 * also have a click handler, it attaches a debouncing listener that forwards the clicked view to
 * target.onClick, which then switches on the view id. reset only nulls the view fields that inject
 * assigned.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.wigdet.ListViewForScrollView;

/**
 * The target's fields are assigned directly, so NoteAddActivity must keep them non-private; the
 * type parameter lets the same binder accept any subclass of it.
 */
public class NoteAddActivity$$ViewInjector<T extends NoteAddActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup. findRequiredView fails with the quoted
        // description when an id is absent, so every id here must exist in the layout that was set
        // before inject runs.
        View view;
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
        // double tap on back reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        // right_1 and right_2 start preview and publish in onClick, so debouncing here keeps a
        // double tap from starting two captures.
        view = finder.findRequiredView(source, R.id.right_1, "field 'right1' and method 'onClick'");
        target.right1 = finder.castView(view, R.id.right_1, "field 'right1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.right_2, "field 'right2' and method 'onClick'");
        target.right2 = finder.castView(view, R.id.right_2, "field 'right2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.note_add_list, "field 'noteAddList'");
        target.noteAddList = finder.castView(view, R.id.note_add_list, "field 'noteAddList'");
        view = finder.findRequiredView(source, R.id.fl_parent, "field 'flParent'");
        target.flParent = finder.castView(view, R.id.fl_parent, "field 'flParent'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.home_address, "field 'homeAddress' and method 'onClick'");
        target.homeAddress = finder.castView(view, R.id.home_address, "field 'homeAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.add_model, "field 'addModel' and method 'onClick'");
        target.addModel = finder.castView(view, R.id.add_model, "field 'addModel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // select_stick and select_model get a listener but no field, which is why reset has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.select_stick, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.select_model, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.imgBack = null;
        target.titleBack = null;
        target.titleTv = null;
        target.right1 = null;
        target.right2 = null;
        target.noteAddList = null;
        target.flParent = null;
        target.scrollView = null;
        target.homeAddress = null;
        target.addModel = null;
    }
}
