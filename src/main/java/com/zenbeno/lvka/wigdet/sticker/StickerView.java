/*
 * Holds a stack of bitmaps, each placed in the view by its own Matrix and drawn in list order, so
 * the last one is on top. A touch picks the topmost sticker under the finger, moves it to the end
 * of the list and starts one of three modes. It can drag, rotate and scale around the sticker's
 * centre with the bottom-right handle, or zoom and rotate with two fingers around their midpoint.
 * The selected sticker, current, gets a border, a delete circle at its top-left corner and a
 * handle at its bottom-right. The shared points array holds the mapped corners and is refilled by
 * mapCorners before each use.
 */
package com.zenbeno.lvka.wigdet.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸层：可放多张贴纸，选中的贴纸显示边框，左上角的圆钮删除，右下角的圆钮拖动旋转缩放；
 * 单指拖动移动，双指缩放旋转。锁定（setLooked(true)）后只显示贴纸、不响应触摸
 * 没点在贴纸上的触摸不处理，交给下面的View
 */
public class StickerView extends View {

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ROTATE_SCALE = 2;
	private static final int MODE_ZOOM = 3;

	/** 贴纸最小边长 */
	private static final float MIN_STICKER_SIZE = 30f;

	/**
	 * bitmap stays in its own pixel space; matrix maps those pixels into view coordinates.
	 */
	private static class Sticker {
		final Bitmap bitmap;
		final Matrix matrix = new Matrix();

		Sticker(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	private final List<Sticker> stickers = new ArrayList<>();
	/**
	 * The selected sticker; it is either an element of stickers or null.
	 */
	private Sticker current;
	private boolean looked;
	private int mode = MODE_NONE;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleRadius;

	private float lastX;
	private float lastY;
	private float lastDistance;
	private float lastAngle;
	/**
	 * Scratch buffer for the four mapped corners as x,y pairs; every mapCorners call overwrites
	 * it, so read it right after.
	 */
	private final float[] points = new float[8];
	private final float[] tmpPoint = new float[2];
	private final Matrix invertMatrix = new Matrix();

	public StickerView(Context context) {
		this(context, null);
	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handleRadius = dp(11);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(dp(1));
		borderPaint.setColor(Color.WHITE);
		deletePaint.setColor(Color.parseColor("#ee4444"));
		handlePaint.setColor(Color.parseColor("#3399ff"));
		iconPaint.setColor(Color.WHITE);
		iconPaint.setStrokeWidth(dp(2));
		iconPaint.setStrokeCap(Paint.Cap.ROUND);
		iconPaint.setStyle(Paint.Style.STROKE);
	}

	private float dp(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 锁定：true时隐藏边框和按钮、不能编辑（预览、截图前调用）
	 */
	public void setLooked(boolean looked) {
		this.looked = looked;
		// Clearing the mode means a gesture cut off by locking does not resume on later move
		// events after unlocking.
		mode = MODE_NONE;
		invalidate();
	}

	/**
	 * 加一张贴纸，水平居中，中心放在centerY处，宽度不超过本View宽度的三分之一，并选中它
	 */
	public void addSticker(Bitmap bitmap, int centerY) {
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return;
		}
		Sticker sticker = new Sticker(bitmap);
		// getWidth() is 0 before layout, so the screen width is used instead.
		int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// Example: a 1080 view and a 600-wide bitmap give 1080 / 3 / 600 = 0.6; a 200-wide bitmap
		// gives 1.8, capped at 1, so a bitmap is never enlarged.
		float scale = Math.min(1f, viewWidth / 3f / bitmap.getWidth());
		sticker.matrix.postScale(scale, scale);
		// Centres the scaled bitmap: a 600x400 bitmap at 0.6 in a 1080 view gets left 540 - 180 =
		// 360 and top centerY - 120.
		sticker.matrix.postTranslate(viewWidth / 2f - bitmap.getWidth() * scale / 2f,
				centerY - bitmap.getHeight() * scale / 2f);
		stickers.add(sticker);
		current = sticker;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Sticker sticker : stickers) {
			canvas.drawBitmap(sticker.bitmap, sticker.matrix, bitmapPaint);
		}
		// Locked or nothing selected: only the bitmaps are drawn.
		if (looked || current == null) {
			return;
		}
		mapCorners(current);
		// 边框：左上、右上、右下、左下
		for (int i = 0; i < 4; i++) {
			// Wraps 3 back to 0 so the fourth edge joins bottom-left to top-left.
			int j = (i + 1) % 4;
			canvas.drawLine(points[i * 2], points[i * 2 + 1], points[j * 2], points[j * 2 + 1], borderPaint);
		}
		// 删除钮（左上角）：红底白叉
		float dx = points[0];
		float dy = points[1];
		float r = handleRadius;
		canvas.drawCircle(dx, dy, r, deletePaint);
		float s = r * 0.45f;
		canvas.drawLine(dx - s, dy - s, dx + s, dy + s, iconPaint);
		canvas.drawLine(dx - s, dy + s, dx + s, dy - s, iconPaint);
		// 旋转缩放钮（右下角）：蓝底白色斜箭头
		float hx = points[4];
		float hy = points[5];
		canvas.drawCircle(hx, hy, r, handlePaint);
		canvas.drawLine(hx - s, hy - s, hx + s, hy + s, iconPaint);
		// These two short lines form the arrowhead at the bottom-right end of the diagonal.
		canvas.drawLine(hx + s, hy + s, hx + s, hy, iconPaint);
		canvas.drawLine(hx + s, hy + s, hx, hy + s, iconPaint);
	}

