/*
 * Image button that draws its content description as centred black text on top of its normal
 * drawing. setBackgroundResource also looks for a string resource with the same entry name as the
 * new background. When one exists, it becomes the description, so changing the image also changes
 * the caption.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 图上写字的ImageButton：图是纯色占位，把contentDescription的字写在图中间；
 * 用setBackgroundResource换图时，若有同名的字符串（如drawable/crossing与string/crossing），字也跟着换
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		// Zero means no resource, so no name lookup is done. getIdentifier returns 0 when no
		// string of that name exists, and the earlier description is then kept.
		int words = resid == 0 ? 0 : getResources().getIdentifier(getResources().getResourceEntryName(resid), "string", getContext().getPackageName());
		if (words != 0) {
			setContentDescription(getResources().getString(words));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null) {
			// A baseline at half of height minus ascent and descent centres the text vertically.
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
