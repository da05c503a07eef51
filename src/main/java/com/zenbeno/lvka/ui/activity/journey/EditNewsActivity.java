/*
 * Edits a draft article: loads it from the server, lets the user change title, summary, location
 * and cover, manages its items, then saves it as a draft or publishes it. getArticle fills the
 * form and item list; it only fills fields that are empty, so a reload after adding an item keeps
 * the user's typing. The cover is picked from the gallery, cropped by the system crop activity
 * into coverFile, then compressed into upLoadFile, which saveAticleData uploads. Location comes
 * from CitySelectorActivity, and items are created or edited in TranslatePicture, whose RESULT_OK
 * triggers a reload. isPublish, set by the button pressed, makes saveAticleData check all fields
 * before publishing and picks the success message.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleInfoVO;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.PublishArticleBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.PublishArticleItemListAdapter;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollListView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @ClassName: EditNewsActivity
 * @Description: 编辑见闻
 */
public class EditNewsActivity extends BaseActivity {
	private Context context;
	private ImageView back_img, cover_img;
	private EditText title_et, briefing_et;
	private RelativeLayout cover_layout;
	private TextView location_tv, publish_tv;
	private ForScrollListView news_lv;
	private Button add_news_btn, delete_news_btn, save_news_btn;

	/**
	 * Request codes for the gallery, the city picker and the item editor; the cover crop uses the
	 * literal 101 instead.
	 */
	private final int BACKGROUND_REQ = 15, GET_ADD = 99, ADD_NEWS = 98;

