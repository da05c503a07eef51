/*
 * Shows a blocking busy indicator over an activity: a full-window transparent layer that swallows
 * touches, centring a dark rounded box with a spinner. showProgress adds the layer to the window
 * content and hideProgress removes it, with the isShow flag and parent check keeping it attached
 * at most once. A separate counter lets callers pair requests: addShowCount per request,
 * subShowCount reporting when all are done. The counter never shows or hides anything itself.
 */
package com.zenbeno.lvka.wigdet.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Progress显示
 */
public class ProgressTool {
    /**
     * Only changed by the three counter methods; it can go negative if subShowCount is called more
     * often than addShowCount.
     */
    private int showCount;
    private Window parentWindow;
    private RelativeLayout relativeLayout;
    private RelativeLayout.LayoutParams mParams;
    private ProgressBar progressBar;
    private RelativeLayout relative;
    private DisplayMetrics metrics;
    private Context context;
    private boolean isShow;

    /**
     * 加显示的次数,需要自己管理
     */
    public void addShowCount() {
        showCount++;
    }

    /**
     * 减少显示的次数,当showCount出现0及以下时认为显示的调用已经结束了
     */
    public boolean subShowCount() {
        showCount--;
        // Two adds then two subs give 1 (false) then 0 (true); a third sub gives -1, still true.
        return showCount <= 0;
    }

    public void reset() {
        showCount = 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public ProgressTool(Activity activity) {
        context = activity;
        // Must run after context is set and before widthPixels is read for the box size.
        getScreenWidth();
        parentWindow = activity.getWindow();
        progressBar = new ProgressBar(activity);
        relativeLayout = new RelativeLayout(activity);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        // 拦截触摸事件,显示期间下层界面不可操作
        relativeLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Consuming every touch keeps the views underneath from receiving input while the
                // layer is attached.
                return true;
            }
        });
        relative = new RelativeLayout(activity);
        relative.setGravity(Gravity.CENTER);
        relative.addView(progressBar);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dip2Px(5));
        drawable.setColor(Color.argb(255, 0, 0, 0));
        // setBackground needs API 16, hence the TargetApi annotation.
        relative.setBackground(drawable);

        // Box width is a third of the display width, e.g. 1080 px gives 360 px; height wraps the
        // spinner plus the padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relative.setPadding(0, dip2Px(10), 0, dip2Px(10));
        relativeLayout.addView(relative, params);
        // Filling the whole content area lets the touch interception cover everything below.
        mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * 显示Progress
     */
    public void showProgress() {
        // Checking the parent avoids adding a view that already has one, which would throw an
        // IllegalStateException.
        if (!isShow && relativeLayout.getParent() == null) {
            isShow = true;
            parentWindow.addContentView(relativeLayout, mParams);
        }
    }

    /**
     * 隐藏Progress
     */
    public void hideProgress() {
        if (relativeLayout.getParent() != null && isShow) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            isShow = false;
        }
    }

    /**
     * 判断Progress是否在显示
     */

    public boolean isShow() {
        return isShow;
    }

    /**
     * Despite the name, fills metrics with all default-display metrics, not just the width.
     */
    private void getScreenWidth() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    }

    /**
     * 从dip转换到px
     *
     * @param dip dip值
     * @return px值
     */
    private int dip2Px(int dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by screen density and truncates, e.g. 5 dip at density 2.75 gives 13.75, returned
        // as 13.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        return px;
    }

}
