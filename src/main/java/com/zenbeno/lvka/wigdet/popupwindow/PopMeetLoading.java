/*
 * Full-size loading popup with three images that fade in looping alpha animations, shown over a
 * shade View added to the host Activity's content. Unlike most popups here, show takes its anchor
 * view from the caller and centers on it. show toggles, and the dismiss listener removes the shade
 * it added.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.photo.AnimationUtils;

public class PopMeetLoading extends BasePopUpWindow {
    private ImageView load1;
    private ImageView load2;
    private ImageView load3;
    private ImageView user_img;

    public PopMeetLoading(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_layout_meet_load;
    }

    @Override
    public int setH() {
        return h;
    }

    @Override
    public int setW() {
        return w;
    }

    @Override
    public void initView(View contentView) {
        load1 = (ImageView) contentView.findViewById(R.id.load1);
        load2 = (ImageView) contentView.findViewById(R.id.load2);
        load3 = (ImageView) contentView.findViewById(R.id.load3);
        user_img = (ImageView) contentView.findViewById(R.id.user_img);
        // Each dot fades over its own alpha range, 0 to 1, 0.3 to 0.8 and 1 to 0, and each repeats
        // without end.
        AlphaAnimation animation1 = AnimationUtils.getAlphaAnimation(0f, 1.0f);
        animation1.setRepeatCount(Animation.INFINITE);
        load1.setAnimation(animation1);

        AlphaAnimation animation2 = AnimationUtils.getAlphaAnimation(0.3f, 0.8f);
        animation2.setRepeatCount(Animation.INFINITE);
        load2.setAnimation(animation2);

        AlphaAnimation animation3 = AnimationUtils.getAlphaAnimation(1.0f, 0f);
        animation3.setRepeatCount(Animation.INFINITE);
        load3.setAnimation(animation3);
    }


    @Override
    public void show(View v) {
        final View mengCeng;

        if (!isShowing()) {
            // Needs an Activity context; the shade fills the content area and is added before the
            // popup is shown.
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xE31D1C1C);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            showAtLocation(v, Gravity.CENTER, 0, 0);
        } else {
            // Dismissing runs the listener from the show call that opened the popup, removing that
            // shade before a new listener replaces it.
            dismiss();
            mengCeng = null;
        }
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
            }
        });

    }

}
