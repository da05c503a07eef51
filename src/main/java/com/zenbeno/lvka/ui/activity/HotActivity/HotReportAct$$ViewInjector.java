/*
 * Looks up each view HotReportAct needs by id, casts it into the matching field of the target, and
 * hooks the back bar and submit button to the target's onClick through debouncing listeners; reset
 * undoes the field binding.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class HotReportAct$$ViewInjector<T extends HotReportAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, and the
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing base class ignores a tap that arrives right after another, so a quick
        // double tap reaches onClick once.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.report_list, "field 'reportList'");
    target.reportList = finder.castView(view, R.id.report_list, "field 'reportList'");
    view = finder.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'onClick'");
    target.btnReport = finder.castView(view, R.id.btn_report, "field 'btnReport'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every injected field so the target no longer holds its views; the click listeners set
   * above stay on the views.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.titleBack = null;
    target.titleTv = null;
    target.reportList = null;
    target.btnReport = null;
  }
}
