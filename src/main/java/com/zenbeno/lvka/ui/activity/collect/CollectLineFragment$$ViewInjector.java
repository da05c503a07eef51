/*
 * Binds the grid and the root layout of CollectLineFragment from its view by id, failing if either
 * view is absent, and sets both fields back to null on reset. ButterKnife.inject and
 * ButterKnife.reset in the fragment call these two methods.
 */
package com.zenbeno.lvka.ui.activity.collect;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.wigdet.MyGridView;

public class CollectLineFragment$$ViewInjector<T extends com.zenbeno.lvka.ui.activity.collect.CollectLineFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.collect_line_grid, "field 'collectLineGrid'");
    target.collectLineGrid = (MyGridView) finder.castView(view, R.id.collect_line_grid, "field 'collectLineGrid'");
    view = (View) finder.findRequiredView(source, R.id.activity_collection, "field 'activityCollection'");
    target.activityCollection = (LinearLayout) finder.castView(view, R.id.activity_collection, "field 'activityCollection'");
  }

  /**
   * Leaves the fragment holding no views once its view is destroyed.
   */
  @Override public void reset(T target) {
    target.collectLineGrid = null;
    target.activityCollection = null;
  }
}
