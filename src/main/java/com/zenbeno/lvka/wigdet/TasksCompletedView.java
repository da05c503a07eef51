/*
 * Draws a percentage as a ring: a faint full circle as the track, a round-capped arc clockwise
 * from the top for the value, and the number with a percent sign centred inside. setProgress
 * clamps the value and schedules a redraw. onDraw works out the ring size from the view's padded
 * box on every pass.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度：灰色底环上从12点方向顺时针画出进度，中间显示百分比
 */
public class TasksCompletedView extends View {

	private static final int TOTAL_PROGRESS = 100;

	private final Paint ringBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float strokeWidth;
	private int progress;

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TasksCompletedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		ringBgPaint.setStyle(Paint.Style.STROKE);
		ringBgPaint.setStrokeWidth(strokeWidth);
		ringBgPaint.setColor(Color.parseColor("#4DFFFFFF"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		ringPaint.setColor(Color.parseColor("#FFD301"));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	/**
	 * @param progress 百分比，0～100，超出的按边界画
	 */
	public void setProgress(int progress) {
		// Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(TOTAL_PROGRESS, progress));
		// postInvalidate can be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the smaller padded side minus half the stroke, so the outer edge of
		// the stroke touches the box. A 100-pixel side with a 10-pixel stroke gives 45.
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - strokeWidth / 2f;
		if (radius <= 0) {
			return;
		}
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, ringBgPaint);
		// At zero only the track and the "0%" text are drawn.
		if (progress > 0) {
			// -90 degrees is twelve o'clock; 25 percent sweeps 90 degrees, ending at three
			// o'clock.
			canvas.drawArc(oval, -90, 360f * progress / TOTAL_PROGRESS, false, ringPaint);
		}
		String text = progress + "%";
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// and centres the glyphs vertically on cy.
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
	}
}
