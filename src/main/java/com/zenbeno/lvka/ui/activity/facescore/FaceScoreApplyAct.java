/*
 * Collects an application with name, phone, WeChat id, sex, introduction, either an area or a
 * school and department, and up to six photos, then submits it through HttpAPI.saveAuentication.
 * Most text fields are filled by opening another screen with startActivityForResult, and
 * onActivityResult writes each returned string into its TextView by request code. Photos pass from
 * a camera or gallery popup through a system crop step into userImgs, which PhotoGridAdapter shows
 * with a trailing add tile. Confirming runs checkData, which validates and builds a
 * FaceScoreEntity for saveApply to upload.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.facescore.FaceScoreEntity;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.ChooseSchoolActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.popupwindow.PopCommonConfirm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FaceScoreApplyAct extends BaseActivity {

	/**
	 * Looked up again with findViewById in init, so it is the same view as the injected gridImg.
	 * Every adapter is set on this reference.
	 */
	private MyGridView grid_img;
	/**
	 * A new instance is created each time a cropped photo is added. The delete buttons notify
	 * whichever instance this field holds at that moment.
	 */
	private PhotoGridAdapter photoGridAdapter;

	private List<String> userUploadImgs;// 经上传进来的图片
	/**
	 * The adapter keeps this same list, so removals show after notifyDataSetChanged. Only entries
	 * with isLocal set are turned into upload files by saveApply.
	 */
	private List<UploadHeadImage> userImgs;// 图片集合
	/**
	 * Target file of the pending crop. It is set in corpUploadImg and read when the crop result
	 * returns, because the crop intent asks for no image data in its result.
	 */
	private Uri upload_img_uri;
	/**
	 * Set before the camera is launched and read when its result returns, because the capture
	 * intent writes the photo to this file rather than into the result Intent.
	 */
	private Uri upload_camera_uri;// 拍照图片的存放位置
	private String filePath;
	@InjectView(R.id.tv_address)
	TextView tvAddress;
	@InjectView(R.id.right_img7)
	ImageView rightImg7;
	@InjectView(R.id.rl_address)
	RelativeLayout rlAddress;
	@InjectView(R.id.left_img)
	ImageView leftImg;
	@InjectView(R.id.back_layout)
	LinearLayout backLayout;
	@InjectView(R.id.title_tv)
	TextView titleTv;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.ll_right)
	LinearLayout llRight;
	@InjectView(R.id.titl_rl)
	LinearLayout titlRl;
	@InjectView(R.id.grid_img)
	MyGridView gridImg;
	@InjectView(R.id.tv_real_name)
	TextView tvRealName;
	@InjectView(R.id.right_img1)
	ImageView rightImg1;
	@InjectView(R.id.rl_real_name)
	RelativeLayout rlRealName;
	@InjectView(R.id.tv_phone_number)
	TextView tvPhoneNumber;
	@InjectView(R.id.right_img2)
	ImageView rightImg2;
	@InjectView(R.id.rl_phone_number)
	RelativeLayout rlPhoneNumber;
	@InjectView(R.id.tv_wechat)
	TextView tvWechat;
	@InjectView(R.id.right_img3)
	ImageView rightImg3;
	@InjectView(R.id.rl_wechat)
	RelativeLayout rlWechat;
	@InjectView(R.id.tv_sex)
	TextView tvSex;
	@InjectView(R.id.right_img4)
	ImageView rightImg4;
	@InjectView(R.id.rl_sex)
	RelativeLayout rlSex;
	@InjectView(R.id.tv_school)
	TextView tvSchool;
	@InjectView(R.id.right_img5)
	ImageView rightImg5;
	@InjectView(R.id.rl_school)
	RelativeLayout rlSchool;
	@InjectView(R.id.tv_dept)
	TextView tvDept;
	@InjectView(R.id.right_img6)
	ImageView rightImg6;
	@InjectView(R.id.rl_dept)
	RelativeLayout rlDept;
	@InjectView(R.id.et_introduction)
	EditText etIntroduction;
	@InjectView(R.id.rl_introduction)
	RelativeLayout rlIntroduction;
	@InjectView(R.id.care)
	TextView care;
	/**
	 * Re-read from the intent extra on every onResume, defaulting to 1. It selects which location
	 * rows are visible and which fields checkData requires, and it is passed to the upload call.
	 */
	private int FaceType = 1;// 1 时填写区域，否则填写学校与系别

	/**
	 * Request codes for the text and location screens. They differ from the photo codes 301 to
	 * 303, so onActivityResult can route each result by its code alone.
	 */
	private int MOFIDY_REAL_NAME = 0;
	private int MOFIDY_NUMBER = 1;
	private int MOFIDY_WECHAT = 2;
	private int MOFIDY_SCHOOL = 3;
	private int MOFIDY_DEPT = 4;
	private int MOFIDY_ADDRESS = 5;

	private int MEET_UPLOAD_IMG_PHOTO = 301;
	private int MEET_UPLOAD_IMG_CAMERA = 302;
	private int MEET_UPLOAD_IMG_CROP = 303;

	private int screenW;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject looks its ids up, and injection must
		// come before init, which writes to the injected views.
		setContentView(R.layout.activity_face_score_apply);
		ButterKnife.inject(this);
		init();
	}
	private void init(){
		titleTv.setText("申请");
		tvRight.setText("确认");
		tvRight.setTextColor(Color.parseColor("#ffd600"));
		grid_img = (MyGridView) findViewById(R.id.grid_img);
		userUploadImgs = new ArrayList<String>();
		userImgs = new ArrayList<FaceScoreApplyAct.UploadHeadImage>();
		photoGridAdapter = new PhotoGridAdapter(FaceScoreApplyAct.this,userImgs);
		grid_img.setAdapter(photoGridAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		FaceType = getIntent().getIntExtra("FaceType", 1);
		// Type 1 shows only the area row. Any other value shows the school and department rows and
		// hides the area row.
		if(FaceType == 1){
			rlSchool.setVisibility(View.GONE);
			rlDept.setVisibility(View.GONE);
			rlAddress.setVisibility(View.VISIBLE);
		}else{
			rlSchool.setVisibility(View.VISIBLE);
			rlDept.setVisibility(View.VISIBLE);
			rlAddress.setVisibility(View.GONE);
		}
	}
	/**
	 * Checks name, phone, WeChat, introduction and sex in that order, then either the area (type
	 * 1) or the school followed by the department, and toasts only the first empty one. Values are
	 * trimmed, so text of spaces alone counts as empty. The location fields that do not apply are
	 * sent as empty strings. Sex maps 男 to 1 and anything else, including 女, to 0.
	 */
	public void checkData(){
		String realName = tvRealName.getText().toString().trim();
		String phone = tvPhoneNumber.getText().toString().trim();
		String wechat = tvWechat.getText().toString().trim();
		String tvsex = tvSex.getText().toString().trim();
		String tvschool = tvSchool.getText().toString().trim();
		String tvxb = tvDept.getText().toString().trim();
		String tvIntroduction = etIntroduction.getText().toString().trim();
		String tvaddress = tvAddress.getText().toString().trim();
		if(StringUtils.isEmpty(realName)){
			PromptManager.showToast(this,"真实姓名不能为空!");
		}else if(StringUtils.isEmpty(phone)){
			PromptManager.showToast(this,"手机号码不能为空!");
		}else if(StringUtils.isEmpty(wechat)){
			PromptManager.showToast(this,"微信号码不能为空!");
		}else if(StringUtils.isEmpty(tvIntroduction)){
			PromptManager.showToast(this, "个人介绍不能为空!");
		}else if(StringUtils.isEmpty(tvsex)) {
			PromptManager.showToast(this, "请选择性别!");
		}else if(FaceType == 1){
			if(StringUtils.isEmpty(tvaddress)){
				PromptManager.showToast(this, "请选择区域!");
			}else{
				FaceScoreEntity faceScoreEntity = new FaceScoreEntity();
				faceScoreEntity.setRealname(realName);
				faceScoreEntity.setPhone(phone);
				faceScoreEntity.setWx(wechat);
				faceScoreEntity.setBeizhu(tvIntroduction);
				faceScoreEntity.setZone(tvaddress);
				faceScoreEntity.setSchool("");
				faceScoreEntity.setXb("");
				if(tvsex.equals("男")){
					faceScoreEntity.setSex(1);
				}else{
					faceScoreEntity.setSex(0);
				}
				saveApply(faceScoreEntity);
			}
		}
		else if(StringUtils.isEmpty(tvschool)){
			PromptManager.showToast(this,"请选择学校!");
		}else if(StringUtils.isEmpty(tvxb)){
			PromptManager.showToast(this,"系别不能为空!");
		}else{
			FaceScoreEntity faceScoreEntity = new FaceScoreEntity();
			faceScoreEntity.setRealname(realName);
			faceScoreEntity.setPhone(phone);
			faceScoreEntity.setWx(wechat);
			faceScoreEntity.setBeizhu(tvIntroduction);
			faceScoreEntity.setZone("");
			faceScoreEntity.setSchool(tvschool);
			faceScoreEntity.setXb(tvxb);
			if(tvsex.equals("男")){
				faceScoreEntity.setSex(1);
			}else{
				faceScoreEntity.setSex(0);
			}
			saveApply(faceScoreEntity);
		}
	}
	public void saveApply(FaceScoreEntity faceScoreEntity){
		// At least one photo is required. This count includes every grid entry, while only local
		// entries become files below.
		if (userImgs == null || userImgs.size() < 1) {
			PromptManager.showToast(FaceScoreApplyAct.this, "请选择照片!");
			return;
		}
		// 需上传的文件
		List<File> uploadFiles = new ArrayList<File>();
		// Entries whose isLocal is false are left out of the uploaded files.
		for (UploadHeadImage uploadHeadImage : userImgs) {
			if (uploadHeadImage.isLocal)
				uploadFiles.add(new File(uploadHeadImage.getImg()));
		}
		// The dialog is dismissed in both callbacks, so it stays up until the request ends either
		// way.
		progressDialog.show();
		HttpAPI.saveAuentication(FaceType, faceScoreEntity, uploadFiles, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				// Only the string code "100" counts as success. Putting the literal first means a
				// null code falls to the message branch instead of throwing.
				if ("100".equals(resultBean.getCode())) {
					PromptManager.showToast(FaceScoreApplyAct.this, "已申请成功");
					finish();
				}else{
					PromptManager.showToast(FaceScoreApplyAct.this,resultBean.getMsg());
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				PromptManager.showToast(FaceScoreApplyAct.this, "申请失败，请检查网络后重试");
			}
		});
	}
	/**
	 * Reached from the injected row listeners and also from the grid's add tile, which registers
	 * this activity directly as its listener. The view id picks the action.
	 */
	@Override
	@OnClick({R.id.back_layout, R.id.ll_right, R.id.rl_real_name, R.id.rl_phone_number, R.id.rl_wechat, R.id.rl_sex, R.id.rl_address, R.id.rl_school, R.id.rl_dept, R.id.user_upload_img})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_layout:
				finish();
				break;
			case R.id.ll_right:
				// Validation and upload run only from the popup's confirm callback, not from the
				// button tap itself.
				PopCommonConfirm commonConfirm = new PopCommonConfirm(FaceScoreApplyAct.this, new PopCommonConfirm.CommonClick() {
					@Override
					public void onConfirmClick() {
						checkData();
					}
				});
				commonConfirm.show();
				break;
			case R.id.rl_real_name:
				// Each text field opens ModifyInfoActivity with a title. The entered text comes
				// back under modify_content and is routed by the request code.
				Bundle bundle1 = new Bundle();
				bundle1.putString("modify_title", "真实姓名");
				Intent intent1 = new Intent(FaceScoreApplyAct.this, ModifyInfoActivity.class);
				intent1.putExtras(bundle1);
				startActivityForResult(intent1, MOFIDY_REAL_NAME);
				break;
			case R.id.rl_phone_number:
				Bundle bundle2 = new Bundle();
				bundle2.putString("modify_title", "手机号");
				Intent intent2 = new Intent(FaceScoreApplyAct.this, ModifyInfoActivity.class);
				intent2.putExtras(bundle2);
				startActivityForResult(intent2, MOFIDY_NUMBER);
				break;
			case R.id.rl_wechat:
				Bundle bundle3 = new Bundle();
				bundle3.putString("modify_title", "微信号");
				Intent intent3 = new Intent(FaceScoreApplyAct.this, ModifyInfoActivity.class);
				intent3.putExtras(bundle3);
				startActivityForResult(intent3, MOFIDY_WECHAT);
				break;
			case R.id.rl_sex:
				setSex();
				break;
			case R.id.rl_address:
				// AreaSelectActivity returns its choice under the area extra.
				Intent intent4 = new Intent(FaceScoreApplyAct.this, AreaSelectActivity.class);
				startActivityForResult(intent4,MOFIDY_ADDRESS);
				break;
			case R.id.rl_school:
				Intent intent5 = new Intent();
				intent5.setClass(FaceScoreApplyAct.this, ChooseSchoolActivity.class);
				// The chosen school comes back under the school extra.
				intent5.putExtra("personmsg",1);
				startActivityForResult(intent5,MOFIDY_SCHOOL);
				break;
			case R.id.rl_dept:
				Bundle bundle4 = new Bundle();
				bundle4.putString("modify_title", "系别");
				Intent intent6 = new Intent(FaceScoreApplyAct.this, ModifyInfoActivity.class);
				intent6.putExtras(bundle4);
				startActivityForResult(intent6, MOFIDY_DEPT);
				break;
			case R.id.user_upload_img:
				// Opens the camera or gallery chooser over rlIntroduction's window. The popup
				// shows itself on construction and starts the chosen activity itself.
				new PopupWindowsUploadImg(this, rlIntroduction);
				break;
			default:
				break;
		}
	}
	/*
	 * 裁剪上传的图片
	 */
	private void corpUploadImg(Uri data) {
		// The file name is the current time to the second, so two crops started within the same
		// second get the same name.
		String tempFileName = CommonUtil.formatDate("yyyyMMddHHmmss");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		// Equal aspect values give a square crop, which is scaled to 400 by 400 pixels.
		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 400);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		// With return-data false, the cropped image is written to EXTRA_OUTPUT instead of being
		// returned in the Intent, which is why the uri is kept in a field.
		intent.putExtra("return-data", false);
		upload_img_uri = Uri.fromFile(new File(Constants.path, tempFileName
				+ ".jpeg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, upload_img_uri);
		startActivityForResult(intent, MEET_UPLOAD_IMG_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch checks its own request code, so at most one applies per call. The text
		// branches also require RESULT_OK and a non-null Intent.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MOFIDY_REAL_NAME && resultCode == Activity.RESULT_OK
				&& data != null) {
			String modify_content = data.getStringExtra("modify_content");
			tvRealName.setText(modify_content);
		}

		if (requestCode == MOFIDY_NUMBER && resultCode == Activity.RESULT_OK
				&& data != null) {
			String modify_content = data.getStringExtra("modify_content");
			tvPhoneNumber.setText(modify_content);
		}

		if (requestCode == MOFIDY_WECHAT && resultCode == Activity.RESULT_OK
				&& data != null) {
			String modify_content = data.getStringExtra("modify_content");
			tvWechat.setText(modify_content);
		}

		if (requestCode == MOFIDY_DEPT && resultCode == Activity.RESULT_OK
				&& data != null) {
			String modify_content = data.getStringExtra("modify_content");
			tvDept.setText(modify_content);
		}
		if(requestCode == MOFIDY_SCHOOL && resultCode == Activity.RESULT_OK
				&& data != null){
			String modify_content = data.getStringExtra("school");
			tvSchool.setText(modify_content);
		}
		// 裁剪完成后加入图片列表
		if (requestCode == MEET_UPLOAD_IMG_CROP && resultCode == Activity.RESULT_OK) {
			// This branch does not check data, because the image is read from upload_img_uri. The
			// adapter is then rebuilt over the same list and set on the grid again to redraw it.
			userUploadImgs.add(upload_img_uri.getPath());

			UploadHeadImage uploadHeadImage = new UploadHeadImage();
			uploadHeadImage.setImg(upload_img_uri.getPath());
			uploadHeadImage.setLocal(true);
			userImgs.add(uploadHeadImage);

			photoGridAdapter = new PhotoGridAdapter(FaceScoreApplyAct.this,userImgs);
			grid_img.setAdapter(photoGridAdapter);
		}

		// Gallery and camera results both go to the crop step, and only the crop result adds a
		// photo. The gallery returns the picked image's uri in data, while the camera wrote to
		// upload_camera_uri, so its Intent is not read.
		if (resultCode == Activity.RESULT_OK && requestCode == MEET_UPLOAD_IMG_PHOTO) {
			if (data != null)
				corpUploadImg(data.getData());
		}
		else if (resultCode == Activity.RESULT_OK
				&& requestCode == MEET_UPLOAD_IMG_CAMERA) {
			corpUploadImg(upload_camera_uri);
		}
		if(requestCode == MOFIDY_ADDRESS && resultCode == Activity.RESULT_OK
				&& data != null){
			String modify_content = data.getStringExtra("area");
			tvAddress.setText(modify_content);
		}
	}
	/**
	 * Item 0 sets 女 and item 1 sets 男. checkData later maps this label to the numeric sex.
	 */
	private void setSex() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(new String[] { "女","男" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Logs.e("0");
					tvSex.setText("女");
				}
				if (which == 1) {
					Logs.e("1");
					tvSex.setText("男");
				}
			}
		});
		builder.show();
	}
	/**
	 * 已上传的图片
	 **/
	public class UploadHeadImage {
		/**
		 * Either a local file path or an address starting with http. ViewHolder picks the image
		 * loader by that prefix.
		 */
		private String img;
		/**
		 * Local entries are uploaded by saveApply and show a delete button in the grid.
		 */
		private boolean isLocal; // 是否是本地图片


		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}


		public boolean isLocal() {
			return isLocal;
		}

		public void setLocal(boolean isLocal) {
			this.isLocal = isLocal;
		}

	}
	/**
	 * 图片上传Dialog
	 */
	public class PopupWindowsUploadImg extends PopupWindow{
		/**
		 * The popup shows itself at the end of setup, so constructing an instance is all a caller
		 * needs to do.
		 */
		public PopupWindowsUploadImg(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.finish_data_but_item, null);

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set so that outside touches can dismiss the popup on
			// platform versions that need a background for that.
			setBackgroundDrawable(new BitmapDrawable());

			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Full size, anchored at the bottom of the parent's window.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt_camera = (Button) view.findViewById(R.id.finish_data_item_but_camera);
			Button bt_photo = (Button) view.findViewById(R.id.finish_data_item_but_photos);
			Button bt_cancal = (Button) view.findViewById(R.id.finish_data_item_but_cancal);

			bt_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断存储卡是否可以用，可用进行存储
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {

						// The camera starts only when external storage is mounted. The popup
						// closes either way, so with no card mounted the tap just closes it.
						String tempFileName = CommonUtil.formatDate("yyyyMMddHHmmss");
						filePath = Constants.path + "/" + tempFileName
								+ ".jpeg";
						upload_camera_uri = Uri.fromFile(new File(Constants.path,
								tempFileName + ".jpeg"));
						Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						imgIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								upload_camera_uri);
						// This is the outer activity's startActivityForResult, so the result
						// arrives in FaceScoreApplyAct.onActivityResult.
						startActivityForResult(imgIntent, MEET_UPLOAD_IMG_CAMERA);

					}
					dismiss();
				}
			});
			bt_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent getImgIntent = new Intent(Intent.ACTION_PICK);
					getImgIntent.setType("image/*");
					startActivityForResult(getImgIntent, MEET_UPLOAD_IMG_PHOTO);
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
	 * Keeps the caller's list itself rather than a copy, so outside changes show after
	 * notifyDataSetChanged. A null list is replaced by an empty one.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<UploadHeadImage> lists;
		public PhotoGridAdapter(Context context, List<UploadHeadImage> lists) {
			inflater = LayoutInflater.from(context);
			if (lists != null)
				this.lists = lists;
			else
				this.lists = new ArrayList<UploadHeadImage>();
		}
		public void update() {
		}
		@Override
		public int getCount() {
			// Adds one cell for the add tile while fewer than six photos are held. For example, 2
			// photos give 3 cells with the tile last, and 6 photos give 6 cells with no tile.
			return lists.size() < 6 ? lists.size() + 1 : lists.size();
		}
		@Override
		public Object getItem(int position) {
			// The add-tile position returns the Integer 0 instead of an UploadHeadImage.
			return position == lists.size() ? 0 : lists.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder historyVH = null;
			// Cells are recycled through the tag, so initData has to reset every listener and
			// visibility that it sets.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.meet_person_msg_upload_item,
						parent, false);
				historyVH = new ViewHolder(convertView);
				convertView.setTag(historyVH);
			} else {
				historyVH = (ViewHolder) convertView.getTag();
			}
			historyVH.initData(lists, position);

			return convertView;
		}
	}
	/**
	 * Holds the two image views of one grid cell and rebinds them for each position.
	 */
	public class ViewHolder {

		public ImageView user_upload_img;
		public ImageView user_img_delete;

		public ViewHolder() {

		}

		public ViewHolder(View convertView) {
			user_upload_img = (ImageView) convertView
					.findViewById(R.id.user_upload_img);
			user_img_delete = (ImageView) convertView
					.findViewById(R.id.user_img_delete);
		}

		/**
		 * The tile branch mirrors getCount: it applies only while fewer than six photos exist and
		 * the position is the extra last cell.
		 */
		public void initData(List<UploadHeadImage> lists, final int position) {

			if (lists.size() < 6 && position == lists.size()) {
				user_upload_img
						.setImageResource(R.drawable.icon_addphotos_appearance_home);
				// A tap on the tile reaches the activity's onClick with the user_upload_img id,
				// which opens the photo popup.
				user_upload_img.setOnClickListener(FaceScoreApplyAct.this);
				user_img_delete.setVisibility(View.GONE);
			} else {

				if (lists.get(position).isLocal) {
					user_img_delete.setVisibility(View.VISIBLE);
				} else {
					user_img_delete.setVisibility(View.GONE);
				}
				// This empty listener replaces any listener left on a recycled tile view, so
				// tapping a photo does nothing instead of opening the popup.
				user_upload_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				String path = lists.get(position).getImg();
				// Addresses starting with http are loaded in thumbnail form via
				// Utility.getHeadThImage; anything else is read as a local path.
				if (path.startsWith("http")) {
					ImageLoaderUtils.displayHead(Utility.getHeadThImage(path),
							user_upload_img);
				} else {
					ImageLoaderUtils.displayLocalImage(path, user_upload_img);
				}

			}

			// Set on every cell, though it is hidden on the tile. It removes the entry from
			// userImgs, the list the adapter also holds, and notifies the adapter held in
			// photoGridAdapter, which onActivityResult keeps pointing at the adapter on the grid.
			user_img_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					userImgs.remove(position);
					photoGridAdapter.notifyDataSetChanged();
				}
			});

		}
	}
}
