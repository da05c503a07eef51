/*
 * Links NoteDetailActivity's annotated fields and its back-button handler to views in the
 * activity's layout. inject looks up each required view by id, casts it to the field's type and
 * stores it on the target, and it fails on a missing id. The title_back view gets a debouncing
 * click listener that calls the target's onClick. reset clears the same six fields afterward.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbeno.lvka.R;

public class NoteDetailActivity$$ViewInjector<T extends NoteDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * The view found for title_back is used twice: it is stored as titleBack, and it gets the click
   * listener.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = (RelativeLayout) finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener ignores any further click that comes before the current one has
    // been handled, so finish is not called twice by a quick double tap.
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
    view = finder.findRequiredView(source, R.id.sign_detail_collect, "field 'signDetailCollect'");
    target.signDetailCollect = (ImageView) finder.castView(view, R.id.sign_detail_collect, "field 'signDetailCollect'");
    view = finder.findRequiredView(source, R.id.sign_detail_share, "field 'signDetailShare'");
    target.signDetailShare = (ImageView) finder.castView(view, R.id.sign_detail_share, "field 'signDetailShare'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (SubsamplingScaleImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  /**
   * Drops every view reference so the target no longer holds its layout.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.titleBack = null;
    target.titleTv = null;
    target.signDetailCollect = null;
    target.signDetailShare = null;
    target.imageView = null;
  }
}
