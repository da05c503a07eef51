/*
 * Binds the views of UserHeadListAct's layout into its fields by id and sends the back layout's
 * clicks to the activity's onClick(). inject fills seven fields and reset clears the same seven.
 */
package com.zenbeno.lvka.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;

public class UserHeadListAct$$ViewInjector<T extends UserHeadListAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error; castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
    target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a fast double tap calls onClick() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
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
    view = finder.findRequiredView(source, R.id.user_head_list, "field 'userHeadList'");
    target.userHeadList = finder.castView(view, R.id.user_head_list, "field 'userHeadList'");
  }

  /**
   * Nulls every injected field so the activity no longer holds its views; inject must run again
   * before they are used.
   */
  @Override public void reset(T target) {
    target.leftImg = null;
    target.backLayout = null;
    target.titleTv = null;
    target.tvRight = null;
    target.llRight = null;
    target.titlRl = null;
    target.userHeadList = null;
  }
}
