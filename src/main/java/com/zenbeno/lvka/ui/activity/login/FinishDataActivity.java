/*
 * Collects the profile a new account needs after phone sign-up and registers it with the server.
 * The phone number and password arrive as intent extras, and the user enters a nickname, picks a
 * sex and supplies a head image through a popup offering camera or gallery. Either source goes to
 * the system crop activity, which writes a 400x400 image into headPath, and onActivityResult then
 * shows that file in person_img. commit will not send until headPath exists, so a crop must have
 * finished first. On a success code it stores the returned user config, caches the nickname and
 * head URL, deletes the local image and closes.
 */
package com.zenbeno.lvka.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserConfig;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.io.File;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 完善资料
 */
public class FinishDataActivity extends BaseActivity implements OnClickListener,OnFocusChangeListener{
	/**
	 * Sex selectors for checkSex; the three request codes after them tag each
	 * startActivityForResult call so onActivityResult can tell camera, gallery and crop results
	 * apart.
	 */
	private static int WOMAN = 0;
	private static int MAN = 1;
	private static int CAMREA = 10;
	private static int PHOTO = 11;
	private static int CAMERA_CROP = 12;
	private TextView tv_title;
	private LinearLayout iv_back;
	private ImageView iv_men;
	private ImageView iv_women;
	private LinearLayout ll_iv_finish_date_men;
	private LinearLayout ll_iv_finish_date_women;
	private Button btn_sure;
	private RoundedImageView person_img;
	private EditText et_nickname;
	/**
	 * Sent to the server as-is: checkSex sets "1" for the men option and "0" for the women option,
	 * and it starts as "1".
	 */
	private String sex = "1";
	private String email = "";
	private String birthday = "";
	private String nickName = "";
	private RelativeLayout relatFinish;
	private KJBitmap kjBitmap;
	/**
	 * Shared by the camera launch, corp and onActivityResult: it first points at the camera output
	 * file, then corp repoints it at headPath, so after a crop it names the cropped image.
	 */
	private Uri camera_uri;
	private File headPath;
	private String IMAGE_NAME = "head.jpg";
	private String userName = "";
	private String pwd = "";
	private LinearLayout linear_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.finish_data_layout);
		kjBitmap = new KJBitmap();
		LKApp.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		userName = getIntent().getStringExtra("phone");
		pwd = getIntent().getStringExtra("pwd");
		tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("基本信息");
		iv_back = (LinearLayout) findViewById(R.id.back_layout);
		relatFinish = (RelativeLayout) findViewById(R.id.finish_data_relat);
		person_img = (RoundedImageView) findViewById(R.id.finish_data_person_img);
		et_nickname = (EditText) findViewById(R.id.et_finish_date_nickname);
		ll_iv_finish_date_men = (LinearLayout) findViewById(R.id.ll_iv_finish_date_men);
		ll_iv_finish_date_women = (LinearLayout) findViewById(R.id.ll_iv_finish_date_women);
		iv_men = (ImageView) findViewById(R.id.iv_finish_date_men);
		iv_women = (ImageView) findViewById(R.id.iv_finish_date_women);
		btn_sure = (Button) findViewById(R.id.btn_finish_date_sure);
		linear_date = (LinearLayout)findViewById(R.id.finish_data_linear_date);
		relatFinish.setOnClickListener(this);
		person_img.setOnClickListener(this);
		iv_men.setOnClickListener(this);
		iv_women.setOnClickListener(this);
		ll_iv_finish_date_men.setOnClickListener(this);
		ll_iv_finish_date_women.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// A millisecond timestamp is prefixed to head.jpg so each screen instance gets its own
		// file name; the file only comes into being when the crop activity writes to it.
		headPath = new File(Constants.LKImageFile, System.currentTimeMillis() + IMAGE_NAME);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.finish_data_person_img:
			new PopupWindows(FinishDataActivity.this, person_img);
			break;
		case R.id.ll_iv_finish_date_men:
			checkSex(MAN);
			break;
		case R.id.ll_iv_finish_date_women:
			checkSex(WOMAN);
			break;
		case R.id.btn_finish_date_sure:

			commit();

			break;

		default:
			break;
		}
	}

	private void commit() {
		nickName = et_nickname.getText().toString().trim();
		// The nickname is trimmed first, so input of only spaces counts as empty.
		if ("".equals(nickName)) {
			Toasts.makeText(FinishDataActivity.this, getResources().getString(R.string.no_nickname));
		} else {
			// headPath exists only once a crop has completed, which is how a missing head image is
			// detected.
			if (null != headPath && headPath.exists()) {
				if (Utility.isNetworkAvailable(FinishDataActivity.this)) {
					progressDialog.show();
					// The cropped file is scaled by CompressUtil before upload; email and birthday
					// are never changed in this class, so they go out as empty strings.
					HttpAPI.regist(CompressUtil.scalHead(headPath.getAbsolutePath(), "head_img"), userName, email,
							nickName, pwd, birthday, sex, new HttpCallBack() {

								@Override
								public void onSuccess(String response) {
									if (null != response) {
										ResultBean resultBean = JSON.parseObject(response, ResultBean.class);

										// Only code "100" counts as success; any other code shows
										// the server's message, and the result is logged either
										// way because the else below covers only the toast.
										if ("100".equals(resultBean.getCode())) {

											UserConfig userConfig = JSON.parseObject(resultBean.getData(),
													UserConfig.class);
											// The local cropped image is removed once the server
											// has accepted it.
											if (headPath.exists()) {
												headPath.delete();
											}
											
											Constants.setUser(userConfig, FinishDataActivity.this);
											
											User user = new User();
											user.setNickname(""+et_nickname.getText().toString().trim());
											// The server returns a relative head path, so a fixed
											// host prefix is added before the URL is cached with
											// the nickname.
											user.setHeadimgPath("http://203.0.113.10:8899"+userConfig.getHeadpath());
											Constants.cacheUserInfo(FinishDataActivity.this, user);
											
											finish();
										} else
											Toasts.makeText(FinishDataActivity.this, resultBean.getMsg());
										Logs.e(resultBean.toString());
									}
									// Sits outside the null check, so a null reply still closes
									// the progress dialog.
									progressDialog.dismiss();

								}

								@Override
								public void onFailure(int errorNo, String strMsg) {
									Toasts.makeText(FinishDataActivity.this,
											getResources().getString(R.string.net_failed));
									progressDialog.dismiss();
								}
							});

				} else {
					Toasts.makeText(FinishDataActivity.this, getResources().getString(R.string.no_net));
				}

			} else {
				Toasts.makeText(FinishDataActivity.this, getResources().getString(R.string.no_head));
			}
		}
	}

	/**
	 * 选择性别
	 * 
	 * @param checke
	 */
	private void checkSex(int checke) {
		if (checke == MAN) {
			iv_women.setVisibility(View.INVISIBLE);
			iv_men.setVisibility(View.VISIBLE);
			sex = "1";
		}
		if (checke == WOMAN) {
			iv_women.setVisibility(View.VISIBLE);
			iv_men.setVisibility(View.INVISIBLE);
			sex = "0";
		}
	}

	/**
	 * Full-screen popup shown from the bottom with three choices; the background drawable lets
	 * outside touches dismiss it, and each button dismisses it after acting.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.finish_data_but_item, null);
			setWidth(LinearLayout.LayoutParams.FILL_PARENT);
			setHeight(LinearLayout.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt_camera = (Button) view.findViewById(R.id.finish_data_item_but_camera);
			Button bt_photo = (Button) view.findViewById(R.id.finish_data_item_but_photos);
			Button bt_cancal = (Button) view.findViewById(R.id.finish_data_item_but_cancal);
			bt_camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full-size photo is written to head.jpg in the external storage root, and
					// camera_uri is kept so the CAMREA result can pass it to corp.
					File out = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera_uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_uri);
					startActivityForResult(intent, CAMREA);
					dismiss();
				}
			});
			bt_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO);
					dismiss();
				}
			});
			bt_cancal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, from any of the three requests, only logs and clears
		// camera_uri; if no crop has succeeded yet, headPath still does not exist and commit keeps
		// asking for a head image.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMREA) {
				if (null != camera_uri) {
					corp(camera_uri);
				}

			}
			if (requestCode == PHOTO) {

				// The gallery returns the chosen image's content URI in data, which goes straight
				// to the crop step.
				corp(data.getData());
			}
		} else {
			Logs.i("临时取消！1");
			camera_uri = null;
		}
		// Checked apart from the block above because a crop result is displayed rather than
		// cropped again; by now corp has pointed camera_uri at headPath, so the cropped file is
		// what gets shown.
		if (requestCode == CAMERA_CROP && resultCode == RESULT_OK) {
			kjBitmap.display(person_img, AuthenticateActivity.getRealFilePath(FinishDataActivity.this, camera_uri));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the system crop intent: equal aspect values force a square, outputX and outputY fix
	 * it at 400 by 400 pixels, and return-data false makes the crop write into EXTRA_OUTPUT
	 * instead of returning a bitmap.
	 */
	private void corp(Uri imgUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(imgUri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 400);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);

		// Reassigned only after imgUri is set as the source, since imgUri may be the old
		// camera_uri; onActivityResult reads this value for the CAMERA_CROP result.
		camera_uri = Uri.fromFile(headPath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_uri);
		startActivityForResult(intent, CAMERA_CROP);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
}
