/*
 * Binds the report screen's back icon, title bar, title text, reason list and report button onto
 * its fields, looking up each id in source and casting the view. Lookup fails with the given
 * description when a view is missing or of another type. The title bar and the report button get
 * debouncing listeners that pass the tapped view to the shared onClick(View), which tells them
 * apart by id.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class ReportAct$$ViewInjector<T extends ReportAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the five fields that inject set.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.titleBack = null;
    target.titleTv = null;
    target.reportList = null;
    target.btnReport = null;
  }
}
