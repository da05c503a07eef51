/*
 * Binds the views of MeetDetailAct's layout into that activity's fields and sends their clicks
 * back to it. inject looks up each view id in the source, casts the view to the field's type and
 * stores it on the target. Five of the views (complete, title report, user avatar, not-like and
 * like) also get a debouncing click listener that forwards to the target's single onClick, which
 * tells them apart by view id. reset clears every field that inject set, so the activity stops
 * holding the views. inject must run after the layout is set, because every lookup is required.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.wigdet.views.JazzyViewPager;
import com.makeramen.RoundedImageView;

/**
 * Typed on T so the same binder serves MeetDetailAct and any subclass of it. The fields it writes
 * have no access modifier in MeetDetailAct, so this class has to sit in the same package.
 */
public class MeetDetailAct$$ViewInjector<T extends MeetDetailAct> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is only needed until it has been
        // cast and, where clickable, given its listener.
        View view;
        // findRequiredView throws an exception naming the quoted field and method when the id is
        // not in the layout. A layout that lacks any of these ids therefore stops binding at that
        // point.
        view = (View) finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
        // castView reports an error with the same description if the found view is not a TextView.
        target.complete = (TextView) finder.castView(view, R.id.complete, "field 'complete'");
        // The debouncing wrapper drops a repeat click that arrives before the previous one has
        // been handled, so a double tap does not call onClick twice. The same wrapper is used for
        // every clickable view below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself, so the target can switch on its id.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = (View) finder.findRequiredView(source, R.id.title_report, "field 'titleReport' and method 'onClick'");
        target.titleReport = (ImageView) finder.castView(view, R.id.title_report, "field 'titleReport'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.meet_pager, "field 'meetPager'");
        target.meetPager = (JazzyViewPager) finder.castView(view, R.id.meet_pager, "field 'meetPager'");
        view = (View) finder.findRequiredView(source, R.id.dots, "field 'dots'");
        target.dots = (LinearLayout) finder.castView(view, R.id.dots, "field 'dots'");
        view = (View) finder.findRequiredView(source, R.id.is_v, "field 'isV'");
        target.isV = (ImageView) finder.castView(view, R.id.is_v, "field 'isV'");
        // The field type is RoundedImageView, so the layout must declare that class for this id
        // and not a plain ImageView.
        view = (View) finder.findRequiredView(source, R.id.meet_user_img, "field 'meetUserImg' and method 'onClick'");
        target.meetUserImg = (RoundedImageView) finder.castView(view, R.id.meet_user_img, "field 'meetUserImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_meet_user_head, "field 'rlMeetUserHead'");
        target.rlMeetUserHead = (RelativeLayout) finder.castView(view, R.id.rl_meet_user_head, "field 'rlMeetUserHead'");
        view = (View) finder.findRequiredView(source, R.id.is_crown, "field 'isCrown'");
        target.isCrown = (ImageView) finder.castView(view, R.id.is_crown, "field 'isCrown'");
        view = (View) finder.findRequiredView(source, R.id.meet_nickname, "field 'meetNickname'");
        target.meetNickname = (TextView) finder.castView(view, R.id.meet_nickname, "field 'meetNickname'");
        view = (View) finder.findRequiredView(source, R.id.sex_age, "field 'sexAge'");
        target.sexAge = (TextView) finder.castView(view, R.id.sex_age, "field 'sexAge'");
        view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
        view = (View) finder.findRequiredView(source, R.id.constellation, "field 'constellation'");
        target.constellation = (TextView) finder.castView(view, R.id.constellation, "field 'constellation'");
        view = (View) finder.findRequiredView(source, R.id.school, "field 'school'");
        target.school = (TextView) finder.castView(view, R.id.school, "field 'school'");
        view = (View) finder.findRequiredView(source, R.id.company, "field 'company'");
        target.company = (TextView) finder.castView(view, R.id.company, "field 'company'");
        view = (View) finder.findRequiredView(source, R.id.meet_not_like, "field 'meetNotLike' and method 'onClick'");
        target.meetNotLike = (ImageView) finder.castView(view, R.id.meet_not_like, "field 'meetNotLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.meet_like, "field 'meetLike' and method 'onClick'");
        target.meetLike = (ImageView) finder.castView(view, R.id.meet_like, "field 'meetLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_img_area, "field 'rlImgArea'");
        target.rlImgArea = (RelativeLayout) finder.castView(view, R.id.rl_img_area, "field 'rlImgArea'");
    }

    @Override
    public void reset(T target) {
        // Fields are cleared in the order inject assigned them. The click listeners that inject
        // set on the views are not removed here; only the field references are dropped.
        target.complete = null;
        target.titleTv = null;
        target.titleReport = null;
        target.meetPager = null;
        target.dots = null;
        target.isV = null;
        target.meetUserImg = null;
        target.rlMeetUserHead = null;
        target.isCrown = null;
        target.meetNickname = null;
        target.sexAge = null;
        target.address = null;
        target.constellation = null;
        target.school = null;
        target.company = null;
        target.meetNotLike = null;
        target.meetLike = null;
        target.rlImgArea = null;
    }
}
