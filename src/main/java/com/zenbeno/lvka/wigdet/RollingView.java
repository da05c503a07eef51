/*
 * Shows an optional left icon beside a TextSwitcher that cycles through a list of strings, sliding
 * the old line up and the next one in from below. setRollingText shows the first entry at once.
 * resume starts the cycle, and rollRunnable keeps it going by reposting itself every ROLL_INTERVAL
 * milliseconds on the view's handler. setRollingText, resume, rollRunnable and the detach hook all
 * share the running flag and the pending callback. Detaching from the window clears both, so
 * resume must be called again after the view is reattached.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的公告栏：左边一个图标，右边的文字每隔几秒向上滚出、下一条从下面滚入，循环播放
 */
public class RollingView extends LinearLayout {

	/** 每条停留的时间 */
	private static final long ROLL_INTERVAL = 3000;
	/**
	 * Length of each slide animation in milliseconds, half a second out of each three-second
	 * cycle.
	 */
	private static final long ANIM_DURATION = 500;

	private final ImageView leftImage;
	private final TextSwitcher textSwitcher;
	private final List<String> texts = new ArrayList<>();
	private int currentIndex;
	private boolean running;

	private final Runnable rollRunnable = new Runnable() {
		@Override
		public void run() {
			// With fewer than two strings there is nothing to switch to, so the loop ends here and
			// does not repost itself. Only resume, or setRollingText while running, schedules it
			// again.
			if (!running || texts.size() < 2) {
				return;
			}
			// Wraps around to the start: with three strings the index goes 0, 1, 2, 0.
			currentIndex = (currentIndex + 1) % texts.size();
			textSwitcher.setText(texts.get(currentIndex));
			postDelayed(this, ROLL_INTERVAL);
		}
	};

	public RollingView(Context context) {
		this(context, null);
	}

	public RollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		leftImage = new ImageView(context);
		// Hidden until setLeftDrawable supplies an image, so by default the text has the whole
		// width.
		leftImage.setVisibility(View.GONE);
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		addView(leftImage, imageParams);

		textSwitcher = new TextSwitcher(context);
		textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getContext());
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				return tv;
			}
		});
		// Starts one full own-height below and ends in place, so the incoming line rises from the
		// bottom. The outgoing animation below goes from in place to one height above.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
		out.setDuration(ANIM_DURATION);
		textSwitcher.setInAnimation(in);
		textSwitcher.setOutAnimation(out);
		// Zero width with weight 1 gives the switcher all the width left after the icon, so long
		// text is ellipsized instead of pushing the icon aside.
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		addView(textSwitcher, textParams);
	}

	public void setLeftDrawable(int resId) {
		leftImage.setImageResource(resId);
		leftImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置要滚动的文字，从第一条开始显示
	 */
	public void setRollingText(List<String> list) {
		texts.clear();
		if (list != null) {
			for (String s : list) {
				texts.add(s == null ? "" : s);
			}
		}
		currentIndex = 0;
		// setCurrentText replaces the text without playing the slide animations; an empty list
		// shows an empty line.
		textSwitcher.setCurrentText(texts.isEmpty() ? "" : texts.get(0));
		// Restarts the wait so the first entry stays a full interval. When not running, nothing is
		// posted until resume.
		if (running) {
			removeCallbacks(rollRunnable);
			postDelayed(rollRunnable, ROLL_INTERVAL);
		}
	}

	/**
	 * 开始（继续）滚动
	 */
	public void resume() {
		running = true;
		// Removing first keeps at most one pending callback, so calling resume repeatedly does not
		// make the text roll faster.
		removeCallbacks(rollRunnable);
		postDelayed(rollRunnable, ROLL_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop so no callback runs against a detached view; rolling stays off until
		// resume is called.
		running = false;
		removeCallbacks(rollRunnable);
		super.onDetachedFromWindow();
	}
}
