/*
 * Previews a recorded voice clip whose file path, duration and target user id come from intent
 * extras, and uploads it on confirmation. Tapping the image toggles play and pause through UPlayer
 * and swaps its icon. onPause stops playback and onDestroy releases the MediaPlayer. On a "100"
 * response the local file is deleted and RESULT_OK goes back to the caller before the screen
 * finishes. tv1 and the title bar finish without uploading.
 */
package com.zenbeno.lvka.ui.activity.love;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Audio.UPlayer;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.io.File;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActVoice extends BaseActivity {
	private String path;
	/**
	 * Sent with the upload as the clip length; it is 0 when the extra is absent.
	 */
	private int recLen;//语音时长
	private File headPath;//语音文件
	private RoundedImageView mate_user;

	private ImageView imageView;
	private UPlayer uPlayer;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_voice);
		path = getIntent().getStringExtra("path");
		userid=getIntent().getStringExtra("userid");
		recLen=getIntent().getIntExtra("recLen", 0);
		// path must be non-null, because both the File and the UPlayer are built from it.
		headPath=new File(path);
		uPlayer = new UPlayer(path);
		init();
	}

	private void init() {
		TextView tv = (TextView) findViewById(R.id.title_tv);
		tv.setText("语音说话");
		findViewById(R.id.titl_rl).setOnClickListener(this);
		findViewById(R.id.tv1).setOnClickListener(this);
		findViewById(R.id.tv2).setOnClickListener(this);
		imageView=(ImageView)findViewById(R.id.img);
		mate_user=(RoundedImageView)findViewById(R.id.mate_user);
		// The avatar is loaded through handler message 1, which reads the stored head-image path
		// from shared preferences and loads it with Glide.
		handler.sendEmptyMessage(1);
		imageView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv1:
			finish();
			break;
		case R.id.tv2:
			saveUserSiVoice();
			break;
		case R.id.titl_rl:{
			finish();
		}
			break;
		case R.id.img:{
			// The player's own isPlaying state decides the action, so the icon follows the real
			// playback state.
			if (!uPlayer.getMediaPlayer().isPlaying()) {
				uPlayer.start();
				imageView.setBackgroundResource(R.drawable.stop_icon);
			} else {
				uPlayer.onPaush();
				imageView.setBackgroundResource(R.drawable.player_icon);
			}
		}
		break;
		default:
			break;
		}
	}
	
	
	/**
	 * 加载用户头像
	 * Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String img=SharedPreferenceUtil.getParam(ActVoice.this, "userHeanPath", "").toString();
				Glide.with(ActVoice.this).load(Utility.getHeadThImage("http://203.0.113.10:8899"+img)).into(mate_user);
				break;
			default:
				break;
			}
		}
	};
	
	//上传音频
		private void saveUserSiVoice() {
			if (Utility.isNetworkAvailable(this)) {
				progressDialog.show();
				HttpAPI.saveUserSiVoice(userid, recLen,"", headPath, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {

						if (t != null) {
							ResultBean bean = JSON.parseObject(t, ResultBean.class);
							if ("100".equals(bean.getCode())) {
								// The file is removed only after a successful upload, so a failed
								// upload leaves it in place for another try.
								if(headPath.exists()){
									headPath.delete();
								}
								Intent intent=new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}
						}
						progressDialog.cancel();

					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.cancel();
					}
				});
			} else {
				// Offline, nothing is sent and the screen stays open.
				progressDialog.cancel();
			}

		}
		
	public static float dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5 offset is kept but the result is not truncated, so 10 dp at density 2 returns
		// 20.5.
		return (float) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(uPlayer!=null){
			if(uPlayer.getMediaPlayer().isPlaying()){
				uPlayer.stop();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(uPlayer!=null&&uPlayer.getMediaPlayer()!=null){
			uPlayer.getMediaPlayer().release();
		}
	}
}
