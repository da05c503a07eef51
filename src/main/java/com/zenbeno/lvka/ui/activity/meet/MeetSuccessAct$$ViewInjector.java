/*
 * Binds the six views of the meet-success screen onto the activity's fields, and routes clicks on
 * the two avatars and the two buttons to its single onClick(View). inject looks up each id in
 * source, casts the view to the field's type and stores it, then attaches a listener to the
 * clickable views. reset clears every field again.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class MeetSuccessAct$$ViewInjector<T extends MeetSuccessAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is not found in source, and castView
    // fails the same way if the view is not of the field's type, so a layout mismatch shows up
    // here instead of as a later null.
    view = finder.findRequiredView(source, R.id.meet_user_other_img, "field 'meetUserOtherImg' and method 'onClick'");
    target.meetUserOtherImg = finder.castView(view, R.id.meet_user_other_img, "field 'meetUserOtherImg'");
    // The debouncing listener drops rapid repeat taps and passes the tapped view on, so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.meet_user_me_img, "field 'meetUserMeImg' and method 'onClick'");
    target.meetUserMeImg = finder.castView(view, R.id.meet_user_me_img, "field 'meetUserMeImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two nickname texts are bound without a click listener.
    view = finder.findRequiredView(source, R.id.other_nickname, "field 'otherNickname'");
    target.otherNickname = finder.castView(view, R.id.other_nickname, "field 'otherNickname'");
    view = finder.findRequiredView(source, R.id.me_nickname, "field 'meNickname'");
    target.meNickname = finder.castView(view, R.id.me_nickname, "field 'meNickname'");
    view = finder.findRequiredView(source, R.id.send_message, "field 'sendMessage' and method 'onClick'");
    target.sendMessage = finder.castView(view, R.id.send_message, "field 'sendMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.still_explore, "field 'stillExplore' and method 'onClick'");
    target.stillExplore = finder.castView(view, R.id.still_explore, "field 'stillExplore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same six fields that inject set, so any use of them before another inject finds
   * null.
   */
  @Override public void reset(T target) {
    target.meetUserOtherImg = null;
    target.meetUserMeImg = null;
    target.otherNickname = null;
    target.meNickname = null;
    target.sendMessage = null;
    target.stillExplore = null;
  }
}
