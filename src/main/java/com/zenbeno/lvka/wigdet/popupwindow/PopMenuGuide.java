/*
 * Plays a one-time menu guide: four tips fade in one after another in a screen-sized popup
 * centered on the host Activity, and the popup dismisses itself when the last fade ends. show
 * first writes false to the newbie_guide preference for NewbieGuideManager.KEY_INDEX, then shows
 * the popup; unlike the other popups it never toggles. The window is not focusable and ignores
 * outside touches, and an empty click listener makes the guide layout consume taps. Apart from the
 * end of the chain, only a DIMISS message to the handler closes it.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.photo.AnimationUtils;
import com.zenbeno.lvka.wigdet.guide.NewbieGuideManager;

/**
 * 菜单引导对话框
 *
 */
public class PopMenuGuide extends BasePopUpWindow {
    /**
     * Message code the handler reacts to; other what values are ignored.
     */
    private int DIMISS = 1;
    /**
     * 上下文
     */
    private Context context;

    private int screenW, screenH;// 屏幕宽，高

    private LinearLayout pop_guide;
    private FrameLayout tip_city;   //省市
    private LinearLayout tip_light_city;   //亮点城市
    private LinearLayout tip_tribe;  //部落
    private LinearLayout tip_create_area;  //拓荒

    /**
     * On DIMISS it attaches fade-out animations of 1 to 4 seconds to the tips, then dismisses in
     * the same call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DIMISS) {
                tip_city.setAnimation(AnimationUtils.getAlphaAnimation(1f, 0f, 1000L));
                tip_light_city.setAnimation(AnimationUtils.getAlphaAnimation(1f, 0f, 2000L));
                tip_tribe.setAnimation(AnimationUtils.getAlphaAnimation(1f, 0f, 3000L));
                tip_create_area.setAnimation(AnimationUtils.getAlphaAnimation(1f, 0f, 4000L));
                dismiss();
            }
        }
    };

    public PopMenuGuide(Context context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        // Screen size is read once here and later returned by getWidth and getHeight.
        screenW = CommonUtil.getScreenWidth(context);
        screenH = CommonUtil.getScreenHeight(context);
    }

    @Override
    public void setOutside() {
        // Not focusable and not outside-touchable; the interceptor returns false for every event,
        // ACTION_OUTSIDE included, so it consumes nothing.
        setOutsideTouchable(false);
        setFocusable(false);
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
        return R.layout.prompt_language;
    }

    @Override
    public void initView(View contentView) {
        pop_guide = (LinearLayout) contentView.findViewById(R.id.pop_guide);
        tip_city = (FrameLayout) contentView.findViewById(R.id.tip_city);
        tip_light_city = (LinearLayout) contentView.findViewById(R.id.tip_light_city);
        tip_tribe = (LinearLayout) contentView.findViewById(R.id.tip_tribe);
        tip_create_area = (LinearLayout) contentView.findViewById(R.id.tip_create_area);

        // 各提示依次淡入，前一个结束后显示下一个，最后一个结束后关闭
        tip_city.setAnimation(AnimationUtils.getAlphaAnimation(0f, 1f, 2 * 1000L, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished tip is hidden as the next is made visible, and only then is the
                // next fade attached.
                tip_city.setVisibility(View.INVISIBLE);
                tip_light_city.setVisibility(View.VISIBLE);
                tip_light_city.setAnimation(AnimationUtils.getAlphaAnimation(0f, 1f, 4 * 1000L, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tip_light_city.setVisibility(View.INVISIBLE);
                        tip_tribe.setVisibility(View.VISIBLE);
                        tip_tribe.setAnimation(AnimationUtils.getAlphaAnimation(0f, 1f, 5 * 1000L, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tip_tribe.setVisibility(View.INVISIBLE);
                                tip_create_area.setVisibility(View.VISIBLE);
                                tip_create_area.setAnimation(AnimationUtils.getAlphaAnimation(0f, 1f, 7 * 1000L, new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // End of the chain: the popup closes itself once the
                                        // fourth tip has faded in.
                                        dismiss();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                }));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        }));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));

        // The empty listener makes the layout consume clicks, so taps on it do nothing.
        pop_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Reports the screen size from the constructor, not the window's own size.
     */
    @Override
    public int getHeight() {
        return screenH;
    }

    @Override
    public int getWidth() {
        return screenW;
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
    public void show() {
        // The flag is written as false on every call, even when the popup is already visible and
        // nothing new is shown; apply updates memory at once and writes to disk in the background.
        SharedPreferences mPreference = context.getSharedPreferences("newbie_guide",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("newbie_guide" + NewbieGuideManager.KEY_INDEX, false);
        editor.apply();
        if (!isShowing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
