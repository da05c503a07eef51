/*
 * A FrameLayout card filled from a layout resource, which the top card in a ContainerView can drag
 * sideways, tilting as it moves. A mostly horizontal move beyond the touch slop starts a drag.
 * onInterceptTouchEvent handles this when a child took the press, and onTouchEvent handles it
 * otherwise. On release, a shift of more than a third of the width animates the card out to 1.5
 * widths and then calls the listener; a smaller shift springs back. Touches are ignored while that
 * fly-out runs.
 */
package com.zenbeno.lvka.wigdet.sys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * ContainerView里的一张卡片：内容由布局文件生成，最上面的一张可左右拖动，
 * 拖过三分之一宽度松手就飞出去，并通知ContainerView换下一张
 */
public class SlidingCard extends FrameLayout {

	interface OnSlidOutListener {
		void onSlidOut(SlidingCard card);
	}

	private static final long ANIM_DURATION = 250;
	/** 拖到一边时的最大旋转角度 */
	private static final float MAX_ROTATION = 10f;

	private View contentView;
	private OnSlidOutListener slidOutListener;
	/** 只有最上面的卡片可拖动 */
	private boolean slidable;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;
	private boolean animating;

	public SlidingCard(Context context) {
		this(context, null);
	}

	public SlidingCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 用布局生成卡片内容，contentViewId为卡片主体（从这里按下才能拖动）
	 */
	void setContent(int layoutId, int contentViewId) {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		contentView = findViewById(contentViewId);
		if (contentView == null) {
			// Without a view with that id, the whole card counts as the area where a drag may
			// start.
			contentView = this;
		}
	}

	void setOnSlidOutListener(OnSlidOutListener listener) {
		slidOutListener = listener;
	}

	void setSlidable(boolean slidable) {
		this.slidable = slidable;
	}

	/**
	 * 回到原位（不带动画）
	 */
	void resetPosition() {
		animate().cancel();
		animating = false;
		dragging = false;
		setTranslationX(0);
		setRotation(0);
	}

	private boolean isOnContent(float x, float y) {
		if (contentView == this) {
			return true;
		}
		// contentView可能嵌在别的布局里，换算到本卡片的坐标
		int left = 0;
		int top = 0;
		View v = contentView;
		while (v != null && v != this) {
			left += v.getLeft();
			top += v.getTop();
			// Adds each ancestor's left and top up to this card; the loop ends early if the chain
			// leaves the view tree.
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return x >= left && x < left + contentView.getWidth() && y >= top && y < top + contentView.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidable || animating) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because the card's own translation and rotation
				// change while it moves.
				downX = ev.getRawX();
				downY = ev.getRawY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getRawX() - downX;
				float dy = ev.getRawY() - downY;
				// Only a mostly horizontal move past the slop is taken from the children; vertical
				// moves stay with them.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					startDrag();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void startDrag() {
		dragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slidable || animating) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				dragging = false;
				// Claims the gesture only when pressed on contentView, so presses elsewhere go to
				// views below.
				return isOnContent(event.getX(), event.getY());
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downX;
				if (!dragging && Math.abs(dx) > touchSlop) {
					startDrag();
				}
				if (dragging) {
					setTranslationX(dx);
					if (getWidth() > 0) {
						// Example: a 1080-wide card dragged 540 px tilts 10 * 540 / 1080 = 5
						// degrees.
						setRotation(MAX_ROTATION * dx / getWidth());
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					release();
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}

	private void release() {
		float dx = getTranslationX();
		// Example: width 900 needs more than 300 px to fly out, and the target is then 1350 or
		// -1350.
		if (getWidth() > 0 && Math.abs(dx) > getWidth() / 3f) {
			// 飞出去
			animating = true;
			float target = (dx > 0 ? 1.5f : -1.5f) * getWidth();
			animate().translationX(target).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					animating = false;
					if (slidOutListener != null) {
						slidOutListener.onSlidOut(SlidingCard.this);
					}
				}
			}).start();
		} else {
			// 弹回原位
			animate().translationX(0).rotation(0).setDuration(ANIM_DURATION).start();
		}
	}
}
