/*
 * Draws a cover-flow effect on a Gallery by giving each child a static 3D transformation. The
 * horizontal center of the padded area is cached whenever the size changes. For each child, the
 * distance of its center from that point, counted in child widths, sets a Y-axis rotation and a
 * depth offset. A Camera builds these into the child's transformation matrix.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流效果的Gallery：中间一项正对屏幕，两侧的项绕Y轴转开并缩小
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	/** 两侧项的最大旋转角度 */
	private static final int MAX_ROTATION_ANGLE = 50;
	/** 中间项拉近的距离（负值），转角越大拉近越少 */
	private static final int MAX_ZOOM = -120;

	private final Camera camera = new Camera();
	/**
	 * Set in onSizeChanged; it stays 0 until the first size change.
	 */
	private int coveflowCenter;

	public GalleryFlow(Context context) {
		super(context);
		init();
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 打开静态变换，getChildStaticTransformation才会被调用
		setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		coveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = getCenterOfView(child);
		int childWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (childWidth <= 0 || childCenter == coveflowCenter) {
			transformImageBitmap(child, t, 0);
		} else {
			// 离中心越远转得越多，最多MAX_ROTATION_ANGLE度
			int rotationAngle = (int) (((float) (coveflowCenter - childCenter) / childWidth) * MAX_ROTATION_ANGLE);
			if (Math.abs(rotationAngle) > MAX_ROTATION_ANGLE) {
				rotationAngle = rotationAngle < 0 ? -MAX_ROTATION_ANGLE : MAX_ROTATION_ANGLE;
			}
			transformImageBitmap(child, t, rotationAngle);
		}
		return true;
	}

	private void transformImageBitmap(View child, Transformation t, int rotationAngle) {
		// save and restore keep the camera's translations and rotation from piling up across
		// children.
		camera.save();
		Matrix matrix = t.getMatrix();
		int height = child.getHeight();
		int width = child.getWidth();
		int rotation = Math.abs(rotationAngle);
		camera.translate(0.0f, 0.0f, 100.0f);
		// The net depth starts at +100. At rotation 0 the zoom step adds -120, giving -20, the
		// closest. At 30 it adds -75, giving 25. At the clamped 50 the step is skipped, leaving
		// 100, the farthest.
		if (rotation < MAX_ROTATION_ANGLE) {
			// 转角越大推得越远，看起来越小
			float zoomAmount = (float) (MAX_ZOOM + (rotation * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
		}
		camera.rotateY(rotationAngle);
		camera.getMatrix(matrix);
		// 绕子项中心变换
		matrix.preTranslate(-(width / 2f), -(height / 2f));
		matrix.postTranslate(width / 2f, height / 2f);
		camera.restore();
	}
}
