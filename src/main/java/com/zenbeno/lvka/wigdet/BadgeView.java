/*
 * Styles itself in the constructor as white bold 11 sp text on a rounded fill, hidden at first,
 * with FrameLayout params pinned top right. setText sets visibility on each text update, including
 * those from setBadgeCount. setTargetView puts the badge in a FrameLayout with its target. The
 * gravity and margin setters cast the current params to FrameLayout.LayoutParams, so they rely on
 * the params set here still being in place.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：挂在目标View右上角的小红底数字，没有内容（空或0）时隐藏
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Within the FrameLayout that holds it, the badge sits at the top right corner.
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		setLayoutParams(params);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// Example at density 2: horizontal padding (int)(10 + 0.5) = 10 px and vertical padding 2
		// px.
		setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
		setBackground(9, Color.parseColor("#d3321b"));
		// Stays hidden until setText gets text that is not blank and not "0".
		setVisibility(View.GONE);
	}

	/**
	 * @param dipRadius 圆角半径（dp）
	 * @param badgeColor 底色
	 */
	public void setBackground(int dipRadius, int badgeColor) {
		int radius = dip2Px(dipRadius);
		// Eight values, an x and y radius for each of the four corners.
		float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		// Null inset arguments give a filled shape rather than a ring.
		ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
		bgDrawable.getPaint().setColor(badgeColor);
		setBackgroundDrawable(bgDrawable);
	}

	/**
	 * 文字为空或"0"时隐藏角标
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Compares trimmed text: " 0 " hides the badge, while "00" and "-1" show it.
		if (text == null || text.toString().trim().length() == 0 || "0".equals(text.toString().trim())) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		// The text is stored even when the badge is hidden, so getText stays in step.
		super.setText(text, type);
	}

	public void setBadgeCount(int count) {
		// A count of 0 hides the badge through the "0" rule in setText.
		setText(String.valueOf(count));
	}

	public void setBadgeGravity(int gravity) {
		// The cast needs FrameLayout.LayoutParams; other params types make it throw.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * 距目标上边、右边的距离（dp）
	 */
	public void setBadgeMarginTopAndRight(int dipTop, int dipRight) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.topMargin = dip2Px(dipTop);
		params.rightMargin = dip2Px(dipRight);
		setLayoutParams(params);
	}

	/**
	 * 把角标挂到目标上：目标的父布局是FrameLayout就直接加进去，
	 * 否则用一个FrameLayout把目标包起来，放回目标原来的位置
	 */
	public void setTargetView(View target) {
		// Detaching first lets repeated calls move the badge; adding a view that still has a
		// parent throws IllegalStateException.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		// A null target only detaches the badge.
		if (target == null) {
			return;
		}
		ViewParent targetParent = target.getParent();
		// With a FrameLayout parent the badge is added last, so it is drawn above the parent's
		// other children, at the parent's top right rather than the target's.
		if (targetParent instanceof FrameLayout) {
			((FrameLayout) targetParent).addView(this);
		} else if (targetParent instanceof ViewGroup) {
			ViewGroup parentContainer = (ViewGroup) targetParent;
			// The index is kept so that the wrapper takes the target's exact place among its
			// siblings.
			int groupIndex = parentContainer.indexOfChild(target);
			parentContainer.removeView(target);

			FrameLayout badgeContainer = new FrameLayout(getContext());
			ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
			// The target's old params move to the wrapper, and the target then fills the wrapper,
			// so the layout around it stays unchanged.
			badgeContainer.setLayoutParams(parentLayoutParams);
			target.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
			badgeContainer.addView(target);
			// Added after the target so the badge is drawn on top of it.
			badgeContainer.addView(this);
		}
	}

	/**
	 * Example: 9 dp at density 1.5 gives (int)(13.5 + 0.5) = 14 px.
	 */
	private int dip2Px(float dip) {
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
