/*
 * Makes the layout square by forcing the height to equal the width from the width spec whenever
 * the parent does not give an exact height.
 */
package com.zenbeno.lvka.wigdet.touchpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 高度随宽度缩放的RelativeLayout：高度没有给定确切值时取与宽度相同（正方形），
 * 卡片上的大图区域在不同屏宽下都保持方形
 */
public class AutoScaleRelativeLayout extends RelativeLayout {

	public AutoScaleRelativeLayout(Context context) {
		super(context);
	}

	public AutoScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Skipped when the width is UNSPECIFIED, since its size is then no bound. Example: width
		// AT_MOST 720 with a non-exact height becomes exactly 720 high.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
