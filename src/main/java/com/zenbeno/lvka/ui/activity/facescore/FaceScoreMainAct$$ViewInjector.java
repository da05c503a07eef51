/*
 * Binds FaceScoreMainAct's twelve view fields to the views with matching ids and wires five of
 * those views to its onClick. inject must run after the activity's content view is set, because
 * each lookup searches source for the id. reset clears the same twelve fields and leaves the
 * listeners on the views.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

/**
 * T may be FaceScoreMainAct or a subclass. Fields are assigned directly, so they must stay
 * non-private in the activity.
 */
public class FaceScoreMainAct$$ViewInjector<T extends FaceScoreMainAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from source. A layout without any of these ids therefore stops injection at that
    // point instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
    // castView reports the same description if the view found under left_img is not an ImageView.
    target.leftImg = (ImageView) finder.castView(view, R.id.left_img, "field 'leftImg'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
    target.backLayout = (LinearLayout) finder.castView(view, R.id.back_layout, "field 'backLayout'");
    // DebouncingOnClickListener runs doClick once and ignores further debounced clicks until the
    // main thread re-enables them, so a fast double tap does not call onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener forwards the tapped view itself, and onClick tells the five sources
          // apart by view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = (LinearLayout) finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
    target.titlRl = (LinearLayout) finder.castView(view, R.id.titl_rl, "field 'titlRl'");
    view = finder.findRequiredView(source, R.id.face_scroe_address, "field 'faceScroeAddress' and method 'onClick'");
    target.faceScroeAddress = (TextView) finder.castView(view, R.id.face_scroe_address, "field 'faceScroeAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.face_scroe_lvka, "field 'faceScroeLvka' and method 'onClick'");
    target.faceScroeLvka = (RadioButton) finder.castView(view, R.id.face_scroe_lvka, "field 'faceScroeLvka'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.face_scroe_man, "field 'faceScroeMan' and method 'onClick'");
    target.faceScroeMan = (RadioButton) finder.castView(view, R.id.face_scroe_man, "field 'faceScroeMan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_radio, "field 'mainRadio'");
    target.mainRadio = (RadioGroup) finder.castView(view, R.id.main_radio, "field 'mainRadio'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (RelativeLayout) finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.face_score_content, "field 'faceScoreContent'");
    target.faceScoreContent = (FrameLayout) finder.castView(view, R.id.face_score_content, "field 'faceScoreContent'");
  }

  /**
   * Clears only the fields set in inject; click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.leftImg = null;
    target.backLayout = null;
    target.titleTv = null;
    target.tvRight = null;
    target.llRight = null;
    target.titlRl = null;
    target.faceScroeAddress = null;
    target.faceScroeLvka = null;
    target.faceScroeMan = null;
    target.mainRadio = null;
    target.top = null;
    target.faceScoreContent = null;
  }
}
