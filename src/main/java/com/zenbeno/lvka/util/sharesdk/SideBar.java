/*
 * Draws the 27 index letters evenly down the view and turns touches into letter choices.
 * dispatchTouchEvent maps the touch y to a letter index. When the index changes, it highlights the
 * letter, calls the listener and updates the dialog. On release or cancel it clears the highlight,
 * the tinted background and the dialog. choose is the state shared between touch handling and
 * onDraw.
 */
package com.zenbeno.lvka.util.sharesdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的 A-Z 字母索引条。按住滑动时回调当前字母，并在 setTextView 给的 TextView 中放大显示。
 * util.sort.SideBar 继承它，所以布局里写 util.sort.SideBar 时两个包的引用都能用。
 */
public class SideBar extends View {

    /** 索引字母 */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前选中的字母序号，-1 表示没有 */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 触摸时显示当前字母的 TextView */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Before layout there is no height, so there is nothing to draw.
        if (height == 0) {
            return;
        }
        // Integer slot height: at 550 px each slot is 550 / 27 = 20 px, and the last 10 px stay
        // blank.
        int singleHeight = height / LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LETTERS.length; i++) {
            // Reset for each letter so the fake bold set for the chosen letter does not carry over
            // to the letters after it.
            paint.reset();
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text is 12 dp unless that exceeds 80% of a slot. At density 3 with 20 px slots, the
            // size is min(36, 16) = 16 px.
            paint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
            if (i == choose) {
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i, so letter 0 is drawn with its baseline at
            // one slot height.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = choose;
        // Example: height 540, y 100 → 100 / 540 * 27 ≈ 5.0 → index 5, "F". Touches above the view
        // give negative values and touches below give 27 or more; the range check further on drops
        // both.
        int c = getHeight() == 0 ? -1 : (int) (y / getHeight() * LETTERS.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#33000000"));
            // Only a change of letter fires, so sliding within one letter's slot does not repeat
            // the callback.
            if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(LETTERS[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Always consumes the event, so the bar keeps receiving the rest of a gesture after the
        // down.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /** 触摸的字母变化时回调 */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
