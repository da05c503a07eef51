/*
 * A horizontal footer row with a small spinner and a grey label, built in code, showing one of
 * three states: ready to pull for more, loading, or nothing more. setState sets the spinner's
 * visibility and the label text.
 */
package com.zenbeno.lvka.wigdet.pullview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多：转圈加文字，按状态显示
 */
public class AbListViewFooter extends LinearLayout {

	/** 上拉可加载 */
	public static final int STATE_READY = 1;
	/** 正在加载 */
	public static final int STATE_LOADING = 2;
	/** 没有更多了 */
	public static final int STATE_NO = 3;

	private final ProgressBar footerProgressBar;
	private final TextView footerTextView;
	/**
	 * -1 matches no state, so the setState(STATE_READY) call at the end of the constructor is not
	 * skipped by the equality check.
	 */
	private int state = -1;

	public AbListViewFooter(Context context) {
		this(context, null);
	}

	public AbListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = dp(10);
		setPadding(0, padding, 0, padding);

		footerProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgressBar.setVisibility(View.GONE);
		LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
		progressParams.rightMargin = dp(8);
		addView(footerProgressBar, progressParams);

		footerTextView = new TextView(context);
		footerTextView.setTextColor(Color.parseColor("#999999"));
		footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(footerTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		setState(STATE_READY);
	}

	private int dp(int dp) {
		// Converts dp to pixels, truncating; at density 2, dp(10) is 20.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void setState(int state) {
		// Calling again with the current state changes nothing.
		if (this.state == state) {
			return;
		}
		this.state = state;
		switch (state) {
			case STATE_LOADING:
				footerProgressBar.setVisibility(View.VISIBLE);
				footerTextView.setText("正在加载...");
				break;
			case STATE_NO:
				footerProgressBar.setVisibility(View.GONE);
				footerTextView.setText("没有更多了");
				break;
			case STATE_READY:
			// Any unknown value is displayed like STATE_READY but still stored as given, so a
			// later STATE_READY call is not skipped.
			default:
				footerProgressBar.setVisibility(View.GONE);
				footerTextView.setText("上拉加载更多");
				break;
		}
	}
}
