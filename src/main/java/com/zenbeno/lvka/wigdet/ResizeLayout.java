/*
 * A LinearLayout that reports each size change to one optional listener, passing the new and old
 * width and height.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听者的LinearLayout（例如软键盘弹出、收起时高度变化）
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		// Only one listener is kept; a new one replaces the previous one, and null stops the
		// callbacks.
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener runs after the superclass has handled the change. The first size after
		// attaching also arrives here, with an old width and height of 0.
		if (mListener != null) {
			mListener.onResize(w, h, oldw, oldh);
		}
	}
}
