/*
 * A ViewPager whose touch interception catches IllegalArgumentException thrown by the superclass
 * and reports the event as not intercepted.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 配合PhotoView缩放使用的ViewPager
 * 多点触控时ViewPager可能抛出IllegalArgumentException（pointerIndex out of range），这里吞掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the gesture with the child view instead of the pager.
			return false;
		}
	}
}