	/**
	 * 算出贴纸四个角在本View中的坐标，存到points：左上、右上、右下、左下
	 */
	private void mapCorners(Sticker sticker) {
		float w = sticker.bitmap.getWidth();
		float h = sticker.bitmap.getHeight();
		points[0] = 0;
		points[1] = 0;
		points[2] = w;
		points[3] = 0;
		points[4] = w;
		points[5] = h;
		points[6] = 0;
		points[7] = h;
		sticker.matrix.mapPoints(points);
	}

	private float[] center(Sticker sticker) {
		float[] c = {sticker.bitmap.getWidth() / 2f, sticker.bitmap.getHeight() / 2f};
		sticker.matrix.mapPoints(c);
		return c;
	}

	private boolean inCircle(float x, float y, float cx, float cy) {
		// The hit area is 1.6 times the drawn radius, so with an 11 dp button a touch within 17.6
		// dp of the corner counts.
		float touchRadius = handleRadius * 1.6f;
		return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= touchRadius * touchRadius;
	}

	private boolean contains(Sticker sticker, float x, float y) {
		// A matrix that cannot be inverted gives no hit.
		if (!sticker.matrix.invert(invertMatrix)) {
			return false;
		}
		tmpPoint[0] = x;
		tmpPoint[1] = y;
		// Maps the touch back into bitmap pixels, so rotated and scaled stickers are tested
		// against their real outline, not a bounding box.
		invertMatrix.mapPoints(tmpPoint);
		return tmpPoint[0] >= 0 && tmpPoint[0] <= sticker.bitmap.getWidth()
				&& tmpPoint[1] >= 0 && tmpPoint[1] <= sticker.bitmap.getHeight();
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	private static float angle(float x1, float y1, float x2, float y2) {
		// Result is in degrees between -180 and 180, measured from the first point to the second.
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/**
	 * 以(px, py)为中心缩放并旋转当前贴纸，缩放后边长不小于MIN_STICKER_SIZE
	 */
	private void scaleAndRotate(float scale, float degrees, float px, float py) {
		mapCorners(current);
		float width = distance(points[0], points[1], points[2], points[3]);
		float height = distance(points[0], points[1], points[6], points[7]);
		// Only shrinking is refused: if the shorter drawn side times scale falls below 30 px,
		// scale becomes 1 but rotation still applies. Example: shorter side 40 with scale 0.7
		// gives 28, so the scale step is dropped.
		if (scale < 1f && Math.min(width, height) * scale < MIN_STICKER_SIZE) {
			scale = 1f;
		}
		// Both use the same pivot, so the pivot point stays fixed on screen.
		current.matrix.postScale(scale, scale, px, py);
		current.matrix.postRotate(degrees, px, py);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (looked) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Each gesture starts with no mode until a target is found below.
				mode = MODE_NONE;
				if (current != null) {
					mapCorners(current);
					// The selected sticker's buttons are tested before any sticker body, so they
					// win even where they overlap another sticker.
					if (inCircle(x, y, points[0], points[1])) {
						// 删除
						stickers.remove(current);
						current = null;
						invalidate();
						return true;
					}
					if (inCircle(x, y, points[4], points[5])) {
						float[] c = center(current);
						mode = MODE_ROTATE_SCALE;
						// Starting distance and angle from the centre to the finger; each move
						// applies the ratio and difference against these.
						lastDistance = distance(c[0], c[1], x, y);
						lastAngle = angle(c[0], c[1], x, y);
						disallowParentIntercept();
						return true;
					}
				}
				// 从上往下找按到的贴纸
				Sticker hit = null;
				// Searches from the end of the list, which is drawn last and so lies on top.
				for (int i = stickers.size() - 1; i >= 0; i--) {
					if (contains(stickers.get(i), x, y)) {
						hit = stickers.get(i);
						break;
					}
				}
				if (hit == null) {
					if (current != null) {
						current = null;
						invalidate();
					}
					// Returning false on ACTION_DOWN leaves the touch to views underneath, and
					// this view gets no further events of that gesture.
					return false;
				}
				// 选中的贴纸放到最上层
				stickers.remove(hit);
				stickers.add(hit);
				current = hit;
				mode = MODE_DRAG;
				lastX = x;
				lastY = y;
				disallowParentIntercept();
				invalidate();
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Two-finger mode starts only when the first finger has already selected a
				// sticker.
				if (current != null && event.getPointerCount() >= 2) {
					mode = MODE_ZOOM;
					lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
					lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (current == null) {
					return true;
				}
				if (mode == MODE_DRAG) {
					current.matrix.postTranslate(x - lastX, y - lastY);
					lastX = x;
					lastY = y;
					invalidate();
				} else if (mode == MODE_ROTATE_SCALE) {
					float[] c = center(current);
					float newDistance = distance(c[0], c[1], x, y);
					float newAngle = angle(c[0], c[1], x, y);
					// A zero starting distance would divide by zero, so that step only records the
					// new values. Example: the finger moving from 100 to 150 px from the centre
					// and from 0 to 30 degrees scales by 1.5 and rotates 30 degrees.
					if (lastDistance > 0) {
						scaleAndRotate(newDistance / lastDistance, newAngle - lastAngle, c[0], c[1]);
					}
					lastDistance = newDistance;
					lastAngle = newAngle;
					invalidate();
				} else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
					float x0 = event.getX(0);
					float y0 = event.getY(0);
					float x1 = event.getX(1);
					float y1 = event.getY(1);
					float newDistance = distance(x0, y0, x1, y1);
					float newAngle = angle(x0, y0, x1, y1);
					if (lastDistance > 0) {
						scaleAndRotate(newDistance / lastDistance, newAngle - lastAngle, (x0 + x1) / 2f, (y0 + y1) / 2f);
					}
					lastDistance = newDistance;
					lastAngle = newAngle;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				// 抬起一个手指后回到单指拖动，以剩下的手指为准
				if (mode == MODE_ZOOM) {
					mode = MODE_DRAG;
					// The lifted finger is at getActionIndex(); the other of the first two
					// pointers becomes the drag reference, so the next drag step starts from where
					// it is.
					int remain = event.getActionIndex() == 0 ? 1 : 0;
					lastX = event.getX(remain);
					lastY = event.getY(remain);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mode = MODE_NONE;
				return true;
			default:
				return true;
		}
	}

	private void disallowParentIntercept() {
		if (getParent() != null) {
			// Stops a scrolling parent from taking over the gesture once a sticker or handle has
			// been grabbed.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}
}
