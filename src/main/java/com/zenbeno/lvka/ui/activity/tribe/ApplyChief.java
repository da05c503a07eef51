/*
 * Collects an application for a tribe title: a name, phone number, WeChat id, self-introduction
 * and a cropped head photo. These are uploaded together with the type code, auth type and group id
 * from the starting intent. The photo comes from a popup that offers the camera or the gallery,
 * and either result goes to the system crop activity, which writes a 400 by 400 image to headPath;
 * the cropped image is then shown in the round image view. camera_uri carries the image between
 * these steps, first as the camera's file and then as the crop output. Submitting checks each
 * field and that the cropped file exists; on success that file is deleted and the screen closes.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Activity;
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
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.io.File;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 申请
 * 
 */
public class ApplyChief extends BaseActivity implements View.OnClickListener{

	/**
	 * typecode picks the title text and banner image; ssgroupid is sent with the application.
	 */
	private String typecode,ssgroupid;
	/**
	 * Auth type sent with the application; it is 1 when the intent has no "typeAuth" extra.
	 */
	private int typeAuth;
	/**
	 * Request codes that tell onActivityResult which step returned: the camera, the gallery or the
	 * crop.
	 */
	private static int CAMREA = 10, PHOTO = 11,CAMERA_CROP = 12;
	/**
	 * URI of the image in the current step: the camera's output file, then, after corp, the crop
	 * target at headPath. It is cleared when any step is cancelled.
	 */
	private Uri camera_uri;
	private Activity context;
	private EditText et_name,et_phone,et_weixin,et_context;
	/**
	 * Crop target file; commit takes its existence to mean a photo has been chosen.
	 */
	private File headPath;
	private String IMAGE_NAME = "head1.jpg";
	private RoundedImageView person_img;
  //定义视图
	private ImageView img;
	private TextView title_tv,tv_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.applychief);
		 typecode = this.getIntent().getStringExtra("type");
		 typeAuth = this.getIntent().getIntExtra("typeAuth", 1);
		 ssgroupid = this.getIntent().getStringExtra("ssgroupid");
		 context = this;
		 init(); 
	}

	//初始化
	private void init(){
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_right = (TextView) findViewById(R.id.tv_right);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_weixin = (EditText) findViewById(R.id.et_weixin);
		et_context = (EditText) findViewById(R.id.et_context);
		img = (ImageView) findViewById(R.id.img);
		person_img = (RoundedImageView) findViewById(R.id.finish_data_person_img);
		String ste = "";
		// Each known type code sets its title, and only the first two also set a banner image; an
		// unknown code leaves the title empty.
		if (typecode.equals("002001")) {
			ste = "申请酋长";
			img.setBackgroundResource(R.drawable.author_a);
		}else if(typecode.equals("002002")) {
			ste = "申请社长";
			img.setBackgroundResource(R.drawable.author_b);
		}else if(typecode.equals("002003")) {
			ste = "申请光影捕手";
		}else if(typecode.equals("002004")) {
			ste = "申请城市猎人";
		}else if(typecode.equals("002005")) {
			ste = "申请颜值行者";
		}
		title_tv.setText(ste);
		tv_right.setText("提交");
		tv_right.setTextColor(getResources().getColor(R.color.color_yellow));
		person_img.setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.titl_rl).setOnClickListener(this);
		// The timestamp prefix gives each visit to this screen its own crop file name under
		// Constants.LKImageFile.
		headPath = new File(Constants.LKImageFile, System.currentTimeMillis()+ IMAGE_NAME);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Camera and gallery results both go on to cropping. The camera case needs camera_uri
		 // because the picture sits in the file handed to the camera, while the gallery returns
		 // its pick in the data intent.
		 if (resultCode == RESULT_OK) {
            if (requestCode == CAMREA && camera_uri != null) {
				corp(camera_uri);
			}
			if (requestCode == PHOTO) {// 选照片的
				corp(data.getData());
			}
		}else{
			// A cancelled or failed step of any kind drops camera_uri.
			Logs.i("临时取消！1");
			camera_uri = null;
		}
		 // After a successful crop, camera_uri points at headPath, so the cropped image is what
		 // gets shown.
		 if (requestCode == CAMERA_CROP&&resultCode== RESULT_OK) {//剪裁图片后的回调
			 Glide.with(this).load(camera_uri).into(person_img);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 照片裁剪
	 * 
	 * @param imgUri
	 */
	private void corp(Uri imgUri) {
		// Uses the system crop action with a square 400 by 400 ratio and output size and scaling
		// allowed. The result is written to headPath instead of being returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imgUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 400);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// camera_uri moves to the crop target here, so the CAMERA_CROP result can display it.
		camera_uri = Uri.fromFile(headPath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_uri);
		startActivityForResult(intent, CAMERA_CROP);
	}
	
	
	private void commit(){
		String nickName = et_name.getText().toString().trim();
		String nickPhone = et_phone.getText().toString().trim();
		String nickWeixin = et_weixin.getText().toString().trim();
		String nickContext = et_context.getText().toString().trim();
		// Fields are checked in order and only the first blank one is reported; input is trimmed,
		// so spaces alone count as blank.
		if ("".equals(nickName)) {
			Toasts.makeText(this, getResources().getString(R.string.no_nickname));
			return ;
		}
		if ("".equals(nickPhone)) {
			Toasts.makeText(this, getResources().getString(R.string.not_phone));
			return ;
		}
		if ("".equals(nickWeixin)) {
			Toasts.makeText(this, "微信号不能为空,请重新输入！");
			return ;
		}
		if ("".equals(nickContext)) {
			Toasts.makeText(this, "身份介绍不能为空,请重新输入！");
			return ;
		}
		// headPath only exists once a crop has written it, so a missing file means no photo was
		// chosen.
		if(headPath == null || !headPath.exists()){
			Toasts.makeText(this, getResources().getString(R.string.no_head));
			return ;
		}
		if (Utility.isNetworkAvailable(context)) {
			progressDialog.show();
			// The head file's path goes through CompressUtil.scalHead with the key "head_img", and
			// the result is sent along with the auth type, type code, group id and the four text
			// fields.
			HttpAPI.saveUserAuthMedal(CompressUtil.scalHead(headPath.getAbsolutePath(), "head_img"),
					typeAuth, typecode,ssgroupid,nickName,nickPhone,
					nickWeixin,nickContext,new HttpCallBack(){
				@Override
				public void onSuccess(String t) {
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							// Code "100" removes the local crop file and closes the screen; code
							// "101" shows the server's message and keeps the form open for another
							// try.
							if (headPath.exists()) {
								headPath.delete();
							}
							finish();
						}else if ("101".equals(resultBean.getCode())) {
							Toasts.makeText(context, resultBean.getMsg());
						}
					}
					progressDialog.dismiss();
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					// A failed request shows a general network-failure message, not the server's
					// text.
					Toasts.makeText(context, getResources().getString(R.string.net_failed));
					progressDialog.dismiss();
				}
			});
		}else{
			Toasts.makeText(context, getResources().getString(R.string.no_net));
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titl_rl:
			finish();
			break;
		case R.id.tv_right:
			commit();
			break;
		case R.id.finish_data_person_img:
			new PopupWindows(this, person_img);
			break;

		default:
			break;
		}
	}
	
    /**
     * 选择相册或者照片的PopupWindows
     */
    public class PopupWindows extends PopupWindow{

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.finish_data_but_item,null);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // The popup gets a background drawable so that, with focus and outside touches on, a
            // touch outside it or the back key can close it on older platform versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt_camera = (Button) view.findViewById(R.id.finish_data_item_but_camera);//相机
            Button bt_photo = (Button) view.findViewById(R.id.finish_data_item_but_photos);//相册
            Button bt_cancal = (Button) view.findViewById(R.id.finish_data_item_but_cancal);//取消
            //相机的点击事件
            bt_camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   // The camera writes its full-size picture to a fixed file in external storage,
                   // and on return that picture is cropped into headPath.
                   File file = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);
                   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                   camera_uri = Uri.fromFile(file);
                   intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_uri);
                   startActivityForResult(intent, CAMREA);
                   dismiss();
                }
            });
            //相册的点击事件
            bt_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                          Intent intent = new Intent(Intent.ACTION_PICK);
                          intent.setType("image/*");
                          startActivityForResult(intent, PHOTO);
                          dismiss();
                }
            });
            //取消的点击事件
            bt_cancal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     dismiss();
                }
            });
        }
    }
    
}
