/*
 * Hosts three pages (album, camera, video) in the parent_camera container and switches between
 * them with a RadioGroup of tabs. init builds the pages and shows the first one; switchContent
 * swaps the shown page in one transaction and records it in lastFragment. The tab listener only
 * switches while isFragmentStatOk is true. A passed POI id is copied into Constants, and Back asks
 * for confirmation in the create-address mode.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.ui.fragment.photo.CameraFragment;
import com.zenbeno.lvka.ui.fragment.photo.PhotoAlbum;
import com.zenbeno.lvka.ui.fragment.photo.VideoFragment;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;

public class CameraAct extends BaseActivity implements View.OnClickListener {

	RadioButton photo_album;
	RadioButton camera;
	RadioButton video;
	RadioGroup tabs;
	/**
	 * Stays false while switchContent runs, so the tab listener does not start a second swap
	 * during one.
	 */
	private boolean isFragmentStatOk;
	private MyFragment photos;
	private MyFragment cameras;
	private MyFragment videos;
	private Fragment lastFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera);
		photo_album = (RadioButton) findViewById(R.id.photo_album);
		camera = (RadioButton) findViewById(R.id.camera);
		video = (RadioButton) findViewById(R.id.video);
		tabs = (RadioGroup) findViewById(R.id.tabs);
		// init runs before the listener is attached at the next steps, so its tabs.check calls do
		// not switch pages a second time.
		init();
		// When the extra is absent this is null and the stored POI id is left unchanged.
		String poiid=(String) getIntent().getSerializableExtra("poi_user_select_address");
		if(poiid!=null){
			Constants.POI_USER_SELECT_ADDRESS_ID=poiid;
		}
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.photo_album:
					if (isFragmentStatOk)
						switchContent(photos);
					break;
				case R.id.camera:
					if (isFragmentStatOk)
						switchContent(cameras);
					break;
				case R.id.video:
					if (isFragmentStatOk)
						switchContent(videos);
					break;
				}
			}
		});
	}

	/**
	 * 初始化Fragment;
	 * */
	private void init() {
		photos = new PhotoAlbum();
		cameras = new CameraFragment();
		videos = new VideoFragment();
		// Holds the page that Android restored into the container after the activity was
		// recreated, or null on first launch.
		lastFragment = getSupportFragmentManager().findFragmentById(R.id.parent_camera);
		if (lastFragment instanceof CameraFragment) {
			// A camera page restored with the activity stays, so the camera's answer reaches it.
			cameras = (MyFragment) lastFragment;
			switchContent(cameras);
			tabs.check(R.id.camera);
			return;
		}
		// A restored album or video page is removed here and replaced by the new album instance.
		switchContent(photos);
		tabs.check(R.id.photo_album);
	}

	public void switchContent(MyFragment f) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		isFragmentStatOk = false;
		if (lastFragment != null) {
			// Asking for the page already shown commits nothing.
			if (lastFragment != f) {
				ft.remove(lastFragment)
						.add(R.id.parent_camera, f)
						.commit();
			}
		} else {
			// On the first call there is nothing to remove, so the page is only added.
			ft.add(R.id.parent_camera, f).commit();
		}
		lastFragment = f;
		isFragmentStatOk = true;
	}

	/*
	 * 用于是否退出拍照
	 * */
	@Override
	public void onBackPressed() {
		// Only in create-address mode: "确定" closes the screen, "取消" only closes the dialog; in
		// every other mode Back closes at once.
		if(Constants.POI_TYPE_CREATE_OR_SIGN==Constants.POI_CREATE_ADDRESS){
			DialogUtils.showAlert(CameraAct.this, "温馨提示","该地点创建未成功,不能审核通过,是否放弃!","确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}, "取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		}else{
			finish();
		}
	}
}
