/*
 * Builds view animations that the caller then starts: a full spin about the view's own centre at
 * constant speed, and fades. The fade overloads chain down to the four-argument version, filling
 * in one second and no listener.
 */
package com.zenbeno.lvka.util.photo;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 常用动画
 */
public class AnimationUtils {

    /** 绕自身中心匀速转一圈，用时 duration 毫秒 */
    public static RotateAnimation getRotateAnimationByCenter(long duration) {
        // Pivot values of 0.5 relative to self place the pivot at half the view's width and
        // height, so the view turns in place rather than around its top-left corner.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        // The linear interpolator keeps the turning speed constant; the default interpolator would
        // speed up and then slow down.
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /** 透明度从 from 变到 to，用时 1 秒 */
    public static AlphaAnimation getAlphaAnimation(float from, float to) {
        return getAlphaAnimation(from, to, 1000L);
    }

    /** 透明度从 from 变到 to，用时 duration 毫秒 */
    public static AlphaAnimation getAlphaAnimation(float from, float to, long duration) {
        return getAlphaAnimation(from, to, duration, null);
    }

    /** 透明度从 from 变到 to，用时 duration 毫秒，listener 可以为 null */
    public static AlphaAnimation getAlphaAnimation(float from, float to, long duration,
                                                   Animation.AnimationListener listener) {
        AlphaAnimation alpha = new AlphaAnimation(from, to);
        alpha.setDuration(duration);
        if (listener != null) {
            alpha.setAnimationListener(listener);
        }
        return alpha;
    }
}
