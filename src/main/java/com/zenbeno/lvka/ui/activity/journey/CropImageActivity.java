/*
 * Crops the largest centred region of an image file at a requested aspect ratio and saves it as a
 * JPEG. onCreate reads the path and target size, runs crop once and shows the result; if no bitmap
 * comes back, it cancels at once. The OK button writes the kept bitmap through save and returns
 * its absolute path under "PATH", while cancel returns RESULT_CANCELED.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.PromptManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：从 extra "PATH" 的图片中间按 cropWidth:cropHeight 的比例裁出一块，
 * 比 cropWidth x cropHeight 大时缩到这个尺寸。确定后把新图片的路径放在 extra "PATH" 中返回。
 */
public class CropImageActivity extends BaseActivity {

	/** 读入原图时的最大边长 */
	private static final int MAX_SIDE = 2048;

	/**
	 * Set in onCreate and read when OK is pressed; it is non-null whenever the preview is showing.
	 */
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);
		ImageView preview = (ImageView) findViewById(R.id.crop_image_preview);
		findViewById(R.id.crop_image_cancel).setOnClickListener(this);
		findViewById(R.id.crop_image_ok).setOnClickListener(this);

		String path = getIntent().getStringExtra("PATH");
		int cropWidth = getIntent().getIntExtra("cropWidth", 0);
		int cropHeight = getIntent().getIntExtra("cropHeight", 0);
		cropped = crop(path, cropWidth, cropHeight);
		if (cropped == null) {
			PromptManager.showToast(this, "图片无法打开");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		preview.setImageBitmap(cropped);
	}

	private static Bitmap crop(String path, int cropWidth, int cropHeight) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This first pass reads only the dimensions, without allocating pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		// Doubles the sample size until both sides fit within MAX_SIDE; a 5000x3000 image needs
		// sample 4, which decodes to about 1250x750.
		while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		// A zero or negative size, including a missing extra, falls back to a square with the
		// shorter side.
		if (cropWidth <= 0 || cropHeight <= 0) {
			// 没给尺寸时裁成正方形
			cropWidth = Math.min(w, h);
			cropHeight = cropWidth;
		}
		// 按比例取中间最大的一块
		int cw = w;
		// Starts from the full width and derives the height from the ratio; if that is too tall,
		// the full height is used instead. With 1200x800 at 4:3, ch is 900, which is more than
		// 800, so ch becomes 800 and cw 1066. The long multiply keeps the product from overflowing
		// int.
		int ch = (int) ((long) w * cropHeight / cropWidth);
		if (ch > h) {
			ch = h;
			cw = (int) ((long) h * cropWidth / cropHeight);
		}
		cw = Math.max(1, cw);
		// Both sizes are at least one pixel, because createBitmap rejects zero.
		ch = Math.max(1, ch);
		Bitmap result = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
		// Scales down only when the crop is larger in both dimensions, so a smaller crop keeps its
		// size; in the example above with a 400x300 target, 1066x800 becomes 400x300.
		if (cw > cropWidth && ch > cropHeight) {
			result = Bitmap.createScaledBitmap(result, cropWidth, cropHeight, true);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_image_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.crop_image_ok:
			String path = save(cropped);
			if (path == null) {
				PromptManager.showToast(this, "保存失败");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("PATH", path);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	private static String save(Bitmap bitmap) {
		File dir = new File(Constants.LKImageFile);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The timestamp in the name gives each save its own file.
		File file = new File(dir, "img_crop" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			// Returning null makes onClick show the failure toast and keep the screen open.
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
