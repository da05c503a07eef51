/*
 * Shows the image at the path passed as "ID" for list slot "position", and can delete that slot
 * from MyAdapter.mSelectedImage or replace it with an edited copy. lastPath holds the newest
 * edited file and is shared by saveBitmapFile, cropImg and onActivityResult; an empty string means
 * nothing has been edited. On save, a non-empty lastPath replaces slot position in both Bimp.drr
 * (path) and Bimp.bmp (decoded bitmap), keeping the two lists aligned.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.getImages.MyAdapter;
import com.zenbeno.lvka.util.getImg.Bimp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditImgActivity extends BaseActivity implements View.OnClickListener {

	private ImageView bigImg;
	private Bitmap bitmap;
	private ImageView deleteImg;
	/**
	 * Request code for CropImageActivity, matched in onActivityResult.
	 */
	private int CROP = 1;
	private String imagePath;
	private String lastPath = "";
	private int position;
	Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_img);
		initView();
	}

	private void initView() {
		bigImg = (ImageView) findViewById(R.id.big_img);
		deleteImg = (ImageView) findViewById(R.id.delete_img);
		imagePath = getIntent().getStringExtra("ID");
		// Defaults to 0 when the caller passes no position.
		position = getIntent().getIntExtra("position", 0);
		finalBitmap.display(bigImg, imagePath);
		deleteImg.setOnClickListener(this);
		findViewById(R.id.back_layout).setOnClickListener(this);
	}

	/**
	 * Runs a garbage collection and then builds decode options. An inSampleSize of 2, for example,
	 * decodes at half width and half height, which is a quarter of the pixels.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * 将图片写入到磁盘
	 * 
	 * @param bitmap
	 *            要保存的图片
	 */
	public void saveBitmapFile(Bitmap bitmap) {
		File file;
		// The first save creates a new file named with the current time under
		// Constants.LKImageFile and remembers it. Later saves overwrite that same file, so one
		// session leaves one edited file.
		if ("".equals(lastPath)) {
			String path = Constants.LKImageFile + "/img_edit" + System.currentTimeMillis() + ".jpg";
			file = new File(path);
			lastPath = path;
		} else {
			file = new File(lastPath);
		}
		Logs.e("lastPath========" + lastPath);
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// JPEG at quality 100, so the only loss is the JPEG encoding itself.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中
			bos.flush();// 输出
			bos.close();// 关闭

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View paramView) {

		switch (paramView.getId()) {
		case R.id.back_layout:
			onBackPressed();
			break;
		case R.id.save_img:
			// With no edit, the shared lists are left untouched.
			if (!"".equals(lastPath)) {
				// List.set needs position to be inside the current list size.
				Bimp.drr.set(position, lastPath);
				bitmap = BitmapFactory.decodeFile(lastPath);
				Bimp.bmp.set(position, bitmap);
			}

			finish();
			break;
		case R.id.delete_img:
			Intent intent = new Intent(this, ReleasePhotoActivity.class);
			// With a single selection left, the whole list is cleared; otherwise only the entry
			// for position is removed. Both branches report RESULT_OK.
			if (MyAdapter.mSelectedImage.size() == 1) {
				MyAdapter.mSelectedImage.clear();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				MyAdapter.mSelectedImage.remove(position);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Hands the current image (the latest edit, or the original) to CropImageActivity with the
	 * wanted size; the result arrives under request code CROP.
	 */
	private void cropImg(int cropWidth, int cropHeight) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		String path = imagePath;
		// After this, lastPath is non-empty, so a later save commits it even if the crop is
		// cancelled; in that case it stores the original path.
		if ("".equals(lastPath)) {
			lastPath = imagePath;
		}
		intent = new Intent(EditImgActivity.this, CropImageActivity.class);
		intent.putExtra("PATH", lastPath);
		Logs.e("剪裁lastPath====" + lastPath);
		intent.putExtra("cropWidth", cropWidth);
		intent.putExtra("cropHeight", cropHeight);

		startActivityForResult(intent, CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logs.e("requestCode==" + requestCode + "resultCode==" + resultCode);
		if (requestCode == CROP) {
			if (resultCode == RESULT_OK) {
				// The cropped file becomes lastPath, so the next crop builds on it and save
				// commits it.
				String path = data.getStringExtra("PATH");

				lastPath = path;

				Bitmap bitmap = BitmapFactory.decodeFile(path);

				bigImg.setImageBitmap(bitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
