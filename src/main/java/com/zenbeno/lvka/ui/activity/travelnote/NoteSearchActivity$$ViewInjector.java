/*
 * Binds the eight views of the search screen to fields on the activity. For each id, inject looks
 * the view up through the finder and casts it into the matching field. Only back_layout gets a
 * click listener, and that listener calls the activity's no-argument onClick, so the clicked view
 * is dropped. reset nulls the same eight fields that inject sets.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;

public class NoteSearchActivity$$ViewInjector<T extends com.zenbeno.lvka.ui.activity.travelnote.NoteSearchActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
        target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
        // The handler takes no arguments, so the listener calls target.onClick() and ignores p0;
        // any added click target would need a handler that can tell views apart.
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
        target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        // ll_right is bound only as a field; no listener is set on it here, so clicking it reaches
        // no method of this activity.
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
        view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
        target.titlRl = finder.castView(view, R.id.titl_rl, "field 'titlRl'");
        // noteList is the pull-to-refresh wrapper; the activity sets its adapter, mode and refresh
        // listener after injection.
        view = finder.findRequiredView(source, R.id.note_list, "field 'noteList'");
        target.noteList = finder.castView(view, R.id.note_list, "field 'noteList'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
    }

    /**
     * reset has to clear every field that inject assigned.
     */
    @Override public void reset(T target) {
        target.leftImg = null;
        target.backLayout = null;
        target.titleTv = null;
        target.tvRight = null;
        target.llRight = null;
        target.titlRl = null;
        target.noteList = null;
        target.searchContent = null;
    }
}
