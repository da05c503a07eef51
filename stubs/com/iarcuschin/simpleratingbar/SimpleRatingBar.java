// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), which no registry serves: own
// code written from the app's calls. A row of stars (5 unless android:numStars says otherwise),
// filled up to the rating; a touch sets the rating in whole stars unless the bar is an
// indicator or disabled. Also reads android:rating, android:stepSize and android:isIndicator.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;

    private int numberOfStars = 5;
    private float stepSize = 1f;
    private float rating;
    private boolean indicator;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // This stub takes its settings from android: attributes (numStars, stepSize,
            // isIndicator, rating), while the library reads its own srb_-prefixed attributes, so a
            // layout that sets those gets only the defaults here.
            numberOfStars = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "numStars", numberOfStars));
            stepSize = attrs.getAttributeFloatValue(ANDROID_NS, "stepSize", stepSize);
            if (stepSize <= 0) {
                stepSize = 1f;
            }
            indicator = attrs.getAttributeBooleanValue(ANDROID_NS, "isIndicator", false);
            rating = clamp(attrs.getAttributeFloatValue(ANDROID_NS, "rating", 0f));
        }
        fill.setStyle(Paint.Style.FILL);
        // Fill and border colours are fixed in this stub, while the library lets them be set from
        // layout attributes and setters.
        fill.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(Math.max(1f, density));
        border.setColor(Color.rgb(0xFF, 0xB4, 0x00));
    }

    public void setRating(float rating) {
        this.rating = clamp(rating);
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, false);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = Math.round(18 * density);
        int gap = Math.round(4 * density);
        int width = getPaddingLeft() + getPaddingRight() + numberOfStars * starSize + (numberOfStars - 1) * gap;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom()) * 0.9f;
        if (size <= 0) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < numberOfStars; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            starPath(cx, cy, size / 2f);
            float part = Math.max(0f, Math.min(1f, rating - i));
            if (part > 0) {
                canvas.save();
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * part, cy + size / 2f);
                canvas.drawPath(star, fill);
                canvas.restore();
            }
            canvas.drawPath(star, border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float stars = (event.getX() - getPaddingLeft()) / cellWidth();
                float stepped = (float) Math.ceil(stars / stepSize) * stepSize;
                float next = clamp(stepped);
                if (next != rating) {
                    rating = next;
                    invalidate();
                    if (listener != null) {
                        listener.onRatingChanged(this, rating, true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float cellWidth() {
        return Math.max(1f, (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numberOfStars);
    }

    private float clamp(float value) {
        return Math.max(0f, Math.min(numberOfStars, value));
    }

    /** A five-pointed star of outer radius r around (cx, cy). */
    private void starPath(float cx, float cy, float r) {
        star.reset();
        float inner = r * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float rad = (k % 2 == 0) ? r : inner;
            float x = cx + (float) (rad * Math.cos(angle));
            float y = cy - (float) (rad * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
