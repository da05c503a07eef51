/*
 * Binds the views of a CardFragment's layout to its fields and routes clicks to its onClick.
 * inject looks up each view by id from the given source and casts it into the matching target
 * field. For the back button and the two right-hand buttons it also installs a debouncing click
 * listener that forwards to target.onClick. reset nulls all five fields so the fragment keeps no
 * view references after its view is torn down; CardFragment calls reset from onDestroyView.
 */
package com.zenbeno.lvka.wigdet.touchpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class CardFragment$$ViewInjector<T extends CardFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all five of these
    // ids; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right1, "field 'btnRight1' and method 'onClick'");
    target.btnRight1 = finder.castView(view, R.id.btn_right1, "field 'btnRight1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right2, "field 'btnRight2' and method 'onClick'");
    target.btnRight2 = finder.castView(view, R.id.btn_right2, "field 'btnRight2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.meet_not_like, "field 'meetNotLike'");
    target.meetNotLike = finder.castView(view, R.id.meet_not_like, "field 'meetNotLike'");
    view = finder.findRequiredView(source, R.id.meet_like, "field 'meetLike'");
    target.meetLike = finder.castView(view, R.id.meet_like, "field 'meetLike'");
  }

  @Override public void reset(T target) {
    target.titleBack = null;
    target.btnRight1 = null;
    target.btnRight2 = null;
    target.meetNotLike = null;
    target.meetLike = null;
  }
}
