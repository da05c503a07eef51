/*
 * Plays a GIF resource by decoding it into a Movie and drawing the frame for the elapsed time on
 * each draw. setMovieResource decodes the resource and resets the clock. onMeasure sizes the view
 * to the movie plus padding, and onLayout computes a scale and offset that fit and center it.
 * onDraw picks the frame from uptime modulo duration and schedules the next frame while shown.
 * With no usable movie, the view measures like a plain View and draws nothing.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用Movie播放GIF资源的View
 * 资源解码不出（不是GIF）时什么也不画
 */
public class GifMovieView extends View {

	/** Movie没有时长时按1秒循环 */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private Movie movie;
	/**
	 * Zero means not started; the first draw after a reset records the start time.
	 */
	private long movieStart;
	private int currentAnimationTime;
	private float scale = 1f;
	private float left;
	private float top;

	public GifMovieView(Context context) {
		super(context);
		init();
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Movie.draw不支持硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要播放的GIF资源（raw或drawable里的gif文件）
	 */
	public void setMovieResource(int movieResId) {
		movie = null;
		InputStream is = null;
		try {
			is = getResources().openRawResource(movieResId);
			movie = Movie.decodeStream(is);
		} catch (RuntimeException | UnsatisfiedLinkError e) {
			movie = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		// A zero-sized movie is dropped, so onLayout only ever divides by a positive movie width
		// and height.
		if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
			movie = null;
		}
		movieStart = 0;
		currentAnimationTime = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int movieWidth = movie.width();
		int movieHeight = movie.height();
		// resolveSize keeps the content size under UNSPECIFIED, caps it under AT_MOST, and
		// replaces it under EXACTLY.
		int width = resolveSize(movieWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(movieHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (movie == null) {
			return;
		}
		// 等比缩放到可用区域内并居中
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		scale = Math.min((float) availableWidth / movie.width(), (float) availableHeight / movie.height());
		// A non-positive scale appears when padding leaves no room; drawing then falls back to
		// scale 1.
		if (scale <= 0) {
			scale = 1f;
		}
		// Offsets are divided by scale because the canvas is scaled before drawing. For a 300x200
		// view with no padding and a 100x50 movie, scale is min(3, 4) = 3, left is 0 and top is
		// (200-150)/2/3 ≈ 8.33, which lands 25 px down on screen.
		left = (getWidth() - movie.width() * scale) / 2f / scale;
		top = (getHeight() - movie.height() * scale) / 2f / scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		updateAnimationTime();
		movie.setTime(currentAnimationTime);
		canvas.save();
		canvas.scale(scale, scale);
		movie.draw(canvas, left, top);
		canvas.restore();
		// When the view is not shown, no further frames are scheduled; onVisibilityChanged starts
		// them again.
		if (isShown()) {
			// 可见时逐帧刷新
			postInvalidateOnAnimation();
		}
	}

	private void updateAnimationTime() {
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		if (duration <= 0) {
			duration = DEFAULT_MOVIE_DURATION;
		}
		// For example, with a duration of 800 and 2050 ms elapsed, the frame time is 450, so
		// playback loops.
		currentAnimationTime = (int) ((now - movieStart) % duration);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// 重新可见时继续动画
		invalidate();
	}
}
