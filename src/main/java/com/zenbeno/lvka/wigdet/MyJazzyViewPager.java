/*
 * Subclasses JazzyViewPager with only the two standard constructors and adds no behavior of its
 * own.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbeno.lvka.wigdet.views.JazzyViewPager;

/**
 * 领地页、地点弹窗用的JazzyViewPager，默认普通滑动效果
 */
public class MyJazzyViewPager extends JazzyViewPager {

	public MyJazzyViewPager(Context context) {
		super(context);
	}

	public MyJazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
