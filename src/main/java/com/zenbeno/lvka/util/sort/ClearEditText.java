/*
 * Shows the clear icon only while the field has focus and holds text. It keeps hasFocus in step
 * with focus changes and re-checks on each text change. Clearing by tap goes through setText(""),
 * which fires onTextChanged and hides the icon again.
 */
package com.zenbeno.lvka.util.sort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点它清空内容。
 * 图标取布局里设置的 drawableRight，没有时用系统的清除图标。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; the order is left, top, right, bottom.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Caps the icon at 20 dp. Example at density 2: the cap is 40 px, an intrinsic width of 48
        // gives 40, 24 stays 24, and no intrinsic size (-1) gives 40.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        int w = mClearDrawable.getIntrinsicWidth() > 0 ? Math.min(size, mClearDrawable.getIntrinsicWidth()) : size;
        int h = mClearDrawable.getIntrinsicHeight() > 0 ? Math.min(size, mClearDrawable.getIntrinsicHeight()) : size;
        mClearDrawable.setBounds(0, 0, w, h);
        // setCompoundDrawables uses the drawable's existing bounds, which is why they are set
        // above before the icon can ever be shown.
        setClearIconVisible(false);
        // The view listens to itself; another OnFocusChangeListener set from outside replaces this
        // one and stops focus updates of the icon.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /** 抬起时落在清除图标范围内就清空 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads the current right drawable, so a tap counts only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit area runs horizontally from the start of the drawable's padding area to the
            // inner right padding; the vertical position of the touch is not checked.
            boolean touchable = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (touchable) {
                setText("");
            }
        }
        // The event still goes to EditText so that cursor and focus handling go on as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable[] ds = getCompoundDrawables();
        // Keeps the other three drawables as they are and changes only the right one.
        setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon is left as it is.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
