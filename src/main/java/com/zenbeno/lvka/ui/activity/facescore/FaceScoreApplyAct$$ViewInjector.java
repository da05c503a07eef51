/*
 * Binds the views of FaceScoreApplyAct's layout to its fields and connects its clickable rows to
 * its onClick handler, following ButterKnife's Injector contract. inject runs after the content
 * view is set. For each field it looks up the view by id in the source, casts it to the field's
 * type and stores it on the target. For the row containers it also attaches a debounced listener
 * that forwards the click to target.onClick. reset clears every field that inject assigned, so the
 * target no longer holds references to those views.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

/**
 * The type bound T lets one injector serve FaceScoreApplyAct and its subclasses, and lets it write
 * the package-visible fields directly because it sits in the same package.
 */
public class FaceScoreApplyAct$$ViewInjector<T extends FaceScoreApplyAct> implements Injector<T> {
  /**
   * source is the object whose view tree is searched, which is the activity itself when called
   * through ButterKnife.inject(this). findRequiredView throws when an id is absent from the
   * layout, and the description string names the field in that error, so a layout missing any of
   * these ids cannot be injected.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below has to be attached right after
    // its own lookup, before the variable is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    // castView checks the found view against the field's declared type, so a layout that uses a
    // different widget class for this id fails here with the same descriptive message.
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.right_img7, "field 'rightImg7'");
    target.rightImg7 = finder.castView(view, R.id.right_img7, "field 'rightImg7'");
    // Row ids name both the field and the click method in the description, so a missing row
    // reports both bindings in one message.
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    // The debouncing listener drops a second click that is delivered before the first has been
    // handled on the main thread, so a quick double tap on a row opens its screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All rows share one handler: target.onClick tells them apart by the id of the clicked
          // view, passed through as p0.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
    target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
    target.titlRl = finder.castView(view, R.id.titl_rl, "field 'titlRl'");
    view = finder.findRequiredView(source, R.id.grid_img, "field 'gridImg'");
    target.gridImg = finder.castView(view, R.id.grid_img, "field 'gridImg'");
    view = finder.findRequiredView(source, R.id.tv_real_name, "field 'tvRealName'");
    target.tvRealName = finder.castView(view, R.id.tv_real_name, "field 'tvRealName'");
    view = finder.findRequiredView(source, R.id.right_img1, "field 'rightImg1'");
    target.rightImg1 = finder.castView(view, R.id.right_img1, "field 'rightImg1'");
    view = finder.findRequiredView(source, R.id.rl_real_name, "field 'rlRealName' and method 'onClick'");
    target.rlRealName = finder.castView(view, R.id.rl_real_name, "field 'rlRealName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.right_img2, "field 'rightImg2'");
    target.rightImg2 = finder.castView(view, R.id.right_img2, "field 'rightImg2'");
    view = finder.findRequiredView(source, R.id.rl_phone_number, "field 'rlPhoneNumber' and method 'onClick'");
    target.rlPhoneNumber = finder.castView(view, R.id.rl_phone_number, "field 'rlPhoneNumber'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
    target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
    view = finder.findRequiredView(source, R.id.right_img3, "field 'rightImg3'");
    target.rightImg3 = finder.castView(view, R.id.right_img3, "field 'rightImg3'");
    view = finder.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat' and method 'onClick'");
    target.rlWechat = finder.castView(view, R.id.rl_wechat, "field 'rlWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.right_img4, "field 'rightImg4'");
    target.rightImg4 = finder.castView(view, R.id.right_img4, "field 'rightImg4'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onClick'");
    target.rlSex = finder.castView(view, R.id.rl_sex, "field 'rlSex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'");
    target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
    view = finder.findRequiredView(source, R.id.right_img5, "field 'rightImg5'");
    target.rightImg5 = finder.castView(view, R.id.right_img5, "field 'rightImg5'");
    view = finder.findRequiredView(source, R.id.rl_school, "field 'rlSchool' and method 'onClick'");
    target.rlSchool = finder.castView(view, R.id.rl_school, "field 'rlSchool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'tvDept'");
    target.tvDept = finder.castView(view, R.id.tv_dept, "field 'tvDept'");
    view = finder.findRequiredView(source, R.id.right_img6, "field 'rightImg6'");
    target.rightImg6 = finder.castView(view, R.id.right_img6, "field 'rightImg6'");
    view = finder.findRequiredView(source, R.id.rl_dept, "field 'rlDept' and method 'onClick'");
    target.rlDept = finder.castView(view, R.id.rl_dept, "field 'rlDept'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_introduction, "field 'etIntroduction'");
    target.etIntroduction = finder.castView(view, R.id.et_introduction, "field 'etIntroduction'");
    // This listener also forwards to target.onClick, whose switch has no case for rl_introduction,
    // so a tap here reaches its default branch.
    view = finder.findRequiredView(source, R.id.rl_introduction, "field 'rlIntroduction' and method 'onClick'");
    target.rlIntroduction = finder.castView(view, R.id.rl_introduction, "field 'rlIntroduction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // care is only stored, and no listener is attached to it.
    view = finder.findRequiredView(source, R.id.care, "field 'care'");
    target.care = finder.castView(view, R.id.care, "field 'care'");
  }

  /**
   * Nulls the same set of fields that inject assigned. Listeners already attached to the views are
   * not removed here.
   */
  @Override public void reset(T target) {
    target.tvAddress = null;
    target.rightImg7 = null;
    target.rlAddress = null;
    target.leftImg = null;
    target.backLayout = null;
    target.titleTv = null;
    target.tvRight = null;
    target.llRight = null;
    target.titlRl = null;
    target.gridImg = null;
    target.tvRealName = null;
    target.rightImg1 = null;
    target.rlRealName = null;
    target.tvPhoneNumber = null;
    target.rightImg2 = null;
    target.rlPhoneNumber = null;
    target.tvWechat = null;
    target.rightImg3 = null;
    target.rlWechat = null;
    target.tvSex = null;
    target.rightImg4 = null;
    target.rlSex = null;
    target.tvSchool = null;
    target.rightImg5 = null;
    target.rlSchool = null;
    target.tvDept = null;
    target.rightImg6 = null;
    target.rlDept = null;
    target.etIntroduction = null;
    target.rlIntroduction = null;
    target.care = null;
  }
}