	private String country = "";
	private String city = "";
	/**
	 * 0 for saving a draft and 1 for publishing. The save callback reads it again to choose its
	 * toast.
	 */
	private int isPublish;
	/**
	 * Null until getArticle succeeds; item clicks and the publish check read it.
	 */
	private List<ArticleItems> articleItems;
	private InputMethodManager imm;
	private String articleID;
	/**
	 * Null until the first successful load; saveAticleData refuses to send while it is null.
	 */
	private ArticleInfoVO articleInfoVO;
	/**
	 * Suffix for crop output names, appended to the current millisecond count.
	 */
	private String IMAGE_BACKGROUND = "_faceimg.jpg";
	private File coverFile;
	/**
	 * Compressed cover sent with the save. It stays null until a crop succeeds and is replaced by
	 * an empty-path File when nothing new was chosen.
	 */
	private File upLoadFile;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network, no layout is set and no views are bound; only a toast is shown.
		if (Utility.isNetworkAvailable(EditNewsActivity.this)) {
			setContentView(R.layout.activity_edit_news);
			initView();
			getArticle();
		} else {
			Toasts.makeText(EditNewsActivity.this, getResources().getString(R.string.no_net));
		}
	}

	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		context = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		back_img = (ImageView) findViewById(R.id.back_img);
		cover_layout = (RelativeLayout) findViewById(R.id.cover_layout);
		cover_img = (ImageView) findViewById(R.id.cover_img);
		title_et = (EditText) findViewById(R.id.title_et);
		briefing_et = (EditText) findViewById(R.id.briefing_et);
		location_tv = (TextView) findViewById(R.id.location_tv);
		publish_tv = (TextView) findViewById(R.id.publish_tv);
		news_lv = (ForScrollListView) findViewById(R.id.news_lv);
		add_news_btn = (Button) findViewById(R.id.add_news_btn);
		delete_news_btn = (Button) findViewById(R.id.delete_news_btn);
		save_news_btn = (Button) findViewById(R.id.save_news_btn);
		cover_layout.setOnClickListener(this);
		add_news_btn.setOnClickListener(this);
		location_tv.setOnClickListener(this);
		publish_tv.setOnClickListener(this);
		back_img.setOnClickListener(this);
		save_news_btn.setOnClickListener(this);
		delete_news_btn.setOnClickListener(this);
		news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(EditNewsActivity.this, TranslatePicture.class);
				intent.putExtra("articleID", articleItems.get(position).getArticleid());
				intent.putExtra("articleItems", (Serializable) articleItems.get(position));
				intent.putExtra("city", city);
				startActivityForResult(intent, ADD_NEWS);
			}
		});
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.publish_tv:
			isPublish = 1;
			saveAticleData();
			break;
		case R.id.cover_layout:
			// Hides the keyboard before leaving for the gallery.
			imm.hideSoftInputFromWindow(cover_layout.getWindowToken(), 0);
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, BACKGROUND_REQ);
			break;
		case R.id.location_tv:
			Intent cityIntent = new Intent(this, CitySelectorActivity.class);
			startActivityForResult(cityIntent, GET_ADD);
			break;
		case R.id.add_news_btn:
			Intent intent2 = new Intent(this, TranslatePicture.class);
			// Passes no item, so TranslatePicture gets only the article id and city.
			intent2.putExtra("articleID", articleID);
			intent2.putExtra("city", city);
			startActivityForResult(intent2, ADD_NEWS);
			break;
		case R.id.save_news_btn:
			isPublish = 0;
			saveAticleData();
			break;
		case R.id.delete_news_btn:
			// Removes the whole article; the screen closes only on code "100".
			HttpAPI.deleteMainArticle(articleID, new HttpCallBack() {

				@Override
				public void onSuccess(String result) {
					Logs.e(result);
					if (result != null) {
						ResultBean result2 = JSON.parseObject(result, ResultBean.class);
						if ("100".equals(result2.getCode())) {
							Toasts.makeText(EditNewsActivity.this, "删除成功");
							finish();
						} else {
							Toasts.makeText(EditNewsActivity.this, result2.getMsg());
						}
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					Toasts.makeText(EditNewsActivity.this, getResources().getString(R.string.net_failed));
				}
			});
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BACKGROUND_REQ) {
			if (resultCode == RESULT_OK) {
				// The picked image's Uri goes to corp, whose crop result arrives as request 101.
				corp(data.getData());
			}
		} else if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				// Each successful crop yields a new compressed file named with the current time;
				// it is shown at once and kept for upload.
				upLoadFile = CompressUtil.scal(coverFile.getAbsolutePath(), "faceimg" + System.currentTimeMillis());
				finalBitmap.display(cover_img, upLoadFile.getAbsolutePath());
			} else {
				// On a cancelled crop, coverFile is dropped if nothing was written to it.
				if (!this.coverFile.exists()) {
					this.coverFile = null;
				}
			}
		} else if (requestCode == GET_ADD) {
			if (resultCode == RESULT_OK) {
				// When "chiorfor" is empty, "area" is treated as the country and the city is
				// cleared. For example, area "Paris" with chiorfor "France" shows "FranceParis",
				// while area "Japan" with an empty chiorfor shows "Japan".
				city = data.getStringExtra("area");
				country = data.getStringExtra("chiorfor");
				if (StringUtils.isEmpty(country)) {
					country = data.getStringExtra("area");
					city = "";
				} 
				location_tv.setText(country + city);
				Logs.e("country===" + country + "city===" + city);
			}
		}else if(requestCode == ADD_NEWS){
			if(resultCode == RESULT_OK) {
				// Reloading builds a new adapter, so added or edited items appear.
				getArticle();
			}
		}
	}

	/**
	 * A touch down outside both text fields hides the keyboard before normal dispatch. Other
	 * events go to the window first and fall back to onTouchEvent.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// hide the soft keyboard when touching outside both input fields
			if (!Utility.inRangeOfView(title_et, ev) && !Utility.inRangeOfView(briefing_et, ev)) {
				imm.hideSoftInputFromWindow(cover_layout.getWindowToken(), 0);
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			ret = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		return ret;
	}

	/**
	 * Asks the system crop activity for a 222:120 region written to a new file under
	 * Constants.LKImageFile. With return-data false, the image comes back only through that file,
	 * not through the result intent.
	 */
	private void corp(Uri imgUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		this.coverFile = new File(Constants.LKImageFile, System.currentTimeMillis() + IMAGE_BACKGROUND);

		intent.setDataAndType(imgUri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 222);
		intent.putExtra("aspectY", 120);
		intent.putExtra("scale", true);

		intent.putExtra("return-data", false);

		Uri img_uri = Uri.fromFile(this.coverFile);

		intent.putExtra("output", img_uri);

		startActivityForResult(intent, 101);
	}

	private void getArticle() {
		if (Utility.isNetworkAvailable(EditNewsActivity.this)) {
			HttpAPI.getArticle(1, new HttpCallBack() {
				public void onSuccess(String result) {
					if (result != null) {
						Logs.e("getArticle===" + result);
						ResultBean result2 = JSON.parseObject(result, ResultBean.class);
						if ("100".equals(result2.getCode())) {
							PublishArticleBean bean = JSON.parseObject(result2.getData(), PublishArticleBean.class);
							articleInfoVO = bean.getArticleInfo();
							articleItems = articleInfoVO.getArticleItemsList();
							// A fresh adapter is built on every load, sharing releaseBitmap for
							// image loading.
							PublishArticleItemListAdapter adapter = new PublishArticleItemListAdapter(context,
									articleItems, releaseBitmap);
							news_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							articleID = articleInfoVO.getArticleid();
							// Filled only when empty, so text the user typed survives a reload
							// after ADD_NEWS.
							if (StringUtils.isEmpty(title_et.getText().toString())) {
								title_et.setText(articleInfoVO.getTitle());
							}
							if (StringUtils.isEmpty(briefing_et.getText().toString())) {
								briefing_et.setText(articleInfoVO.getSummary());
							}
							// country and city are also taken from the server only while the label
							// is empty, so a city picked earlier is kept.
							if (StringUtils.isEmpty(location_tv.getText().toString())) {
								 location_tv.setText(articleInfoVO.getCountry() +  articleInfoVO.getCity());
								country = articleInfoVO.getCountry();
								city = articleInfoVO.getCity();
							}
							if (!StringUtils.isEmpty(articleInfoVO.getFaceimgPath())) {
								// The stored cover path is joined to the server base and passed
								// through getBigThImage before display.
								finalBitmap.display(cover_img, Utility.getBigThImage("http://203.0.113.10:8899" + articleInfoVO.getFaceimgPath()));
							}
						} else {
							Toasts.makeText(context, result2.getMsg());
						}
					}
					progressDialog.cancel();
				}

				public void onFailure(int errorNo, String strMsg) {
					Toasts.makeText(context, getResources().getString(R.string.net_failed));
					super.onFailure(errorNo, strMsg);
				}
			});
		} else {
			Toasts.makeText(context, getResources().getString(R.string.no_net));

		}
	}

	/**
	 * @MethodName: saveAticleData
	 * @Description: 保存见闻
	 */
	private void saveAticleData() {
		if (Utility.isNetworkAvailable(EditNewsActivity.this)) {
			String titleStr = title_et.getText().toString();
			String loctionStr = location_tv.getText().toString();
			String briefingStr = briefing_et.getText().toString();
			if (articleInfoVO == null) {
				Toasts.makeText(context, getResources().getString(R.string.net_failed));
				return;
			}
			// Publishing checks, in order: title, summary, location, a cover (a new upload or an
			// existing cover path) and at least one item. Drafts skip all of these checks.
			if (isPublish == 1) {
				if ("".equals(titleStr)) {
					Toasts.makeText(context, getResources().getString(R.string.edit_title));
					return;
				} else if ("".equals(briefingStr)) {
					Toasts.makeText(context, getResources().getString(R.string.edit_briefing));
					return;
				} else if ("".equals(loctionStr)) {
					Toasts.makeText(context, getResources().getString(R.string.edit_location));
					return;
				} else if (upLoadFile == null && "".equals(articleInfoVO.getFaceimgPath())) {
					Toasts.makeText(context, getResources().getString(R.string.edit_cover));
					return;
				} else if (articleItems.size() == 0) {
					Toasts.makeText(context, "请编辑见闻！");
					return;
				}
			}
			// With no new cover, an empty-path File stands in, and the existing cover id is sent
			// alongside it.
			if (upLoadFile==null) {
				upLoadFile = new File("");
			}

			Logs.e("country===" + country + "city===" + city);
			HttpAPI.saveArticle(isPublish, articleID, briefingStr, 1, 2, articleInfoVO.getFaceimgId(), titleStr,
					country, city,upLoadFile, new HttpCallBack() {
						public void onSuccess(String result) {
							progressDialog.cancel();
							if (result != null) {
								ResultBean result2 = JSON.parseObject(result, ResultBean.class);
								if ("100".equals(result2.getCode())) {
									// On success, Constants.deleteALllImg is called before the
									// toast and finish.
									Constants.deleteALllImg();
									if (isPublish==0) {
										Toasts.makeText(context, "保存成功");
									} else {
										Toasts.makeText(context, "发布成功");
									}
									finish();
								} else {
									Toasts.makeText(context, result2.getMsg());
								}
							}
						}

						public void onFailure(int errorNo, String strMsg) {
							progressDialog.cancel();
							Toasts.makeText(context, getResources().getString(R.string.net_failed));
						}
					});

			// The screen closes only once the server confirms the save. Success or error toasts
			// appear later, from the callback.
		} else {
			Toasts.makeText(context, getResources().getString(R.string.no_net));
			// Closes the progress dialog even though this branch never shows it.
			progressDialog.cancel();
		}
	}
}
