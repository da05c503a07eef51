/*
 * Side index bar that draws the 27 entries of LETTERS in equal vertical slots and reports which
 * one the finger is over. onTouchEvent maps the touch Y to a slot and stores it in choose. Only
 * when the slot changes does it call the listener and show the letter in an optional hint
 * TextView, and onDraw highlights the chosen slot. Lifting or cancelling the touch clears the
 * choice and hides the hint.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的A-Z索引栏：手指按下或滑过某个字母时回调这个字母，并在提示TextView里放大显示
 */
public class TestView extends View {

	/** 字母索引，非字母开头的条目排在最后，归到"#" */
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public interface OnTouchStringListener {
		/**
		 * Receives the LETTERS entry under the finger each time the touched slot changes.
		 */
		void setOnTouchStringLinster(String str);
	}

	private OnTouchStringListener listener;
	private TextView textView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index into LETTERS of the highlighted entry, or -1 while nothing is touched.
	 */
	private int choose = -1;

	public TestView(Context context) {
		this(context, null);
	}

	public TestView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/**
	 * 设置触摸时显示当前字母的提示框
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchStringLinster(OnTouchStringListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return;
		}
		// Each letter gets an equal slice of the padded height and is centred in it.
		float singleHeight = (float) height / LETTERS.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float centerY = getPaddingTop() + singleHeight * i + singleHeight / 2f;
			canvas.drawText(LETTERS[i], x, centerY - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: a padded height of 540 gives 20 pixels per letter, and Y = 105 below the top
		// padding gives index 5, F. A touch just above the padding gives a small negative value
		// that the int cast truncates to 0, so it selects A.
		int index = height <= 0 ? -1
				: (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Only a change of slot fires the callback, so sliding within one letter does not
				// repeat it. Indexes outside 0..26 are ignored, but the event is still consumed.
				if (index != choose && index >= 0 && index < LETTERS.length) {
					choose = index;
					if (listener != null) {
						listener.setOnTouchStringLinster(LETTERS[index]);
					}
					if (textView != null) {
						textView.setText(LETTERS[index]);
						textView.setVisibility(View.VISIBLE);
					}
					invalidate();
				}
				// Returning true for every action keeps the gesture coming here, so MOVE and UP
				// events follow the DOWN.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				if (textView != null) {
					// INVISIBLE rather than GONE keeps the layout space of the hint.
					textView.setVisibility(View.INVISIBLE);
				}
				invalidate();
				return true;
			default:
				return true;
		}
	}
}
