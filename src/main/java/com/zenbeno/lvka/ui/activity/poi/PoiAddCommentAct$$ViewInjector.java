/*
 * Binds PoiAddCommentAct's eight view fields from the given source by id, and routes the clicks of
 * four of them to target.onClick. The four are title_back, title_tv, sign_detail_collect and
 * comment_sumbit. Every lookup uses findRequiredView, so an id that is absent from the layout
 * fails inject. The string passed with each lookup names the field or method for that failure
 * message. reset sets every bound field back to null.
 */
package com.zenbeno.lvka.ui.activity.poi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zenbeno.lvka.R;

public class PoiAddCommentAct$$ViewInjector<T extends PoiAddCommentAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One holder is reused for every lookup; each listener is attached to it before the next
    // lookup reassigns it.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'onClick'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_detail_collect, "field 'signDetailCollect' and method 'onClick'");
    target.signDetailCollect = finder.castView(view, R.id.sign_detail_collect, "field 'signDetailCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The share icon is bound without a listener, so its taps never reach onClick.
    view = finder.findRequiredView(source, R.id.sign_detail_share, "field 'signDetailShare'");
    target.signDetailShare = finder.castView(view, R.id.sign_detail_share, "field 'signDetailShare'");
    view = finder.findRequiredView(source, R.id.poi_comment, "field 'poiComment'");
    target.poiComment = finder.castView(view, R.id.poi_comment, "field 'poiComment'");
    view = finder.findRequiredView(source, R.id.comment_sumbit, "field 'commentSumbit' and method 'onClick'");
    target.commentSumbit = finder.castView(view, R.id.comment_sumbit, "field 'commentSumbit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The rating view is cast to SimpleRatingBar, which PoiAddCommentAct reads when the comment is
    // submitted.
    view = finder.findRequiredView(source, R.id.comment_star, "field 'commentStar'");
    target.commentStar = finder.castView(view, R.id.comment_star, "field 'commentStar'");
  }

  /**
   * Clears the same eight fields that inject sets.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.titleBack = null;
    target.titleTv = null;
    target.signDetailCollect = null;
    target.signDetailShare = null;
    target.poiComment = null;
    target.commentSumbit = null;
    target.commentStar = null;
  }
}
