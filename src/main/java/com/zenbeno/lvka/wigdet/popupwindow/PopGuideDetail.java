/*
 * Shows a newbie guide description centered on the host Activity's decor view, inflating its
 * layout with no view wiring. The constructor casts the context to Activity and keeps it for show,
 * sets a transparent ColorDrawable background and turns off outside touches. Its touch interceptor
 * returns false for every event, so it consumes nothing. show toggles between showing and
 * dismissing.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.zenbeno.lvka.R;

/**
 * 新手引导说明对话框
 *
 */
public class PopGuideDetail extends BasePopUpWindow {
    /**
     * 父Activity
     */
    private Activity mActivity;

    private int screenW, screenH;// 屏幕宽，高

    public PopGuideDetail(Context context) {
        super(context);
        mActivity = (Activity) context;
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(false);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                }
                return false;
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.prompt_guide_detail;
    }

    @Override
    public void initView(View contentView) {
    }


    @Override
    public void show() {
        if (!isShowing()) {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }
}
