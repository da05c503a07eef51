/*
 * Runs the screen for editing a travel-article draft and sending it to the server before it is
 * previewed or extended. On resume it loads the draft through getArticle and fills the title,
 * date, location labels, cover and item list. The exception is a return from the gallery or crop
 * screens, which skips the reload. getZuji fetches the visited cities and countries that the
 * location dialog offers. The preview, word and picture buttons set saveData and isEdited, then
 * call saveAticleData, which checks the fields and uploads the draft. On success it calls itself
 * again, and the value in saveData picks the next screen. A new cover goes through three steps in
 * onActivityResult: a gallery pick (request 15), a crop (101) and a compression, with the result
 * kept in upLoadFile.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleInfoVO;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.FootMarkBean;
import com.zenbeno.lvka.entity.PublishArticleBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.fragment.GetBeansFragment;
import com.zenbeno.lvka.ui.adapter.PublishArticleItemListAdapter;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DateView;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class PublishActivity extends TopTemplate {

	/**
	 * Request code for the gallery pick. The crop uses 101 and the preview uses 120, and
	 * onActivityResult tells the three results apart by these codes.
	 */
	private int BACKGROUND_REQ = 15;
	private GridView gridview = null;
	private EditText background_title;
	private ImageButton butWriteWord;
	private ImageButton butUploadPiature;
	private DateView dv = null;
	private RelativeLayout relat = null;
	private View viewDatePicker = null;
	private List<String> list1;
	/**
	 * Filled from the city label just before each save. Being static, its value is shared by all
	 * instances and outlives this activity.
	 */
	public static String cityStr;
	private TextView city;

	private TextView text_date;
	private TextView text_location;
	private LinearLayout linear;
	private Dialog mDialog;
	private Window window;
	private InputMethodManager imm;
	private String conStr;
	private String citStr;
	private LinearLayout linearShow;
	private ImageView img_check;
	private ImageView img_guide;
	private ImageView img_person;
	private ImageView img_background;
	private RelativeLayout relat_cover;
	/**
	 * Set when a gallery or crop result arrives, so that onResume does not reload the draft over
	 * the cover just chosen. A successful load or save clears it.
	 */
	private boolean isGetImg = false;
	/**
	 * Chooses the branch in saveAticleData: true uploads the draft, false moves on to the step in
	 * saveData.
	 */
	private boolean isEdited = false;
	private EditText edit_background_title;
	private ResultBean resultBean;
	private PublishArticleBean publishArticleBean;
	private File upLoadFile;
	private String coverPath;
	private UserVO userVO;
	private ScrollView scrollView;
	private List<ArticleItems> articleItems;
	private File coverFile;
	private int tabType;
	/**
	 * True while the location dialog lists cities, false while it lists countries. Item clicks
	 * read it to decide which label gets the chosen name.
	 */
	private boolean flagOne = true;
	private FootMarkBean footMarkBean;
	/**
	 * Next step after a successful save: 1 finishes, 2 opens the preview, 3 the word editor, 4 the
	 * picture editor. Any other value does nothing.
	 */
	private int saveData;
	/**
	 * Suffix of the crop output file. The current time in milliseconds is put in front of it, so
	 * each crop writes a new file.
	 */
	private static String IMAGE_BACKGROUND = "_faceimg.jpg";
	private ListView listView;

	@Override
	protected void init(LinearLayout container) {
		// The layout has to be in the container before initView runs, because every findViewById
		// there searches it.
		container.addView(getLayoutInflater().inflate(R.layout.publish_layout,
				null), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setOurTitle("发布游记");
		initView();
		getZuji();
		// Set after the first views exist. onActivityResult writes this placeholder back into the
		// location label until a dialog choice or a loaded draft replaces it.
		conStr = "选择地点";
	}

	private void initView() {
		rightTv.setText("预览");
		// Selects which draft HttpAPI.getArticle returns; 1 is used when the extra is missing.
		tabType = getIntent().getIntExtra("tabType", 1);
		butWriteWord = (ImageButton) findViewById(R.id.publish_but_word);
		butUploadPiature = (ImageButton) findViewById(R.id.publish_but_pucture);
		background_title = (EditText) findViewById(R.id.publish_write_title);
		img_guide = (ImageView) findViewById(R.id.publish_background_guide);
		img_person = (ImageView) findViewById(R.id.publish_person_img);
		relat = (RelativeLayout) findViewById(R.id.publish_relat_background);
		img_background = (ImageView) findViewById(R.id.publish_background);
		relat_cover = (RelativeLayout) findViewById(R.id.publish_background_cover);
		city = (TextView) findViewById(R.id.city);
		text_location = (TextView) findViewById(R.id.publish_text_location_click);
		text_date = (TextView) findViewById(R.id.publish_text_time_click);
		linear = (LinearLayout) findViewById(R.id.linear_date);
		text_date.setText(Utility.getDate());
		// Looked up by the same id as background_title, so both fields refer to one EditText.
		edit_background_title = (EditText) findViewById(R.id.publish_write_title);
		edit_background_title.setFocusable(true);
		edit_background_title.setFocusableInTouchMode(true);
		listView = (ListView) findViewById(R.id.data_lv);
		scrollView = (ScrollView) findViewById(R.id.publish_scroll);
		linearShow = (LinearLayout) findViewById(R.id.publish_linear_content);
		linearShow.setOnClickListener(this);
		setSize();
		relat_cover.setOnClickListener(this);
		scrollView.setOnClickListener(this);
		img_guide.setOnClickListener(this);
		img_person.setOnClickListener(this);
		butWriteWord.setOnClickListener(this);
		butUploadPiature.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		text_date.setOnClickListener(this);
		text_location.setOnClickListener(this);
		// An item whose image path is exactly the empty string opens the word editor, and any
		// other path opens the picture editor. A null path does not equal the empty string, so it
		// goes to the picture editor. Both receive the item, its article id and the current city
		// label.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = null;
				if ("".equals(articleItems.get(arg2).getContentImgpath())) {
					intent = new Intent(PublishActivity.this,
							WriteWordActivity.class);
					intent.putExtra("articleItems", (Serializable) articleItems.get(arg2));
					intent.putExtra("articleID", articleItems.get(arg2)
							.getArticleid());
					intent.putExtra("city", city.getText().toString());
				} else {
					intent = new Intent(PublishActivity.this,
							TranslatePicture.class);
					intent.putExtra("articleID", articleItems.get(arg2)
							.getArticleid());
					intent.putExtra("articleItems", (Serializable) articleItems.get(arg2));
					intent.putExtra("city", city.getText().toString());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the gallery or crop leaves isGetImg true, and skipping the reload keeps
		// the unsaved cover preview on screen. A cancelled pick also sets the flag, so it skips
		// the reload too.
		if (!isGetImg) {
			getArticle();
		}
	}

	/**
	 * Sizes the cover area to the screen width minus 16 dp, at a width-to-height ratio of 2.22,
	 * the same ratio as the 222:100 crop. For example, a 1080 px screen at density 3 gives 360 dp.
	 * Minus 16 that is 344 dp, which is 1032 px wide, and 1032 / 2.22 gives 464 px high.
	 */
	private void setSize() {
		Point p = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		display.getSize(p);
		int dpWidth = PublishActivity.px2dip(this, p.x);
		int w = dip2px(this, dpWidth - 16);
		int h = (int) (w / 2.22);
		relat.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		relat_cover.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		img_background.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
	}

	@Override
	public void onBackPressed() {
		// While the date picker area is open, Back only closes it.
		if (linear.getVisibility() == View.VISIBLE) {
			linear.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		Logs.i("click!!!!");
		// Runs before every click. setDate finds viewDatePicker null afterwards, so tapping the
		// date label always builds a new picker.
		removeDatePicker();
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			isEdited = true;
			saveData = 2;
			// Preview needs at least one item in the loaded draft. A null list means the draft has
			// not loaded yet.
			if (articleItems == null || articleItems.size() == 0) {
				Toasts.makeText(this, "请先编辑游记再预览！");
			} else {
				saveAticleData();
			}
			break;
		case R.id.publish_text_location_click:
			hideKeyboard(edit_background_title);
			List<String> list1 = new ArrayList<String>();
			// This local list hides the field of the same name. If the footprint request has not
			// returned or has failed, the list stays empty and the method returns after a toast.
			list1 = footMarkBean == null ? list1 : footMarkBean.getCity();
			if (list1.size() > 0) {
				// The dialog always opens on the city list. When the last list shown was
				// countries, choose(false) switches back and sets flagOne to true again.
				if (flagOne) setLocation(list1);
				else choose(false);
			} else {
				Toasts.makeText(this, "您还没有点亮任何城市哦，点击首页地球点亮足迹就可以发布了！");
				return;
			}
			break;
		case R.id.dialog_check_china:
			// The dialog's toggle image has this activity as its click listener, and each tap
			// switches between the city and country lists.
			choose(flagOne);
			break;
		case R.id.relat_content:
			break;
		case R.id.publish_background_cover:
		case R.id.publish_background_guide:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(img_background.getWindowToken(), 0);
			isEdited = true;
			changeBackground();
			break;
		case R.id.publish_person_img:
			goPersonalCenter();
			break;
		case R.id.publish_text_time_click:
			setDate();
			break;
		case R.id.publish_but_word:
			isEdited = true;
			saveData = 3;
			saveAticleData();
			break;
		case R.id.publish_but_pucture:
			isEdited = true;
			saveData = 4;
			saveAticleData();
			break;
		case R.id.publish_linear_content:
			hideKeyboard(edit_background_title);
			break;

		// Any id without its own case finishes the activity.
		default:
			finish();
			Logs.i("this is back");
			break;

		}
	}

	public void hideKeyboard(View view) {
		// The service is fetched on first use and cached in the field. The onClick case for the
		// cover declares a local of the same name.
		if (imm == null) imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows the country list when flag is true and the city list otherwise, and stores the
	 * opposite state in flagOne. It needs footMarkBean to be loaded, and it needs img_check, which
	 * setLocation finds when the dialog is first shown.
	 */
	private void choose(boolean flag) {
		List<String> list1 = new ArrayList<String>();
		if (flag) {
			img_check.setBackgroundResource(R.drawable.publish_change_one);
			list1 = footMarkBean.getCountry();
			setLocation(list1);
			flagOne = false;
		} else {
			img_check.setBackgroundResource(R.drawable.publish_change_two);
			list1 = footMarkBean.getCity();
			setLocation(list1);
			flagOne = true;
		}
	}

	/**
	 * Clearing the reference is what allows setDate and setTime to attach a new picker.
	 */
	private void removeDatePicker() {
		if (viewDatePicker != null) {
			linear.removeView(viewDatePicker);
			viewDatePicker = null;
			linear.setVisibility(View.GONE);
		}
	}

	/** 设置日期 **/
	private void setDate() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text_date.getWindowToken(), 0);
		// The picker is given the date label, its target. Passing -1 as the layout argument is
		// what separates this picker from the one setTime builds with the wheel layout.
		dv = new DateView(this, -1, text_date);
		if (linear == null) linear = (LinearLayout) findViewById(R.id.linear_date);
		// Attaches a picker only when none is attached, so the container never holds two.
		if (viewDatePicker == null) {
			viewDatePicker = dv.getDataPick();
			linear.setVisibility(View.VISIBLE);
			linear.addView(viewDatePicker);
		}
	}

	/** 设置时间 **/
	@SuppressWarnings("unused")
	private void setTime() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text_date.getWindowToken(), 0); // 隐藏键盘
		// Same steps as setDate, but the DateView gets the detailed wheel layout.
		dv = new DateView(this, R.layout.wheel_detil_picker, text_date);
		if (linear == null) linear = (LinearLayout) findViewById(R.id.linear_date);
		if (viewDatePicker == null) {
			viewDatePicker = dv.getDataPick();
			linear.setVisibility(View.VISIBLE);
			linear.addView(viewDatePicker);
		}
	}

	/** 选择背景图片 **/
	private void changeBackground() {
		// The result arrives in onActivityResult under BACKGROUND_REQ, which passes the chosen
		// image's Uri on to corp.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		startActivityForResult(intent, BACKGROUND_REQ);
	}

	/**
	 * Sends the picked image to the crop action at a ratio of 222:100, matching the 2.22 cover
	 * frame from setSize. With return-data false, the cropped image is written to coverFile
	 * instead of being returned in the Intent. coverFile must therefore stay unchanged until
	 * request 101 returns and reads it.
	 */
	private void corp(Uri imgUri) {
		Logs.e("1111111111111111111111111111");
		Intent intent = new Intent("com.android.camera.action.CROP");
		coverFile = new File(Constants.LKImageFile, System.currentTimeMillis() + IMAGE_BACKGROUND);
		intent.setDataAndType(imgUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 222);
		intent.putExtra("aspectY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		Uri img_uri = Uri.fromFile(coverFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, img_uri);// 裁剪后保存图片的路径。
		startActivityForResult(intent, 101);
	}

	/** 进入个人中心 **/
	private void goPersonalCenter() {

	}

	/** 显示预览 **/
	private void goPerview() {
		Intent intent = new Intent(this, PerviewActivity.class);
		// With GetBeansFragment.flagYJBack set, this screen stays open under the preview. It
		// finishes only when the preview returns result code 125 for request 120. Otherwise it
		// finishes as soon as the preview starts.
		if (GetBeansFragment.flagYJBack) startActivityForResult(
				intent, 120);
		else {
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, including crop and preview, rewrites both location labels from conStr and
		// citStr. These hold the last dialog choice, the values getArticle put into the labels, or
		// the placeholder set in init.
		text_location.setText(conStr);
		// Labels are restored from conStr and citStr before the request code is checked, so every
		// result, including a cancelled one, writes them back.
		city.setText(citStr);

		if (requestCode == BACKGROUND_REQ) {
			// Set before the result code is checked, so a cancelled pick also keeps the next
			// onResume from reloading the draft.
			isGetImg = true;
			if (resultCode == RESULT_OK) {
				img_guide.setVisibility(View.INVISIBLE);
				corp(data.getData());
			}

		}

		if (requestCode == 120 && resultCode == 125) {
			finish();
		}

		if (requestCode == 101) {
			isGetImg = true;
			if (resultCode == RESULT_OK) {
				img_guide.setVisibility(View.INVISIBLE);
				// Compresses the cropped file into upLoadFile, which is the file saveAticleData
				// uploads as the new cover. finalBitmap then shows it in the cover frame.
				upLoadFile = CompressUtil.scal(coverFile.getAbsolutePath(), "faceimg"
						+ System.currentTimeMillis());
				finalBitmap.display(img_background, upLoadFile.getPath());
			}
		}

	}

	/**
	 * Builds decode options in which, for example, an inSampleSize of 2 halves both the width and
	 * the height of the decoded bitmap.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * The dialog, its window settings and the grid are created once and reused. The adapter, the
	 * toggle image lookup and the item listener are set on every call, so the grid shows the list
	 * passed in. Storing the list in the field lets the listener read whichever list is current.
	 * The window takes the full display width and 60% of its height, for example 1152 px of a 1920
	 * px display.
	 */
	private void setLocation(List<String> list) {
		list1 = list;
		if (mDialog == null) {
			mDialog = new Dialog(this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.location_dialog);
		}
		if (window == null) {
			window = mDialog.getWindow();
			WindowManager.LayoutParams p = window.getAttributes();
			p.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.6f);
			p.width = (int) (getWindowManager().getDefaultDisplay().getWidth());
			window.setAttributes(p);
		}
		if (gridview == null) gridview = (GridView) mDialog.findViewById(R.id.publish_gridview);
		
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		img_check = (ImageView) mDialog.findViewById(R.id.dialog_check_china);
		img_check.setOnClickListener(this);
		gridview.setAdapter(new MyAdapter(list1));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A city choice puts the fixed country string in the location label and the city
				// in the city label. A country choice puts the country in the location label and
				// empties the city label. Both are copied into conStr and citStr so that
				// onActivityResult can restore them.
				if (flagOne) {
					text_location.setText("中国");
					city.setText(list1.get(position));
					conStr = "中国";
					citStr = list1.get(position);
				} else {
					text_location.setText(list1.get(position));
					city.setText("");
					conStr = list1.get(position);
					citStr = "";
				}
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Fills the location grid with one text cell per string and reuses recycled cells. getItem
	 * returns the position, not the string.
	 */
	class MyAdapter extends BaseAdapter {

		List<String> list = null;

		public MyAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) convertView = getLayoutInflater().inflate(R.layout.dialog_content, null);
			TextView t = (TextView) convertView.findViewById(R.id.dialog_text);
			t.setText(list.get(position));
			return convertView;
		}

	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 344 dp at density 3
		// is 1032.5, which becomes 1032 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds the same way: 1080 px at density 3 gives 360 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	private void getArticle() {
		// The progress dialog is cancelled on every way out: no network, any success reply (even a
		// null body), and failure.
		progressDialog.show();
		if (!Utility.isNetworkAvailable(this)) {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
			progressDialog.cancel();
			return;
		}
		HttpAPI.getArticle(tabType, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				if (t != null) {
					Logs.e("getArticle===" + t);
					// A server code of "100" means success. Any other code shows the server's
					// message and leaves the screen as it was. This local resultBean hides the
					// field that saveAticleData uses.
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						isGetImg = false;
						publishArticleBean = JSON.parseObject(resultBean.getData(),
								PublishArticleBean.class);
						ArticleInfoVO articleInfoVO = publishArticleBean.getArticleInfo();
						articleItems = articleInfoVO.getArticleItemsList();
						// The scroll view is shown only when the draft has no items, and hidden
						// when the list has something to show.
						if (articleItems.size() == 0) scrollView.setVisibility(View.VISIBLE);
						else scrollView.setVisibility(View.GONE);
						PublishArticleItemListAdapter adapter = new PublishArticleItemListAdapter(
								PublishActivity.this, articleItems, releaseBitmap);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						userVO = publishArticleBean.getUser();
						// Title, date and country overwrite the labels only when they are not
						// empty, so the defaults set in initView stay otherwise. The date keeps
						// only the text before its first space. The city label is always
						// overwritten.
						if (!"".equals(articleInfoVO.getTitle()))
							background_title.setText(articleInfoVO.getTitle());
						if (!"".equals(articleInfoVO.getDateTime())) text_date
								.setText(articleInfoVO.getDateTime().split(" ")[0]);
						if (!"".equals(articleInfoVO.getCountry())) text_location
								.setText(articleInfoVO.getCountry());
						city.setText(articleInfoVO.getCity());
						// Copying the labels here means later activity results restore the loaded
						// location rather than the placeholder.
						conStr = text_location.getText().toString();
						citStr = city.getText().toString();
						Glide.with(PublishActivity.this)
								.load(Utility.getHeadThImage("http://203.0.113.10:8899" + userVO.getHeadimgPath()))
								.centerCrop().into(img_person);
						coverPath = articleInfoVO.getFaceimgPath();
						// A draft with its own cover shows it and hides the guide. Without one, a
						// large thumbnail of the face image held on the article bean is shown, and
						// the guide stays visible to invite a pick.
						if (!"".equals(coverPath)) {
							Glide.with(PublishActivity.this)
									.load("http://203.0.113.10:8899" + coverPath)
									.centerCrop().into(img_background);
							img_guide.setVisibility(View.GONE);
						} else {
							Glide.with(PublishActivity.this)
									.load(Utility.getBigThImage("http://203.0.113.10:8899"
											+ publishArticleBean.getFaceimgPath()))
									.centerCrop().into(img_background);
							img_guide.setVisibility(View.VISIBLE);
						}

					} else {
						Toasts.makeText(PublishActivity.this, resultBean.getMsg());
					}

				}
				progressDialog.cancel();

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				progressDialog.cancel();
				Toasts.makeText(PublishActivity.this, getResources()
						.getString(R.string.net_failed));
				super.onFailure(errorNo, strMsg);
			}

		});

	}

	private void saveAticleData() {
		// The upload branch runs only when isEdited is true. Every caller in onClick sets it
		// first, and the success callback clears it before calling again. The navigation branch is
		// therefore reached only after a successful save, when resultBean holds that save's reply.
		if (isEdited) {
			if (!Utility.isNetworkAvailable(this)) {
				Toasts.makeText(this, getResources().getString(R.string.no_net));
				progressDialog.cancel();
				return;
			}
			String titleStr = background_title.getText().toString();
			String timeStr = text_date.getText().toString();
			String loctionStr = text_location.getText().toString();
			// Checks run in this order, and the first failure shows a toast: empty title, date
			// still at its placeholder, location still at its placeholder, no draft loaded, and
			// finally no cover at all, either newly cropped or already saved.
			if ("".equals(titleStr)) {
				Toasts.makeText(this, getResources().getString(R.string.edit_title));
			} else if ("选择时间".equals(timeStr)) {
				Toasts.makeText(this, getResources().getString(R.string.edit_time));
			} else if ("选择地点".equals(loctionStr)) {
				Toasts.makeText(this, getResources().getString(R.string.edit_location));
			} else if (publishArticleBean == null) {
				Toasts.makeText(this, getResources().getString(R.string.net_failed));
			} else if (upLoadFile == null && "".equals(publishArticleBean.getArticleInfo().getFaceimgPath())) {
				Toasts.makeText(this, getResources().getString(R.string.edit_cover));
			} else {
				// The preview button stays disabled until one of the two callbacks turns it back
				// on, which blocks a second upload while one is in flight.
				rightTv.setClickable(false);
				cityStr = city.getText().toString();
				progressDialog.show();

				// Reached without a new cover only when the draft already has a saved one, and
				// then a File with an empty path is sent.
				if (upLoadFile == null) upLoadFile = new File("");
				HttpAPI.saveArticle(0, publishArticleBean.getArticleInfo().getArticleid(), "", 1, 2,
						publishArticleBean.getArticleInfo().getFaceimgId(), titleStr, loctionStr, cityStr,
						upLoadFile, new HttpCallBack() {

							@Override
							public void onSuccess(String t) {
								progressDialog.cancel();
								rightTv.setClickable(true);
								resultBean = JSON.parseObject(t, ResultBean.class);
								if ("100".equals(resultBean.getCode())) {
									// Saved: the draft reloads on the next resume, and the chosen step runs.
									isEdited = false;
									isGetImg = false;
									saveAticleData();
								} else {
									Toasts.makeText(PublishActivity.this, resultBean.getMsg());
								}
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								progressDialog.cancel();
								rightTv.setClickable(true);
								Toasts.makeText(PublishActivity.this, getResources().getString(R.string.net_failed));
							}
						});
			}
		} else {
			switch (saveData) {
			case 1:
				finish();
				break;
			case 2:
				goPerview();
				break;
			case 3:
				Intent intent = new Intent(this, WriteWordActivity.class);

				// The data field of the last save reply is passed as the article id for the
				// editor.
				intent.putExtra("articleID", resultBean.getData());
				startActivity(intent);
				break;
			case 4:
				Intent intent2 = new Intent(this, TranslatePicture.class);

				intent2.putExtra("articleID", resultBean.getData());
				startActivity(intent2);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Loads the visited cities and countries into footMarkBean without a progress dialog. If the
	 * request fails or the code is not "100", the field stays null, and the location click then
	 * reports that there is nothing to choose.
	 */
	private void getZuji() {
		if (!Utility.isNetworkAvailable(this)) {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
			return;
		}
		HttpAPI.getFootArea(new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				Logs.e(t);
				if (t != null) {
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						footMarkBean = JSON.parseObject(resultBean.getData(), FootMarkBean.class);
						Logs.e(footMarkBean.toString());
					} else {
						Toasts.makeText(PublishActivity.this, resultBean.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				Toasts.makeText(PublishActivity.this, getResources().getString(R.string.net_failed));
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On each press outside the date container, the container is hidden. Its picker view stays
		// attached until removeDatePicker runs on the next click.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// 点击日期选择区域之外时将其隐藏
			if (!Utility.inRangeOfView(linear, ev)) {
				linear.setVisibility(View.GONE);
			}

			return super.dispatchTouchEvent(ev);
		}

		// Events other than a press skip the hiding check. They go to the window first and then to
		// onTouchEvent, the same order the Activity's default dispatch uses.
		return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
	}
}
