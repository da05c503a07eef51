/*
 * Lets the user pick a photo from the device's galleries, frame it in a zoomable square preview,
 * and upload the visible part as the image for a place sign-in or place creation. initView lays
 * out the views and scans galleries through getPhotos. initData then dereferences those views and
 * album_map: it wires clicks, picks a starting album in initPhotosData, previews its first photo
 * and builds the album popup. The next button crops what PhotoViewAttacher currently shows into a
 * file and hands it to savePoiSign. On a response code of 100, savePoiSign either shows a tip and
 * later closes CameraAct, or finishes the activity. Constants.POI_TYPE_CREATE_OR_SIGN chooses
 * between the create and sign behaviour throughout.
 */
package com.zenbeno.lvka.ui.fragment.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.ui.activity.CameraAct;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.photo.Album;
import com.zenbeno.lvka.util.photo.FileUtils;
import com.zenbeno.lvka.util.photo.ImageCompress;
import com.zenbeno.lvka.util.photo.ImageUtils;
import com.zenbeno.lvka.util.photo.PhotoItem;
import com.zenbeno.lvka.util.photo.PopListAlbum;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowCheckTip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoAlbum extends MyFragment {

	private GridView photos;
	private Button cancel, next;
	private PhotosAdapter adapter;
	/**
	 * screenWidth sizes both the square preview and the quarter-width grid cells. screenHight is
	 * used only for the popup height.
	 */
	private int screenWidth, screenHight;
	private ImageView imageView;
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		};

	};

	/**
	 * Keys are compared with FileUtils' system photo path to find the preferred album.
	 */
	private Map<String, Album> album_map;
	private List<String> paths = new ArrayList<String>();
	/**
	 * Filled from album_map in the map's iteration order. Index 0 is the fallback album.
	 */
	private List<Album> albums;
	// 当前的文件夹
	private Album currentAlbum;
	private PopListAlbum popListAlbum;// 文件夹弹框
	private TextView all_album;// 所有文件夹
	private RelativeLayout album_rl_title;
	// 预览的相片地址
	private String previewPath;
	/** 进度条 */
	protected ProgressDialog progressDialog;
	// 手势缩放jar包
	private PhotoViewAttacher mAttacher;
	/**
	 * Kept so onDestroy can dismiss the tip if the fragment goes away while it is showing.
	 */
	PopShowCheckTip showCheckTip;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_get_photos, null);

		cancel = (Button) view.findViewById(R.id.cancel);
		next = (Button) view.findViewById(R.id.next);
		all_album = (TextView) view.findViewById(R.id.all_photos);
		imageView = (ImageView) view.findViewById(R.id.photo);
		photos = (GridView) view.findViewById(R.id.photos);
		album_rl_title = (RelativeLayout) view.findViewById(R.id.album_rl_title);

		screenWidth = CommonUtil.getScreenWidth(context);
		screenHight = CommonUtil.getScreenHeight(context);

		// Width is used for both sides, so the preview is always square.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
				screenWidth);
		imageView.setLayoutParams(params);
		getPhotos();

		if (Constants.POI_TYPE_CREATE_OR_SIGN == Constants.POI_CREATE_ADDRESS) {
			next.setText("创建");
		} else {
			next.setText("签到");
		}

		// Each touch builds a fresh attacher with fit-center scaling and a 500 ms zoom transition.
		// Returning false leaves the event unconsumed.
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mAttacher = new PhotoViewAttacher(imageView);
				mAttacher.setZoomable(true);
				mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mAttacher.setZoomTransitionDuration(500);
				return false;
			}
		});
		return view;

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// next is disabled while an upload runs. It is re-enabled here and when an upload fails or
		// is refused, so the user can submit again after coming back to this screen.
		next.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel:

			// In create mode, leaving asks first: the positive button finishes the activity and
			// the negative one only closes the dialog. In sign mode the activity finishes at once.
			if (Constants.POI_TYPE_CREATE_OR_SIGN == Constants.POI_CREATE_ADDRESS) {
				DialogUtils
						.showAlert(
								context,
								"温馨提示",
								"该地点创建未成功,不能审核通过,是否放弃!",
								"确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										getActivity().finish();
									}
								}, "取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				getActivity().finish();
			}

			break;
		case R.id.next:
			// 签到和创建的处理方式一样(目前如此)
			if (previewPath == null || previewPath.equals("")) {
				PromptManager.showToast(context, "没有图片,快去拍照吧!");
				return;
			}
			// Disabled before cropping so repeated taps cannot start a second upload. The
			// save-failure path, upload failure and a non-100 reply all turn it back on.
			next.setEnabled(false);
			// If the preview was never touched there is no attacher yet. One is made here so the
			// visible-rectangle crop still works.
			if (mAttacher == null) {
				mAttacher = new PhotoViewAttacher(imageView);
				mAttacher.setZoomable(true);
				mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// Takes only the area currently visible in the preview, so the uploaded image matches
			// what the user framed.
			Bitmap bitmap = mAttacher.getVisibleRectangleBitmap();
			String currentPath;
			File file = ImageCompress.bitmapTofile(bitmap);
			// A null file means the bitmap could not be written, so the upload is skipped.
			if (file == null) {
				next.setEnabled(true);
				PromptManager.showToast(context, "保存图片失败!");
				return;
			}
			currentPath = file.getAbsolutePath();
			savePoiSign(currentPath);
			break;

		case R.id.all_photos:
			if (popListAlbum != null) {
				popListAlbum.showAsDropDown(album_rl_title);
			}
			break;

		}
	}

	/**
	 * Rebuilds albums from the scan. When nothing is found, albums stays empty and initData later
	 * skips all grid and popup setup.
	 */
	private void getPhotos() {
		albums = new ArrayList<Album>();
		album_map = ImageUtils.findGalleries(context, paths, 0);
		if (album_map != null && album_map.size() > 0) {
			for (Map.Entry<String, Album> entry : album_map.entrySet()) {
				albums.add(entry.getValue());
			}
		} else {
			PromptManager.showToast(context, "当前手机中没有图片,快去拍照吧!");
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		cancel.setOnClickListener(this);
		next.setOnClickListener(this);
		all_album.setOnClickListener(this);
		all_album.setOnClickListener(this);

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍等!");
		progressDialog.setCanceledOnTouchOutside(false);

		// Without galleries the grid gets no adapter and popListAlbum stays null, which is why the
		// all_photos click checks for null.
		if (album_map != null && album_map.size() > 0) {
			initPhotosData();
			// initPhotosData leaves currentAlbum either null or holding at least one photo, so
			// get(0) is in range.
			if (currentAlbum != null) {
				previewPath = currentAlbum.getPhotos().get(0).getImageUri();
				ImageLoaderUtils.displayLocalImage(previewPath, imageView, null);
			}
			initPopAlbum();
			photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position indexes currentAlbum's photos. This is the same list the grid's
					// adapter was built from, because the popup and initPhotosData always set both
					// together.
					previewPath = currentAlbum.getPhotos().get(position)
							.getImageUri();
					ImageLoaderUtils.displayLocalImage(previewPath, imageView,
							null);
				}
			});
		}
	}

	public void initPopAlbum() {
		// The popup spans the full width and 90% of the height; for example, a 1920 px tall screen
		// gives 1728 px.
		popListAlbum = new PopListAlbum(screenWidth, (int) (screenHight * 0.9),
				albums, LayoutInflater.from(context).inflate(
						R.layout.list_dir, null));
		popListAlbum.setAnimationStyle(R.anim.scale_rotate);
		popListAlbum
				.setOnItemSelected(new PopListAlbum.OnItemSelected() {
					@Override
					public void selected(Album floder) {
						// Switching album swaps the grid's adapter but leaves previewPath and the
						// preview image on the earlier photo.
						currentAlbum = floder;
						adapter = new PhotosAdapter(context,
								currentAlbum.getPhotos());
						photos.setAdapter(adapter);
						popListAlbum.dismiss();
					}
				});
	}

	/**
	 * Picks the album shown first. The album at the system photo path is used if it has photos;
	 * otherwise the first album in albums is used if it has photos.
	 */
	private void initPhotosData() {
		currentAlbum = album_map.get(FileUtils.getInst()
				.getSystemPhotoPath());
		if (currentAlbum != null) {
			if (currentAlbum.getPhotos() != null
					&& currentAlbum.getPhotos().size() > 0) {
				adapter = new PhotosAdapter(context,
						currentAlbum.getPhotos());
			} else {
				if (albums.get(0) != null && albums.get(0).getPhotos().size() > 0) {
					currentAlbum = albums.get(0);
					adapter = new PhotosAdapter(context,
							currentAlbum.getPhotos());
				} else {
					currentAlbum = null;
				}
			}
			// If no candidate album had photos, there is no current album, adapter keeps its
			// earlier value (null on the first call) and the grid stays empty.
			photos.setAdapter(adapter);
		} else {
			if (albums != null && albums.get(0) != null
					&& albums.get(0).getPhotos().size() > 0) {
				currentAlbum = albums.get(0);
				adapter = new PhotosAdapter(context,
						currentAlbum.getPhotos());
				photos.setAdapter(adapter);
			} else {
				PromptManager.showToast(context, "当前手机中没有图片,快去拍照吧!");
			}

		}
	}

	/**
	 * Grid adapter over one album's PhotoItem list. Item ids are simply positions.
	 */
	public class PhotosAdapter extends BaseAdapter {
		private Context context;
		private List<PhotoItem> photos;

		public PhotosAdapter(Context context, List<PhotoItem> photos) {
			this.context = context;
			this.photos = photos;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fragment_get_photos_item, parent, false);
				holder.image = (ImageView) convertView
						.findViewById(R.id.photo_item);
				// New cells are square at a quarter of the screen width; for example, 1080 px
				// gives 270 px. Recycled cells reuse the tagged holder and only reload the image.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						screenWidth / 4, screenWidth / 4);
				holder.image.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PhotoItem gallery = (PhotoItem) getItem(position);
			ImageLoaderUtils.displayLocalImage(gallery.getImageUri(),
					holder.image, null);
			return convertView;
		}

		class ViewHolder {

			ImageView image;
		}

	}

	/** 签到 */
	public void savePoiSign(String imgUri) {
		// Stays up until the callback's onSuccess or onFailure dismisses it.
		progressDialog.show();
		ArrayList<File> datas = new ArrayList<File>();
		datas.add(new File(imgUri));
		PoiEngine poiEngine = BeanFactory.getImpl(PoiEngine.class);
		// Uploads the single cropped file as an image for the address id held in Constants.
		poiEngine.savePoiSignIn(context, Constants.POI_USER_SELECT_ADDRESS_ID,
				"", Constants.POI_FILE_TYPE_IMG, "", datas, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						BaseEntity base = GsonUtils.jsonToBean(t, BaseEntity.class);
						// Only code 100 counts as success. Any other code leaves the screen open
						// with next enabled again, so the user can retry.
						if (base.getCode() == 100) {
							if (Constants.POI_TYPE_CREATE_OR_SIGN == Constants.POI_CREATE_ADDRESS) {
								// In create mode, a full-window overlay is added over the activity
								// and the check tip is shown on top.
								View mengCeng = new View(context);
								mengCeng.setBackgroundColor(0xe31d1c1c);
								((Activity) context).getWindow()
										.addContentView(
												mengCeng,
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.MATCH_PARENT,
														ViewGroup.LayoutParams.MATCH_PARENT));
								showCheckTip = new PopShowCheckTip(context);
								showCheckTip.show();
								// After 3000 ms a background thread finishes the host, but only
								// when the context is a CameraAct.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(3000);
											if(context != null) {
												if(context instanceof CameraAct) {
													((CameraAct) context).finish();
												}
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							} else {
								// In sign mode a successful upload closes the hosting activity
								// immediately.
								getActivity().finish();
							}
						} else {
							next.setEnabled(true);
						}
					};

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.dismiss();
						next.setEnabled(true);
					};
				});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the tip if it was ever created, so it does not outlive the fragment.
		if(showCheckTip != null) {
			showCheckTip.dismiss();
		}
	}
}
