/*
 * Binds FaceScoreManFragment's five view fields from the fragment's inflated view. It routes
 * clicks on the address text and both tab buttons to the fragment's onClick. inject needs that
 * inflated view as source. reset, reached through ButterKnife.reset in onDestroyView, nulls the
 * five fields again.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

/**
 * face_score_listview is not bound here; the fragment looks it up with findViewById before
 * injecting.
 */
public class FaceScoreManFragment$$ViewInjector<T extends FaceScoreManFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops injection with an error that quotes the description. Each debounced
    // listener forwards the clicked view to onClick, which switches on its id.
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
  }

  /**
   * Only the fields are cleared; the listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.faceScroeAddress = null;
    target.faceScroeLvka = null;
    target.faceScroeMan = null;
    target.mainRadio = null;
    target.top = null;
  }
}
