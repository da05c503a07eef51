package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @desc 微信公众号二维码
 */
public class WeChatActivity extends TopTemplate {
	private boolean SHOW = true;

	@Override
	protected void init(LinearLayout container) {
		container.addView(getLayoutInflater()
				.inflate(R.layout.wechat_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("关注公众号");
		ImageButton imgbut = (ImageButton) findViewById(R.id.wechat_but);
		// Long-press by dragging. The first MOVE of a gesture records a time, and a later MOVE in the
		// same gesture more than 1000 ms after it saves the image once. Returning false leaves the event to the button.
		imgbut.setOnTouchListener(new View.OnTouchListener() {
			private Long time;
			// Flag is set back on each ACTION_DOWN, so time is the first move of the current gesture.
			private boolean Flag = true;
			private boolean saved = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Flag = true;
					saved = false;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Logs.i("move");
					if (Flag) {
						time = System.currentTimeMillis();
						Flag = false;
					} else {
						if (!saved && System.currentTimeMillis() - time > 1000) {
							saved = true;
							Logs.i("保存");
							saveImg();
						}
					}

				}
				return false;
			}
		});
	}

	/**
	 * Copies the raw wechat_code resource to LKFile/WXCode.jpg in 1024-byte chunks. read returns
	 * -1 at end, so count <= 0 ends the loop.
	 */
	private void saveImg() {
		InputStream in = getResources().openRawResource(R.drawable.wechat_code);
		File file = new File(Constants.LKFile + "/WXCode.jpg");
		byte[] buffer = new byte[1024];
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			while (true) {
				int count = in.read(buffer);

				if (count <= 0) {
					break;
				}
				out.write(buffer, 0, count);
				Logs.i(count + "");
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
		// The toast and media-scan broadcast happen once per activity instance, though the file is
		// rewritten on every call.
		if (SHOW) {
			Toasts.makeText(this, "图片已保存到手机");
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(Constants.LKFile + "/WXCode.jpg"));
			intent.setData(uri);
			sendBroadcast(intent);
			SHOW = false;
		}

	}
}
