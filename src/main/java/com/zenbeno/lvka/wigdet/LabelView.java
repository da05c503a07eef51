/*
 * Builds a tag marker in code, a small white circle followed by a single-line white caption on a
 * rounded translucent background, and places it at a point inside a container using margins. init
 * sets the caption from a TagItem. addTo measures the label and moves it left or up so it stays
 * inside the container.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.entity.poi.TagItem;

/**
 * 图片上的标签：一个白色圆点加半透明底的文字，按坐标放到容器里
 */
public class LabelView extends LinearLayout {

	private TextView labelText;

	public LabelView(Context context) {
		this(context, null);
	}

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// 圆点
		View dot = new View(context);
		GradientDrawable dotBg = new GradientDrawable();
		dotBg.setShape(GradientDrawable.OVAL);
		dotBg.setColor(Color.WHITE);
		dot.setBackgroundDrawable(dotBg);
		// Sizes are given in dp and converted through the display density.
		int dotSize = dp(8);
		LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
		dotParams.rightMargin = dp(4);
		addView(dot, dotParams);

		// 文字
		labelText = new TextView(context);
		labelText.setTextColor(Color.WHITE);
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		labelText.setSingleLine(true);
		labelText.setPadding(dp(8), dp(2), dp(8), dp(2));
		GradientDrawable textBg = new GradientDrawable();
		textBg.setCornerRadius(dp(10));
		textBg.setColor(Color.parseColor("#80000000"));
		labelText.setBackgroundDrawable(textBg);
		addView(labelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int dp) {
		// For example, at density 2.0, dp(8) is 16 px; the cast truncates fractions.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 显示标签内容
	 */
	public void init(TagItem tagItem) {
		// A null tag shows an empty caption.
		labelText.setText(tagItem == null ? "" : tagItem.getName());
	}

	/**
	 * 把标签放到容器的(left, top)处，超出屏幕右边时左移到刚好放下
	 */
	public void addTo(ViewGroup parent, int left, int top) {
		// Measured without constraints before it is added, so its natural size is known for the
		// edge checks.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// A container that has not been laid out yet reports width 0, so the screen width is used
		// instead.
		int maxWidth = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
		// For example, with maxWidth 1080 and a 200 px label at left 950, 1150 exceeds 1080, so
		// left becomes 880. A label wider than the container gets left 0.
		if (left + getMeasuredWidth() > maxWidth) {
			left = Math.max(0, maxWidth - getMeasuredWidth());
		}
		// The bottom edge is checked only when the container's height is known.
		if (parent.getHeight() > 0 && top + getMeasuredHeight() > parent.getHeight()) {
			top = Math.max(0, parent.getHeight() - getMeasuredHeight());
		}
		// The position travels as left and top margins, so it depends on a container that places
		// children by margins from its top-left corner.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = left;
		params.topMargin = top;
		parent.addView(this, params);
	}
}
