/*
 * Shows an about page with two tappable rows. The Weibo row sets up ShareSDK and asks the Sina
 * Weibo platform to follow a fixed account, and only logs how that request ends. The WeChat row
 * opens WeChatActivity, and every click, matched or not, is then passed on to TopTemplate.onClick.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Logs;

import java.util.HashMap;

public class AboutUsActivity extends TopTemplate {

	private RelativeLayout relatSina,relatWeChat;

	@Override
	protected void init(LinearLayout content) {
		content.addView(getLayoutInflater().inflate(R.layout.about_us_layout,
				null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		title.setText("关于我们");
		relatSina = (RelativeLayout) findViewById(R.id.relat_sina);
		relatWeChat = (RelativeLayout) findViewById(R.id.relat_wechat);

		relatSina.setOnClickListener(this);
		relatWeChat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relat_sina:
			// initSDK runs on every tap, before getPlatform, so the platform lookup never depends
			// on an earlier initialisation.
			ShareSDK.initSDK(AboutUsActivity.this);
			String account = "official@mail.example";
			Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			weibo.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					// Every error is logged with the same fixed message, whatever arg1 or arg2
					// report.
					Logs.e("您已经关注过了");
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					Logs.e("onComplete");
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					Logs.e("onCancel");
				}
			});
			// The listener has to be attached before followFriend, because the outcome of the
			// follow request arrives only through it.
			weibo.followFriend(account);
			break;
		case R.id.relat_wechat:
			Intent intent = new Intent(this, WeChatActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
