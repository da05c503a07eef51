/*
 * Runs a sign-in screen for one place, whose id arrives in the "addressid" extra: it captures a
 * photo from the album or camera, or records a video, previews it, and uploads it to the server.
 * The signType extra picks the mode, and onCreate launches the matching capture intent at once.
 * onActivityResult then stores the file path in filePath and shows a preview, or closes the screen
 * if capture was cancelled. The right navigation button sends filePath, or the visible crop of the
 * photo, through savePoiSign. The fields type, filePath and mAttacher are shared by all of these
 * steps.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Grabber;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.util.getImg.FileUtils;
import com.zenbeno.lvka.util.photo.ImageCompress;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowCheckTip;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpCallBack;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 功能 签到页
 */
public class SignActivity extends BaseActivity {

	private Button btn_left, btn_right;// 导航栏左右两边按钮
	public static final int PHOTO_ALBUM = 0;// 相册
	public static final int TAKE_PHOTO = 1;// 拍摄照片
	public static final int RECORD_VIDEO = 2;// 录制视频
	/**
	 * Intent extra holding PHOTO_ALBUM, TAKE_PHOTO or RECORD_VIDEO; when it is missing, initUI
	 * falls back to PHOTO_ALBUM.
	 */
	public static final String KEY_SIGN_TYPE = "signType";// 定义一个标识变量
	private int screenW, screenH;// 屏幕宽高
	private ImageView sign_photo;// 签到内容图片展示
	private int type;// 展示类型
	private Bitmap bitmap = null;// 图片
	private ImageView sign_play;// 播放视频
	protected ProgressDialog loading;
	private String addressid;// 地点id
	private Uri imageUri;// 图片uri
	/**
	 * Set before launch by takePhoto and recordVideo, or after the result by the album branch; the
	 * right button refuses to submit while it is empty.
	 */
	private String filePath;// 文件路径
	private PhotoViewAttacher mAttacher;
	// 图片加载完后通知 mAttacher，照片才按下面设的 scaleType 摆放
	private final ImageLoadingListener framed = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			mAttacher.update();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		/** 初始化控件 */
		initUI();
		/** 设置监听 **/
		initData();
		/** 参数初始化 **/
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
				screenW, screenW);
		// Makes the preview a square as wide as the screen, e.g. 1080 by 1080 on a 1080-pixel-wide
		// display.
		sign_photo.setLayoutParams(pp);
		// Created after initUI has found sign_photo, and before any capture result can trigger the
		// framed listener that calls mAttacher.update().
		mAttacher = new PhotoViewAttacher(sign_photo);
		mAttacher.setZoomable(true);

		mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mAttacher.setZoomTransitionDuration(500);
		loading = new ProgressDialog(this);
		loading.setMessage("请稍后...");
		// Capture starts straight away. Video mode turns zooming off and shows the play icon,
		// because only the thumbnail is previewed.
		switch (type) {
		case PHOTO_ALBUM:// 相册
			mAttacher.setZoomable(true);
			sign_play.setVisibility(View.GONE);
			selectPictures();
			break;
		case TAKE_PHOTO://拍照
			mAttacher.setZoomable(true);
			sign_play.setVisibility(View.GONE);
			takePhoto();
			break;
		case RECORD_VIDEO://视频
			mAttacher.setZoomable(false);
			sign_play.setVisibility(View.VISIBLE);
			recordVideo();
			break;
		default:
			sign_play.setVisibility(View.GONE);
			break;
		}
	}

	/** 设置监听 **/
	private void initData() {
		// 播放视频
		sign_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays only once the recorder has actually written the file at filePath.
				if (FileUtils.fileIsExists(filePath)) {
					Intent videoIntent = new Intent(SignActivity.this,
							VideoActivity.class);
					videoIntent.putExtra("videoUri", filePath);
					videoIntent.putExtra("videoTitle", "视频预览");
					startActivity(videoIntent);
				}
			}
		});
		// 导航栏左边的按钮监听
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 导航栏右边按钮的监听
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(filePath)) {
					// progressDialog comes from BaseActivity; each failure branch below dismisses
					// it again.
					progressDialog.show();
					if (type == RECORD_VIDEO) {
						savePoiSign(filePath);
					} else {
						// Uploads only the part of the photo currently visible after the user's
						// zoom and pan, not the whole original file.
						Bitmap b = mAttacher.getVisibleRectangleBitmap();
						File f = ImageCompress.bitmapTofile(b);
						if (f == null) {
							progressDialog.dismiss();
							PromptManager.showToast(SignActivity.this, "保存图片失败!");
							return;
						}
						String currentPath = f.getAbsolutePath();
						savePoiSign(currentPath);// 调服务器保存数据
					}
				} else {
					PromptManager.showToast(SignActivity.this, "请先选择照片或视频!");
				}
			}
		});
	}

	PopShowCheckTip showCheckTip;

	/** 初始化控件并获取Intent上的数据 **/
	private void initUI() {
		btn_left = (Button) findViewById(R.id.btn_left);// 获取导航栏左边的按钮控件
		btn_right = (Button) findViewById(R.id.btn_right);// 获取导航栏右边的按钮控件

		sign_photo = (ImageView) findViewById(R.id.sign_photo);// 获取图片控件
		sign_play = (ImageView) findViewById(R.id.sign_play);// 获取视频播放控件
		// Both extras are read before onCreate's switch and before savePoiSign need them.
		type = this.getIntent().getIntExtra(KEY_SIGN_TYPE, PHOTO_ALBUM);// 获取Intent传过来的数据
		addressid = this.getIntent().getStringExtra("addressid");// 获取地点id
		screenW = CommonUtil.getScreenWidth(this);// 获取屏幕的宽度
		screenH = CommonUtil.getScreenHeight(this);// 获取屏幕的高度
	}

	/**
	 * 功能 从相册选择照片
	 */
	private void selectPictures() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*"); // 开启Pictures画面Type设定为image
		startActivityForResult(intent, PHOTO_ALBUM); // 打开相册
	}

	// 从相机里拍照取得图片
	private void takePhoto() {
		// 调用android的相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
		// Launches nothing unless external storage is mounted, so filePath stays unset and the
		// right button asks the user to pick media first.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String time = CommonUtil.formatDate("yyyyMMddHHmmss");
			// filePath and imageUri name the same timestamped file, so the result handler can
			// preview filePath after the camera writes to EXTRA_OUTPUT.
			filePath = Constants.path + "/" + time + ".jpeg";
			imageUri = Uri.fromFile(new File(Constants.path, time + ".jpeg"));// 照片的命名，目录，格式，后缀
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// The result arrives under TAKE_PHOTO even though the intent is wrapped in a chooser.
			startActivityForResult(
					Intent.createChooser(intent, "选择图片"), TAKE_PHOTO);
		}
	}

	// 从相机中拍视频
	private void recordVideo() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String time = CommonUtil.formatDate("yyyyMMddHHmmss");
		filePath = Constants.path + "/" + time + ".mp4";
		File tempFile = new File(filePath);// 需要一个具体的文件，作为输出目录
		Uri uri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 将文件作为Uri
		// Asks the recorder for at most 30 seconds of video.
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);// 限制30秒内
		// recordVideo is only called from the RECORD_VIDEO case, so type equals RECORD_VIDEO here.
		startActivityForResult(intent, type);// 像startActivity一样能回调
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture in any mode finishes the activity, since there is nothing left to
		// sign with.
		switch (requestCode) {
		case PHOTO_ALBUM://相册
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage=data.getData();
				// Resolves the picked content Uri to a file path through the DATA column. If the
				// query returns no cursor, the Uri's own path is used instead.
				String[] filePathColumns={MediaStore.Images.Media.DATA};  
	            Cursor c=getContentResolver().query(selectedImage, filePathColumns, null, null, null);  
	            if(c!=null){
	                c.moveToFirst();  
	                int columnIndex=c.getColumnIndex(filePathColumns[0]);  
	                filePath=c.getString(columnIndex);  
	                c.close();
	            }else{
	                filePath=selectedImage.getPath();  
	            }
	            ImageLoaderUtils.displayLocalImage(filePath, sign_photo, framed);
			} else {
				finish();
			}
			break;
		case TAKE_PHOTO://拍照
			// Does not check data, because the camera writes to the EXTRA_OUTPUT file fixed before
			// launch rather than returning it in the intent.
			if (resultCode == RESULT_OK) {
				ImageLoaderUtils.displayLocalImage(filePath, sign_photo, framed);
			} else {
				finish();
			}
			break;
		case RECORD_VIDEO://视频
			if (resultCode == RESULT_OK && data != null) {
				// Hands off to the handler, which builds and shows the video thumbnail.
				handler.sendEmptyMessage(1);
			} else {
				finish();
			}
			break;
		}
	}

	private void deleteDefaultFile(Uri uri) {
		String fileName = null;
		if (uri != null) {
			Log.d("Scheme", uri.getScheme().toString());
			if (uri.getScheme().toString().equals("content")) {
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				if (cursor.moveToNext()) {
					int column_index = cursor.getColumnIndexOrThrow("_data");
					fileName = cursor.getString(column_index);
					int vidioId = cursor.getInt(cursor.getColumnIndex("_id"));
					bitmap = MediaStore.Video.Thumbnails.getThumbnail(
							this.getContentResolver(), vidioId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
					if (!fileName.startsWith("/mnt")) {
						fileName = "/mnt/" + fileName;
					}
					Log.d("fileName", fileName);
				}
			}
		}
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				progressDialog.dismiss();
				// Generates a screen-sized thumbnail for the video. The preview then shows the
				// image at CommonUtil.video2img(filePath), the same path savePoiSign uploads.
				Grabber.createVideoThumbnail(filePath, screenW, screenH);
				ImageLoaderUtils.displayLocalImage(
						CommonUtil.video2img(filePath), sign_photo, null);
			}
		}
	};

	/** 签到 **/
	public void savePoiSign(String _img_uri) {
		// Disabled so repeated taps cannot send duplicate uploads; both callbacks enable it again.
		btn_right.setEnabled(false);
		// Category 2 means a single photo. Video uses category 3 and sends two files, the video
		// first and its thumbnail second.
		int category = 2;
		ArrayList<File> list_img = new ArrayList<File>();
		list_img.add(new File(_img_uri));
		if (type == RECORD_VIDEO) {
			category = 3;
			String _vu = CommonUtil.video2img(_img_uri);
			list_img.add(new File(_vu));
		}
		BeanFactory.getImpl(PoiEngine.class).savePoiSignIn(SignActivity.this, addressid, "", category, "", list_img,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						BaseEntity positionentity = GsonUtils.jsonToBean(t, BaseEntity.class);
						btn_right.setEnabled(true);
						// Code 100 is success; any other code shows the server's message and keeps
						// the screen open.
						if (positionentity.getCode() == 100) {
							// When the shared mode flag says a place is being created, a dim
							// full-window overlay (alpha 0xe3, about 89 percent opaque) and a tip
							// popup are shown. The screen then finishes after 3000 ms; otherwise
							// it finishes at once.
							if (Constants.POI_TYPE_CREATE_OR_SIGN == Constants.POI_CREATE_ADDRESS) {
								View v = new View(SignActivity.this);
								v.setBackgroundColor(0xe31d1c1c);
								getWindow().addContentView(v,
										new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
												ViewGroup.LayoutParams.FILL_PARENT));
								showCheckTip = new PopShowCheckTip(SignActivity.this);
								showCheckTip.show();
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(3000);
											finish();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();

							} else
								finish();
							progressDialog.dismiss();
						} else {
							progressDialog.dismiss();
							PromptManager.showToast(SignActivity.this, positionentity.getMsg() + "");
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.dismiss();
						btn_right.setEnabled(true);
						PromptManager.showToast(SignActivity.this, "网络连接失败!");
					}
				});
	}
}
