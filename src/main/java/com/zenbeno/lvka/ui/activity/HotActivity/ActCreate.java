/*
 * Lets a user fill in a new event (title, type, time, address, fee, contact, description, city and
 * one picture), then preview it or upload it. A picture comes from the camera or the gallery
 * through a popup. It is then sent through the system crop screen into the per-screen file
 * headPath, while camera_uri tracks whichever image the next step should read. The type and city
 * come back from picker screens through onActivityResult, routed by the request-code fields.
 * Saving needs every text field to be non-empty, uploads the compressed picture with the fields,
 * and on code "100" deletes the cropped file and closes the screen.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserConfig;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.File;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

public class ActCreate extends BaseActivity {
	/**
	 * Request codes for startActivityForResult. onActivityResult routes each result by these
	 * values, so they must stay distinct from each other and from Constants.CODE_CITY_SELECT.
	 */
	private static int CAMREA = 10;
	private static int PHOTO = 11;
	private static int CAMERA_CROP = 12;
	private static int TITL = 1;
	private static int CITY = 2;
	/**
	 * Fixed file name: the camera writes to exactly this name on external storage, and headPath
	 * prefixes it with a timestamp.
	 */
	private String IMAGE_NAME = "head2.jpg";

	private EditText et_name, et_time, et_adrress, et_mony, et_phone,
			et_context;
	private TextView tv_titl, tv_city;
	private ImageView add_image;
	private KJBitmap kjBitmap;
	/**
	 * Uri of the image the next step should use. It holds the camera output before cropping and
	 * headPath once corp has run, and it is null after a cancelled camera or crop result.
	 */
	private Uri camera_uri;
	/**
	 * Crop destination and upload source, created once in init as <millis>head2.jpg inside
	 * Constants.LKImageFile, so repeated crops on this screen overwrite the same file.
	 */
	private File headPath;
	/**
	 * init replaces the city default with Constants.CITY; country keeps its default until the city
	 * picker returns; itemcode stays null until a type is picked.
	 */
	private String city = "北京市", country = "中国", itemcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_create);

		init();
	}

	private void init() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.et_right1).setOnClickListener(this);
		findViewById(R.id.et_right).setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		et_time = (EditText) findViewById(R.id.et_time);
		et_adrress = (EditText) findViewById(R.id.et_adrress);
		et_mony = (EditText) findViewById(R.id.et_mony);

		tv_titl = (TextView) findViewById(R.id.et_titl);
		tv_city = (TextView) findViewById(R.id.tv_city);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_context = (EditText) findViewById(R.id.et_context);
		add_image = (ImageView) findViewById(R.id.add_image);
		add_image.setOnClickListener(this);

		tv_titl.setOnClickListener(this);
		tv_city.setOnClickListener(this);

		kjBitmap = new KJBitmap();
		headPath = new File(Constants.LKImageFile, System.currentTimeMillis()
				+ IMAGE_NAME);

		et_name.clearFocus();

		// The initial label joins country and city with no separator, while a picker result is
		// shown with a space between them.
		city = Constants.CITY;
		tv_city.setText("中国" + Constants.CITY);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The file Uri stored before the camera was launched is cropped, not anything in data.
			if (requestCode == CAMREA) {
				if (camera_uri != null)
					corp(camera_uri);
			}
			if (requestCode == PHOTO) {
				// For a gallery pick, the chosen image's Uri arrives in the result intent.
				corp(data.getData());
			}
			// CODE_CITY_SELECT is the request code the city selector is started with in onClick.
			if (requestCode == Constants.CODE_CITY_SELECT) {
				city = data.getStringExtra("area");
				country = data.getStringExtra("chiorfor");
				tv_city.setText(country + " " + city);
			}
		} else if (requestCode == CAMREA || requestCode == CAMERA_CROP) {
			// A non-OK result from the camera or crop screen drops the current picture reference.
			camera_uri = null;
		}

		// After a successful crop the image is at headPath; getRealFilePath turns camera_uri into
		// a file path that KJBitmap can display.
		if (requestCode == CAMERA_CROP) {
			if (resultCode == RESULT_OK) {
				kjBitmap.display(add_image, AuthenticateActivity
						.getRealFilePath(this, camera_uri));
			}
		}

		// The type picker reports success with result code 1 rather than RESULT_OK, so this check
		// sits outside the RESULT_OK block. itemcode is what both preview and save send as the
		// type.
		if (resultCode == 1 && requestCode == TITL) {
			tv_titl.setText(data.getStringExtra("itemcontent"));
			itemcode = data.getStringExtra("itemcode");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.et_right1:
			// The preview is built from the current form with no checks, so empty fields and a
			// null itemcode pass through. HdContent must be Serializable or Parcelable for this
			// putExtra call to compile.
			HdContent bean = new HdContent();
			bean.setAddress(et_adrress.getText().toString());
			bean.setSummary(et_context.getText().toString());
			bean.setTitle(et_name.getText().toString());
			bean.setFee(et_mony.getText().toString());
			bean.setDateTime(et_time.getText().toString());
			bean.setContact(et_phone.getText().toString());
			bean.setTypeitemcode(itemcode);
			bean.setCity(city);
			bean.setCountry(country);
			// Once a crop has succeeded, camera_uri points at headPath, so the preview receives
			// the cropped file's path.
			bean.setFilePath(AuthenticateActivity.getRealFilePath(this,
					camera_uri));
			Intent intent = new Intent(this, ActPreview.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
			break;
		case R.id.et_right:
			saveHdContent();
			break;
		case R.id.add_image:
			// The popup shows itself from its constructor, so no reference to it is kept here.
			new PopupWindows(this, add_image);
			break;
		case R.id.tv_city:
			Intent cityselect = new Intent(this, CitySelectorActivity.class);
			startActivityForResult(cityselect, Constants.CODE_CITY_SELECT);
			break;
		case R.id.et_titl:
			Intent intent1 = new Intent(this, HotReportAct.class);
			// The answer comes back under TITL with result code 1 and fills the title label and
			// itemcode.
			startActivityForResult(intent1, TITL);
			break;
		}
	}

	/*
	 * 保存
	 */
	private void saveHdContent() {
		// Every form value is read. If any of them is empty, the method ends without a message and
		// without a request.
		String userName = et_name.getText().toString();
		String time = et_time.getText().toString();
		// The label text is only checked for emptiness; the request sends the selected city field.
		String cityText = tv_city.getText().toString();
		String adrress = et_adrress.getText().toString();
		String mony = et_mony.getText().toString();
		String phone = et_phone.getText().toString();
		String titl = tv_titl.getText().toString();
		String context = et_context.getText().toString();
		if (userName.equals("") || time.equals("") || cityText.equals("")
				|| adrress.equals("") || mony.equals("") || phone.equals("")
				|| titl.equals("") || context.equals("")) {
		} else {
			if (Utility.isNetworkAvailable(this)) {
				progressDialog.show();
				// scalHead compresses the cropped headPath file under the name "head2_img" for
				// upload. The outcome is reported through the callback below, which closes the
				// progress dialog.
				HttpAPI.saveHdContent(CompressUtil.scalHead(headPath.getAbsolutePath(),
						"head2_img"), itemcode, titl, userName, context,
						country, city, adrress, time, mony, phone,
						new HttpCallBack() {

							@Override
							public void onSuccess(String t) {

								if (t != null) {
									ResultBean resultBean = JSON.parseObject(t,
											ResultBean.class);
									// Code "100" means success: the local cropped file is removed
									// and the screen closes. Any other code shows the server's
									// message and keeps the form open.
									if ("100".equals(resultBean.getCode())) {
										UserConfig config = JSON.parseObject(
												resultBean.getData(),
												UserConfig.class);
										if (headPath.exists())
											headPath.delete();
										finish();
									}else
									    Toasts.makeText(ActCreate.this, resultBean.getMsg());
									Logs.e(resultBean.toString());
								}
								// The dialog is dismissed whether or not a response body arrived.
								progressDialog.dismiss();
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								Toasts.makeText(ActCreate.this, getResources()
										.getString(R.string.net_failed));
								progressDialog.dismiss();
							}
						});

			} else {
				Toasts.makeText(this, getResources().getString(R.string.no_net));
			}

		}
	}

	/**
	 * 裁剪功能
	 *
	 * @param imgUri
	 */
	private void corp(Uri imgUri) {
		// These extras ask the crop screen for a square (400:400 aspect) image scaled to 400x400.
		// With return-data set to false, the result is written to EXTRA_OUTPUT instead of being
		// returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imgUri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 400);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// camera_uri is moved to headPath before the launch, so the CAMERA_CROP result and a later
		// preview read the cropped file rather than the source image.
		camera_uri = Uri.fromFile(headPath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_uri);
		startActivityForResult(intent, CAMERA_CROP);
	}

	/*
	 * 图片选择
	 */
	public class PopupWindows extends PopupWindow {
		/**
		 * The full-screen popup is focusable and outside-touchable and appears at the bottom of
		 * the parent's window. Each button dismisses it after acting.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.finish_data_but_item,
					null);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();

			Button bt_camera = (Button) view
					.findViewById(R.id.finish_data_item_but_camera);
			Button bt_photo = (Button) view
					.findViewById(R.id.finish_data_item_but_photos);
			Button bt_cancal = (Button) view
					.findViewById(R.id.finish_data_item_but_cancal);

			bt_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 指定相机拍摄照片保存地址
					File file = new File(Environment
							.getExternalStorageDirectory(), IMAGE_NAME);
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// camera_uri is set before the camera starts so that the CAMREA result knows
					// which file to crop. Because the file name is fixed, each new photo replaces
					// the previous one.
					camera_uri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_uri);
					// 开启一个带有返回值的Activity，请求码为CAMREA
					startActivityForResult(intent, CAMREA);
					PopupWindows.this.dismiss();
				}
			});

			bt_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 选择图片库
					Intent intent = new Intent(Intent.ACTION_PICK);
					// Any image type may be picked; its Uri returns with PHOTO and goes on to
					// cropping.
					intent.setType("image/*");
					// 开启一个带有返回值的Activity，请求码为PHOTO
					startActivityForResult(intent, PHOTO);
					PopupWindows.this.dismiss();
				}
			});

			bt_cancal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
				}
			});

		}
	}

}
