/*
 * Binds the route-details screen's views to fields of the target activity and sends their clicks
 * to its one onClick method, which tells them apart by view id. inject looks up each view by
 * resource id in the given source through the Finder, casts it to the field's type, and for
 * clickable views attaches a debouncing listener that passes the clicked view to target.onClick.
 * reset clears the fields that inject assigned, so the activity stops referring to those views.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbeno.lvka.R;

public class ActRoutedetails$$ViewInjector<T extends ActRoutedetails> implements ButterKnife.Injector<T> {
  /**
   * Views are looked up in a fixed order, and each one is stored in the target before its listener
   * is attached. findRequiredView fails with an exception naming the description string when the
   * id is missing from source, so the layout must contain every id listed here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method bound to this id and is used only in
    // the error text when lookup or cast fails.
    view = finder.findRequiredView(source, R.id.route_collect, "field 'routeCollect' and method 'onClick'");
    target.routeCollect = finder.castView(view, R.id.route_collect, "field 'routeCollect'");
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // a rapid double tap on any bound view reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.route_shang, "field 'routeShang' and method 'onClick'");
    target.routeShang = finder.castView(view, R.id.route_shang, "field 'routeShang'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.route_like, "field 'routeLike' and method 'onClick'");
    target.routeLike = finder.castView(view, R.id.route_like, "field 'routeLike'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.route_comment, "field 'routeComment' and method 'onClick'");
    target.routeComment = finder.castView(view, R.id.route_comment, "field 'routeComment'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commentEdit, "field 'commentEdit' and method 'onClick'");
    target.commentEdit = finder.castView(view, R.id.commentEdit, "field 'commentEdit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commentButton, "field 'commentButton' and method 'onClick'");
    target.commentButton = finder.castView(view, R.id.commentButton, "field 'commentButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan' and method 'onClick'");
    target.tvZan = finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvShou, "field 'tvShou' and method 'onClick'");
    target.tvShou = finder.castView(view, R.id.tvShou, "field 'tvShou'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onClick'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvBean, "field 'tvBean' and method 'onClick'");
    target.tvBean = finder.castView(view, R.id.tvBean, "field 'tvBean'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // wallet_person_img, tv_name and tv_adrress are bound as fields only and get no click listener
    // here; the activity attaches wallet_person_img's listener itself in init.
    view = finder.findRequiredView(source, R.id.wallet_person_img, "field 'wallet_person_img'");
    target.wallet_person_img = finder.castView(view, R.id.wallet_person_img, "field 'wallet_person_img'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_adrress, "field 'tv_adrress'");
    target.tv_adrress = finder.castView(view, R.id.tv_adrress, "field 'tv_adrress'");
    // add_friends is both a field and a click source; its onClick case toggles following of the
    // route's author.
    view = finder.findRequiredView(source, R.id.add_friends, "field 'add_friends' and method 'onClick'");
    target.add_friends = finder.castView(view, R.id.add_friends, "field 'add_friends'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // img_amap is bound only to the click method, so the target has no field for it and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_amap, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * reset only sets the fields to null; the listeners attached by inject stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.routeCollect = null;
    target.routeShang = null;
    target.routeLike = null;
    target.routeComment = null;
    target.commentEdit = null;
    target.commentButton = null;
    target.tvZan = null;
    target.tvShou = null;
    target.tvComment = null;
    target.tvBean = null;
    target.wallet_person_img = null;
    target.tv_name = null;
    target.tv_adrress = null;
    target.add_friends = null;
  }
}
