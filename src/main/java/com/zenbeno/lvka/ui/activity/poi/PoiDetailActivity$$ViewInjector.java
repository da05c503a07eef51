/*
 * Binds PoiDetailActivity's view fields to views looked up by resource id, attaches click
 * handlers, and later clears the fields. inject finds each required view in source, casts it to
 * the field's type and assigns it. The back bar, collect icon and share icon also get a debouncing
 * listener that forwards to target.onClick. reset nulls the same nine fields, so its list must
 * match inject's.
 */
package com.zenbeno.lvka.ui.activity.poi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class PoiDetailActivity$$ViewInjector<T extends PoiDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls target.onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.sign_detail_collect, "field 'signDetailCollect' and method 'onClick'");
    target.signDetailCollect = finder.castView(view, R.id.sign_detail_collect, "field 'signDetailCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The collect and share icons use the same onClick as the back bar, and the activity tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.sign_detail_share, "field 'signDetailShare' and method 'onClick'");
    target.signDetailShare = finder.castView(view, R.id.sign_detail_share, "field 'signDetailShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.poi_imgs, "field 'poiImgs'");
    target.poiImgs = finder.castView(view, R.id.poi_imgs, "field 'poiImgs'");
    view = finder.findRequiredView(source, R.id.poi_comments, "field 'poiComments'");
    target.poiComments = finder.castView(view, R.id.poi_comments, "field 'poiComments'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.poi_frame, "field 'poiFrame'");
    target.poiFrame = finder.castView(view, R.id.poi_frame, "field 'poiFrame'");
  }

  /**
   * Nulls exactly the fields that inject assigns, and leaves the click listeners attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.titleBack = null;
    target.titleTv = null;
    target.signDetailCollect = null;
    target.signDetailShare = null;
    target.poiImgs = null;
    target.poiComments = null;
    target.tabs = null;
    target.poiFrame = null;
  }
}
