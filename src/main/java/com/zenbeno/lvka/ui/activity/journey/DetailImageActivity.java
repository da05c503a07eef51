/*
 * Shows one image full screen and offers to save it to the device or, for an article item, to
 * delete it on the server. With the intent extra "flag" equal to "1", the image address comes
 * straight from the "uri" extra. Otherwise a serialized ArticleItems is expected, its image path
 * is joined to the server base, and the title bar's right text becomes a delete action. The url
 * field is shared by init and the save handler, and both hide or skip saving unless it contains
 * "http".
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

public class DetailImageActivity extends TopTemplate {
	private ImageView imageView, saveBtn;
	/**
	 * Starts empty and is set once in init; the save click handler reads it later.
	 */
	private String url = "";
	private ArticleItems articleItems;

	/**
	 * Inflates the big-image layout into the container supplied by the template and wires the save
	 * button to this activity's onClick before choosing a display mode.
	 */
	@Override
	protected void init(LinearLayout ll) {
		ll.addView(getLayoutInflater().inflate(R.layout.activity_bigimage, null), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		imageView = (ImageView) findViewById(R.id.big_img);
		saveBtn = (ImageView) findViewById(R.id.save);
		saveBtn.setOnClickListener(this);
		setOurTitle("查看大图");
		String flag = getIntent().getStringExtra("flag");
		// Any flag other than "1", including a missing one, takes the article branch, which needs
		// an "articleItems" extra to be present.
		if (flag != null && "1".equals(flag)) {
			url = getIntent().getStringExtra("uri");
			finalBitmap.display(imageView, url);
		} else {
			rightTv.setText("删除本张");
			articleItems = (ArticleItems) getIntent().getSerializableExtra("articleItems");
			// The prefix literal starts with "http", so in this mode the save button always stays
			// visible.
			url = "http://203.0.113.10:8899" + articleItems.getContentImgpath();
			finalBitmap.display(imageView, url);
			rightTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (Utility.isNetworkAvailable(DetailImageActivity.this)) {
						progressDialog.show();
						// Sends the item id, its image id and its relative image path. The
						// progress dialog shown just before is closed in both callbacks.
						HttpAPI.deleteArticle(articleItems.getId(), "3", articleItems.getContentImgid(),
								articleItems.getContentImgpath(), new HttpCallBack() {

									@Override
									public void onSuccess(String result) {
										if (result != null) {
											ResultBean result2 = JSON.parseObject(result, ResultBean.class);
											// Code "100" means success. The returned intent
											// carries no extras, so the caller learns of the
											// deletion only from RESULT_OK.
											if ("100".equals(result2.getCode())) {
												Toasts.makeText(DetailImageActivity.this, "删除成功！");
												Intent intent = new Intent(DetailImageActivity.this,
														ReleasePhotoActivity.class);
												setResult(RESULT_OK, intent);
												finish();
											} else {
												Toasts.makeText(DetailImageActivity.this, result2.getMsg());
											}
										}
										// Runs for a null result too, so the spinner closes on
										// every response.
										progressDialog.cancel();
									}

									@Override
									public void onFailure(int errorNo, String strMsg) {
										progressDialog.cancel();
									}

								});
					} else {
						Toasts.makeText(DetailImageActivity.this, getResources().getString(R.string.no_net));
					}

				}
			});
		}
		// A local path cannot be downloaded by the HTTP client, so saving is hidden.
		if (!url.contains("http")) {
			saveBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saving asks for confirmation first and only runs for web addresses.
		case R.id.save:
			Logs.e("0000000000000000000000000000000000000000");
			if (url.contains("http")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DetailImageActivity.this);
				builder.setMessage("保存图片");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The file name embeds the current millisecond count, giving names like
						// lvka<millis>.jpg, so each save creates a new file under
						// Constants.LKFile.
						HttpAPI.kjHttp.download(Constants.LKFile + "/lvka" + System.currentTimeMillis() + ".jpg", url,
								new HttpCallBack() {

									@Override
									public void onSuccess(String t) {
										Toasts.makeText(DetailImageActivity.this, "保存成功");
									}

									@Override
									public void onPreStart() {
										Logs.i(" onPreStart()");
										super.onPreStart();
									}

									@Override
									public void onLoading(long count, long current) {
										Logs.i("count=====" + count + "current=====" + current);
										super.onLoading(count, current);
									}

									@Override
									public void onFailure(int errorNo, String strMsg) {
										Toasts.makeText(DetailImageActivity.this, "保存失败，请重新保存");
									}

								});
						// Closes the dialog right away. The download keeps running and reports its
						// outcome only through the toasts above.
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog d = builder.create();
				d.show();
			}
			break;

		}
		// Every click, save included, is also passed on to TopTemplate's handler.
		super.onClick(v);
	}
}
