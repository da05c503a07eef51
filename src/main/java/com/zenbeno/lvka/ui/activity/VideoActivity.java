/*
 * Plays one video in a VideoView from an intent URI string, with a title and a status line over
 * it. onCreate reads the extras, turns the string into a Uri, and registers the prepared,
 * completion and error listeners before calling setVideoURI, so they are in place before
 * preparation starts. The status text hides once playback starts and shows again on completion or
 * error. onPause pauses playback and onDestroy stops it.
 */
package com.zenbeno.lvka.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbeno.lvka.R;

import java.io.File;

/**
 * 播放视频：extra "videoUri" 为网络地址或本地文件路径，"videoTitle" 为标题
 */
public class VideoActivity extends BaseActivity {

	private VideoView videoView;
	private TextView stateTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play_layout);
		videoView = (VideoView) findViewById(R.id.video_view);
		stateTv = (TextView) findViewById(R.id.video_state);
		TextView titleTv = (TextView) findViewById(R.id.video_title);
		findViewById(R.id.video_back).setOnClickListener(this);

		String title = getIntent().getStringExtra("videoTitle");
		titleTv.setText(title == null ? "视频" : title);

		String videoUri = getIntent().getStringExtra("videoUri");
		// With no URI the method returns before any listener or URI is set, so the player stays
		// idle and only the message shows; onPause and onDestroy still work because videoView is
		// already assigned.
		if (videoUri == null || videoUri.length() == 0) {
			stateTv.setText("没有可播放的视频");
			return;
		}
		Uri uri;
		if (videoUri.startsWith("http://") || videoUri.startsWith("https://")
				|| videoUri.startsWith("content://") || videoUri.startsWith("file://")) {
			uri = Uri.parse(videoUri);
		} else {
			uri = Uri.fromFile(new File(videoUri));
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				stateTv.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stateTv.setText("播放完毕");
				stateTv.setVisibility(View.VISIBLE);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stateTv.setText("视频无法播放");
				stateTv.setVisibility(View.VISIBLE);
				// Returning true marks the error as handled, so the VideoView does not show its
				// own error dialog and the completion listener is not called.
				return true;
			}
		});
		videoView.setVideoURI(uri);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.video_back) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			// stopPlayback releases the player, so its media resources go away with the activity.
			videoView.stopPlayback();
		}
		super.onDestroy();
	}
}
