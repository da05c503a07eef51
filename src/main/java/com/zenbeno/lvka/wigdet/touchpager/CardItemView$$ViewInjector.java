/*
 * Binds each view field of a CardItemView to its child view by resource id, and clears those
 * fields again. inject looks up every id in source through the Finder, then casts the result to
 * the field's type. findRequiredView is given the quoted field description, so a lookup that finds
 * no view reports which field it was for. reset nulls the same fields, so the target stops holding
 * those views.
 */
package com.zenbeno.lvka.wigdet.touchpager;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbeno.lvka.R;

/**
 * Typed on T so one injector serves CardItemView and any subclass. It writes the target's fields
 * directly, so those fields cannot be private.
 */
public class CardItemView$$ViewInjector<T extends CardItemView> implements ButterKnife.Injector<T> {

  /**
   * Lookups run in the order the fields are declared in CardItemView, and each one reuses the
   * single view local. All fifteen fields are required, so no lookup here is allowed to yield a
   * missing view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.card_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.card_image_view, "field 'imageView'");
    view = (View) finder.findRequiredView(source, R.id.img_count, "field 'imgCount'");
    target.imgCount = finder.castView(view, R.id.img_count, "field 'imgCount'");
    view = (View) finder.findRequiredView(source, R.id.card_top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.card_top_layout, "field 'topLayout'");
    view = (View) finder.findRequiredView(source, R.id.meet_user_img, "field 'meetUserImg'");
    target.meetUserImg = finder.castView(view, R.id.meet_user_img, "field 'meetUserImg'");
    view = (View) finder.findRequiredView(source, R.id.rl_meet_user_head, "field 'rlMeetUserHead'");
    target.rlMeetUserHead = finder.castView(view, R.id.rl_meet_user_head, "field 'rlMeetUserHead'");
    view = (View) finder.findRequiredView(source, R.id.meet_nickname, "field 'meetNickname'");
    target.meetNickname = finder.castView(view, R.id.meet_nickname, "field 'meetNickname'");
    view = (View) finder.findRequiredView(source, R.id.sex_age, "field 'sexAge'");
    target.sexAge = finder.castView(view, R.id.sex_age, "field 'sexAge'");
    view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.constellation, "field 'constellation'");
    target.constellation = finder.castView(view, R.id.constellation, "field 'constellation'");
    view = (View) finder.findRequiredView(source, R.id.school, "field 'school'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    view = (View) finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = (View) finder.findRequiredView(source, R.id.card_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.card_bottom_layout, "field 'bottomLayout'");
    // maskView is declared as a plain View, so the view that was found is assigned directly with
    // no castView step.
    view = (View) finder.findRequiredView(source, R.id.maskView, "field 'maskView'");
    target.maskView = view;
    view = (View) finder.findRequiredView(source, R.id.is_vip, "field 'isVip'");
    target.isVip = finder.castView(view, R.id.is_vip, "field 'isVip'");
    view = (View) finder.findRequiredView(source, R.id.is_crown, "field 'isCrown'");
    target.isCrown = finder.castView(view, R.id.is_crown, "field 'isCrown'");
  }

  /**
   * Nulls exactly the fifteen fields that inject sets, dropping this target's references to the
   * card's child views.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.imgCount = null;
    target.topLayout = null;
    target.meetUserImg = null;
    target.rlMeetUserHead = null;
    target.meetNickname = null;
    target.sexAge = null;
    target.address = null;
    target.constellation = null;
    target.school = null;
    target.company = null;
    target.bottomLayout = null;
    target.maskView = null;
    target.isVip = null;
    target.isCrown = null;
  }
}
