/*
 * Builds a popup entirely in its constructor. It reads the screen size, inflates the subclass
 * layout, hands the root to initView, sets it as content, sizes it through setW and setH, and
 * turns on dismissal by outside touch. Because initView, setW and setH run inside this
 * constructor, a subclass's own fields are not yet assigned when they are called.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopUpWindow extends PopupWindow {
	protected View mContentView;
	private LayoutInflater inflater;
	protected int h;
	protected int w;
	protected Context context;

	public BasePopUpWindow(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The context must be an Activity, or this cast throws.
		h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		mContentView = inflater.inflate(getLayout(), null);
		initView(mContentView);
		setContentView(mContentView);
		// 设置弹出窗体的宽和高
		this.setWidth(setW());
		this.setHeight(setH());
		// 点击外面的控件也可以使得PopUpWindow dimiss
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The background is set before setOutside, so outside touches reach the window.
		setOutside();
	}

	/**
	 * 点击外面的控件也可以使得PopUpWindow dimiss
	 */
	public void setOutside() {
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch is consumed and closes the popup; every other event returns
				// false and goes on to normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public abstract int getLayout();

	public abstract void initView(View view);

	/**
	 * 设置弹出窗体的宽和高
	 */
	public int setW() {
		// Integer division happens first: w 1000 gives 333*2 = 666.
		return w / 3 * 2;
	}

	public int setH() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 在内容视图中查找控件
	 */
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	/**
	 * 显示PopUpWindow
	 */
	public void show() {
	}

	public void show(View view) {

	}
}
