/*
 * Binds the seven title-bar and list views of the meet list screen onto its fields, looking up
 * each id in source and casting the view to the field's type. findRequiredView and castView fail
 * with the given description when a view is missing or of another type. Only back_layout gets a
 * click listener, and that listener calls the no-argument onClick().
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class MyMeetListAct$$ViewInjector<T extends MyMeetListAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
    target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
    // Taps repeated in quick succession are dropped by the debouncing listener before they reach
    // onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
    target.titlRl = finder.castView(view, R.id.titl_rl, "field 'titlRl'");
    view = finder.findRequiredView(source, R.id.meet_list, "field 'meetList'");
    target.meetList = finder.castView(view, R.id.meet_list, "field 'meetList'");
  }

  /**
   * Clears the same seven fields that inject set.
   */
  @Override public void reset(T target) {
    target.leftImg = null;
    target.backLayout = null;
    target.titleTv = null;
    target.tvRight = null;
    target.llRight = null;
    target.titlRl = null;
    target.meetList = null;
  }
}
