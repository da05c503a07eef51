/*
 * Runs the screen where a user applies for verified status. It first asks the server for the
 * current verification state and shows either a status panel or the application form. The form
 * takes a name, an ID number, an introduction and two photos, each picked from the camera or the
 * gallery through a popup. The static isIdCard flag is set when a photo area is tapped, and later
 * activity results read it to decide which Uri field and image view to fill. On submit the inputs
 * are checked, and both images are resolved to paths, compressed, renamed and uploaded with the
 * text fields.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.fragment.MeFragment;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.IdcardValidator;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.File;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * @ClassName: AuthenticateActivity
 * @Description: 认证页面
 * 
 */
public class AuthenticateActivity extends TopTemplate {

	private ImageView person_img;
	private TextView name_text;
	private EditText edit_true_name, edit_idCard, edit_id_introduce;
	private ImageView img_idCard, img_person_photo;
	private RelativeLayout no_oath_layout, // 未认证或未成功
			oath_layout; // 提交申诉查看信息
	private ImageButton cross_back, cross_new; // 申诉
	private ImageView cross_msg;// 标题
	/**
	 * File name suffixes that get a millisecond timestamp prefix, so a time of 1234 ms yields
	 * "1234id_idcard.jpg"; the prefix keeps repeated captures from sharing a name.
	 */
	private String ID_IMAGE = "id_idcard.jpg";
	private String PERSON_IMAGE = "zipai_self.jpg";
	/**
	 * Both Uris stay null until a photo is chosen, and commit refuses to submit while either one
	 * is null.
	 */
	private Uri person_img_uri = null;
	private Uri id_img_uri = null;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares against them to
	 * tell camera, gallery and crop results apart.
	 */
	private int CAMREA = 0x41; // 相機標識
	private int PHOTO = 0x42; // 相冊標識
	private int CROP = 0x43; // 裁剪頭像
	/**
	 * Static, so it is shared by every instance of this class; it must be set before the popup
	 * opens, because the result callback reads it only later.
	 */
	private static boolean isIdCard = true; // true是身份证，false是现在的照片

