/*
 * Draws the image drawable clipped to a circle or a rounded rectangle, scaled to cover the view in
 * the manner of centerCrop. onDraw turns whatever drawable is set into a bitmap. It uses that
 * bitmap as a clamped BitmapShader whose matrix scales and centres it, and fills the shape with
 * that paint instead of calling the ImageView drawing. In circle mode onMeasure forces a square
 * size, and setType triggers a new measure and draw when the mode changes.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆形 / 圆角图片
 * type 0：圆形（头像），type 1：圆角矩形
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	/**
	 * Values other than TYPE_ROUND are drawn as a circle, but only TYPE_CIRCLE gets the square
	 * measuring.
	 */
	private int type = TYPE_CIRCLE;
	/** 圆角半径，默认5dp */
	private int borderRadius;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private final RectF roundRect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
	}

	/**
	 * @param type 0 圆形，1 圆角
	 */
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			// Layout is requested because circle mode changes the measured size, not only the
			// drawing.
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (type == TYPE_CIRCLE) {
			// 圆形取宽高较小的一边，保证是正方形
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			// Example: a measured size of 120 by 80 becomes 80 by 80.
			setMeasuredDimension(size, size);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = drawableToBitmap(getDrawable());
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn for a missing or empty image or before the view has a size, because the
		// scale below would divide by zero.
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || width <= 0 || height <= 0) {
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// centerCrop：按较大的比例缩放，让图片铺满整个区域
		float scale = Math.max(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
		// For a 100x50 bitmap in a 200x200 view the scale is max(2, 4) = 4, giving 400x200. The
		// translate is then (200 - 400) / 2 = -100 horizontally and 0 vertically, so the middle of
		// the image shows.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f,
				(height - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		if (type == TYPE_ROUND) {
			roundRect.set(0, 0, width, height);
			canvas.drawRoundRect(roundRect, borderRadius, borderRadius, bitmapPaint);
		} else {
			// Using the shorter side keeps the circle inside the view if the final size is not
			// square.
			float radius = Math.min(width, height) / 2f;
			canvas.drawCircle(width / 2f, height / 2f, radius, bitmapPaint);
		}
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// Bitmap drawables are used directly, with no copy or redraw.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			// 纯色等没有固有尺寸的drawable按控件大小绘制
			w = getWidth();
			h = getHeight();
		}
		// Still no size, as before layout, so nothing is drawn this frame.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// For non-bitmap drawables, a new bitmap is created and painted on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