	@Override
	protected void init(LinearLayout cententLayout) {
		cententLayout.addView(getLayoutInflater().inflate(
						R.layout.authenticate_layout, null),
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		title.setText("申请成为旅咖");
		rightTv.setText("提交");
		initView();
		// 获取认证信息
		progressDialog.show();
		// State codes in data: "3" shows the form, "2" shows the success badge and hides submit
		// and both buttons, "1" shows the failure badge with back and appeal, and anything else
		// shows the in-progress badge with back only. A code other than "100" leaves the layouts
		// as inflated, and the dialog is cancelled either way.
		HttpAPI.getAuthSate(new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				Logs.d(t);
				ResultBean result = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(result.getCode())) {
					if ("3".equals(result.getData())) {
						no_oath_layout.setVisibility(View.GONE);
						oath_layout.setVisibility(View.VISIBLE);
					} else if ("2".equals(result.getData())) {
						rightTv.setVisibility(View.GONE);
						cross_msg.setBackgroundResource(R.drawable.crossed); // 认证成功
						no_oath_layout.setVisibility(View.VISIBLE);
						oath_layout.setVisibility(View.GONE);
						cross_back.setVisibility(View.GONE);
						cross_new.setVisibility(View.GONE);
					} else if ("1".equals(result.getData())) {
						rightTv.setVisibility(View.GONE);
						cross_msg.setBackgroundResource(R.drawable.no_cross); // 认证失败
						no_oath_layout.setVisibility(View.VISIBLE);
						oath_layout.setVisibility(View.GONE);
						cross_back.setVisibility(View.VISIBLE);
						cross_new.setVisibility(View.VISIBLE);
					} else {
						rightTv.setVisibility(View.GONE);
						cross_msg.setBackgroundResource(R.drawable.crossing); // 申请中
						no_oath_layout.setVisibility(View.VISIBLE);
						oath_layout.setVisibility(View.GONE);
						cross_back.setVisibility(View.VISIBLE);
						cross_new.setVisibility(View.GONE);
					}
				}
				progressDialog.cancel();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toasts.makeText(AuthenticateActivity.this, getResources()
						.getString(R.string.net_failed));
				progressDialog.cancel();
			}
		});
	}

	private void initView() {
		person_img = (ImageView) findViewById(R.id.person_img);
		name_text = (TextView) findViewById(R.id.name_text);
		edit_true_name = (EditText) findViewById(R.id.edit_true_name);
		edit_idCard = (EditText) findViewById(R.id.edit_idCard);
		edit_id_introduce = (EditText) findViewById(R.id.edit_id_introduce);
		img_idCard = (ImageView) findViewById(R.id.img_idCard);
		img_person_photo = (ImageView) findViewById(R.id.img_person_photo);
		oath_layout = (RelativeLayout) findViewById(R.id.oath_layout);
		no_oath_layout = (RelativeLayout) findViewById(R.id.no_oath_layout);
		cross_back = (ImageButton) findViewById(R.id.cross_back);
		cross_new = (ImageButton) findViewById(R.id.cross_new);
		cross_msg = (ImageView) findViewById(R.id.cross_msg);

		// This activity is the single listener for all these views, and its onClick routes them by
		// id.
		rightTv.setOnClickListener(this);
		img_idCard.setOnClickListener(this);
		img_person_photo.setOnClickListener(this);
		cross_back.setOnClickListener(this);
		cross_new.setOnClickListener(this);
		img_person_photo.setOnClickListener(this);

		if (MeFragment.IMGURI != null) {
			Glide.with(this).load(Utility.getHeadThImage(MeFragment.IMGURI))
					.centerCrop().crossFade().into(person_img);
		}

		if (MeFragment.NAME != null) {
			name_text.setText(MeFragment.NAME);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			commit();
			break;
		case R.id.img_idCard: // 身份照片
			// The target flag is set before the popup opens so that the camera or gallery result
			// later lands in the ID card fields.
			isIdCard = true;
			new PopupWindows(this, img_idCard);
			break;
		case R.id.img_person_photo: // 本人照片
			isIdCard = false;
			new PopupWindows(this, img_idCard);
			break;
		case R.id.cross_back: // 返回
			this.onBackPressed();
			break;
		// An appeal reopens the form and shows the submit button that the status branches hid.
		case R.id.cross_new: // 申诉
			rightTv.setVisibility(View.VISIBLE);
			this.no_oath_layout.setVisibility(View.GONE);
			this.oath_layout.setVisibility(View.VISIBLE);
			break;
		}
		// The base template's handler also runs for every click, after the local case.
		super.onClick(v);
	}

	/**
	 * A full-screen popup offering camera, gallery or cancel; the constructor shows it at once, so
	 * creating an instance is enough to display it.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.finish_data_but_item,
					null);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// PopupWindow uses a non-null background to dismiss on outside touches and the back
			// key.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt_camera = (Button) view
					.findViewById(R.id.finish_data_item_but_camera);
			Button bt_photo = (Button) view
					.findViewById(R.id.finish_data_item_but_photos);
			Button bt_cancal = (Button) view
					.findViewById(R.id.finish_data_item_but_cancal);

			bt_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The camera writes to a new file on external storage, and its Uri is stored
					// before the camera starts. When EXTRA_OUTPUT is given, the result intent may
					// carry no data, so the result handler works from the stored Uri.
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File file;
					if (isIdCard) {
						file = new File(Environment
								.getExternalStorageDirectory(), System
								.currentTimeMillis() + ID_IMAGE);
						Logs.i("身份证----》");
						id_img_uri = Uri.fromFile(file);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, id_img_uri);
						Logs.i("id_img_uri是否为空？  " + (id_img_uri == null));
					} else {
						file = new File(Environment
								.getExternalStorageDirectory(), System
								.currentTimeMillis() + PERSON_IMAGE);
						Logs.i("正面照，");
						person_img_uri = Uri.fromFile(file);
						Logs.i("正面照，" + person_img_uri.toString());
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								person_img_uri);
					}

					startActivityForResult(intent, CAMREA);
					dismiss();

				}
			});
			bt_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A gallery pick returns the chosen image's Uri in the result intent, and
					// onActivityResult stores it in place of any earlier Uri.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO);
					dismiss();
				}
			});
			bt_cancal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

				}
			});
		}
	}

	/**
	 * @Title: getRealFilePath
	 * @Description: 根据uri获取文件的绝对路径
	 * @param uri
	 * @param context
	 * @return String
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	private void commit() {
		String trueName = edit_true_name.getText().toString();
		String idNumber = edit_idCard.getText().toString();
		String introduce = edit_id_introduce.getText().toString();
		// Checks run in order, and the first one that fails shows a toast and stops. Only exactly
		// empty text counts as missing, so a name made only of spaces passes.
		if ("".equals(trueName)) {
			Toasts.makeText(this, "请输入真实姓名....");
			return;
		}
		if ("".equals(idNumber)) {
			Toasts.makeText(this, "请输入相关身份证号码....");
			return;
		}
		if ("".equals(introduce)) {
			Toasts.makeText(this, "请输入身份介绍....");
			return;
		}
		if (id_img_uri == null || person_img_uri == null) {
			Toasts.makeText(this, "请上传相关图片....");
			return;
		}
		// The ID format is checked only after the presence checks, so an empty number never
		// reaches the validator.
		IdcardValidator mIdcardValidator = new IdcardValidator();
		if (!mIdcardValidator.isValidatedAllIdcard(idNumber)) {
			Toasts.makeText(this, "身份证号码不合法...");
			return;
		}
		String idPath = getRealFilePath(this, id_img_uri);
		String personPath = getRealFilePath(this, person_img_uri);
		// A content Uri with no DATA value resolves to null, so it is treated the same as a
		// missing picture.
		if (TextUtils.isEmpty(idPath) || TextUtils.isEmpty(personPath)) {
			Toasts.makeText(this, "请上传相关图片....");
			return;
		}
		File fileidCard = new File(idPath);
		File fileperson = new File(personPath);
		// Each name is the timestamp plus the fixed suffix; the two suffixes differ, so the names
		// differ even when both calls return the same millisecond.
		String fileID = System.currentTimeMillis() + ID_IMAGE;
		String fileZP = System.currentTimeMillis() + PERSON_IMAGE;
		// The compressed file is renamed inside its own directory, and file_id is then built from
		// that directory and the new name. renameFile only logs when it cannot rename, so file_id
		// always names the expected path.
		File f = CompressUtil.scal(fileidCard.getPath(), "person_idcard");
		renameFile(f.getParentFile().getPath(), f.getName(), fileID);
		File file_id = new File(f.getParentFile().getPath(), fileID);
		File f2 = CompressUtil.scal(fileperson.getPath(), "person_self");
		renameFile(f2.getParentFile().getPath(), f2.getName(), fileZP);
		File file_zp = new File(f2.getParentFile().getPath(), fileZP);
		if (Utility.isNetworkAvailable(this)) {

			if (fileidCard == null || fileperson == null)
				return;
			progressDialog.show();
			// The user id comes from Constants, and the empty string and 2 are passed exactly as
			// written.
			HttpAPI.setAuthenticate(idNumber, introduce, trueName,
					Constants.userId, "", 2, file_id, file_zp,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							ResultBean result = JSON.parseObject(t,
									ResultBean.class);
							// Code "100" shows the server message and closes this screen; any other
							// code shows the message and keeps the screen open.
							if ("100".equals(result.getCode())) {
								Toasts.makeText(
										AuthenticateActivity.this, result.getMsg());
								progressDialog.cancel();
								AuthenticateActivity.this.finish();
							} else {
								progressDialog.cancel();
								Toasts.makeText(
										AuthenticateActivity.this, result.getMsg());
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							// A network failure only closes the dialog and logs; no message is
							// shown to the user.
							progressDialog.cancel();
							Logs.i("fail----------");
							super.onFailure(errorNo, strMsg);
						}
					});
		} else {
			// When no network is available, nothing is uploaded and the user sees the shared
			// network-failure message.
			progressDialog.cancel();
			Toasts.makeText(AuthenticateActivity.this, getResources()
					.getString(R.string.net_failed).toString());
		}
	}

	/**
	 * @Title: onActivityResult
	 * @Description: 从上个界面返回
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result displays the file behind the Uri stored when the camera was launched,
		// not anything from the result intent.
		if (requestCode == CAMREA) {
			// 如果用户取消了相机操作，返回为空。为了防止用户取消了拍照，但是任然保存拍照的路径。
			if (resultCode == Activity.RESULT_OK) {
				if (isIdCard) {
					if (id_img_uri == null) {
						Logs.e("id URI 为空！！！");
						return;
					}
					// Either early return also skips the later branches and the call to the base
					// class handler.
					if (releaseBitmap == null) {
						Logs.e("releaseBitmap 为空！！");
						return;
					}
					finalBitmap.display(img_idCard,
							getRealFilePath(this, id_img_uri));
				} else {
					finalBitmap.display(img_person_photo,
							getRealFilePath(this, person_img_uri));
				}

			} else {
				if (isIdCard) {
					id_img_uri = null;
				} else {
					person_img_uri = null;
				}
			}
		}

		if (requestCode == PHOTO && resultCode == Activity.RESULT_OK) {

			if (isIdCard) {
				// A gallery result replaces any camera Uri, so the last choice for each photo slot
				// wins.
				id_img_uri = data.getData();
				finalBitmap.display(img_idCard,
						getRealFilePath(this, id_img_uri));
			} else {
				person_img_uri = data.getData();
				finalBitmap.display(img_person_photo,
						getRealFilePath(this, person_img_uri));
			}
		}

		// 裁剪照片反馈信息
		if (requestCode == CROP && resultCode == Activity.RESULT_OK) {
			// A crop result shows the output file whose Uri corp stored before launching the crop.
			if (isIdCard) {
				finalBitmap
						.display(img_idCard, getRealFilePath(this, id_img_uri));
			} else {
				finalBitmap.display(img_person_photo,
						getRealFilePath(this, person_img_uri));
			}

		}

		// The base class handler runs for every request code unless an earlier return stopped the
		// method.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the system crop action on imgUri, writing a square 400 by 400 result to a new
	 * timestamped file under Constants.LKImageFile. The Uri of that file replaces the stored Uri
	 * for the current target so that the crop result can display it. return-data false means the
	 * image comes back through EXTRA_OUTPUT, not inside the intent.
	 */
	private void corp(Uri imgUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imgUri, "image/*");

		if (isIdCard) {
			File file = new File(Constants.LKImageFile, System
					.currentTimeMillis() + ID_IMAGE);
			id_img_uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, id_img_uri);
		} else {
			File file = new File(Constants.LKImageFile, System
					.currentTimeMillis() + PERSON_IMAGE);
			person_img_uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, person_img_uri);
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 400);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, CROP);
	}

	/**
	 * 重命名文件
	 * 
	 * @param path
	 *            文件路径
	 * @param oldname
	 *            原来的文件名
	 * @param newname
	 *            新文件名
	 */
	public void renameFile(String path, String oldname, String newname) {
		// Both names are joined to path with "/", so path must not already end with a separator.
		// If the source is missing or the target already exists, nothing is renamed and the
		// existing target is left untouched.
		if (!oldname.equals(newname)) {// 新的文件名和以前文件名不同时,才有必要进行重命名
			File oldfile = new File(path + "/" + oldname);
			File newfile = new File(path + "/" + newname);
			if (!oldfile.exists()) {
				Logs.e("重命名文件不存在");

			} else if (newfile.exists()) {
				System.out.println(newname + "已经存在！");
			} else {
				oldfile.renameTo(newfile);
			}
		} else {
			Logs.i("新文件名和旧文件名相同...");
		}
	}

}
