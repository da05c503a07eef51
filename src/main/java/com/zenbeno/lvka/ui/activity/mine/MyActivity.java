/*
 * Shows the signed-in user's own profile page. init inflates the layout into the template's root,
 * settles which user id to use and wires every count cell and entry row to onClick. onResume then
 * calls getData, so the profile and counts are fetched again each time the page comes back to the
 * front. getData fills the text views and the avatar from the toPersonalPage reply and keeps the
 * avatar address in imgUri, which onClick later passes to the big-image, wallet and setting pages;
 * onClick starts one activity per tapped view, passing userId to most of them.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PersonalInfoVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.ui.activity.TerritoryActivity;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.collect.CollectionActivity;
import com.zenbeno.lvka.ui.activity.journey.BigImageActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 自己的主页：头像、昵称和关注/粉丝/咖豆/点亮/收藏/访客数(toPersonalPage)，
 * 以及足迹、钱包、设置入口。extra "userid" 为自己的 id，没有时用当前登录用户。
 */
public class MyActivity extends TopTemplate {

	/**
	 * Joined in front of the server-relative head image path to build imgUri.
	 */
	private static final String IMG_HOST = "http://203.0.113.10:8899";

	private ImageView avatar;
	private TextView nameTv, levelTv;
	private TextView attentionTv, fansTv, beanTv, medalTv, keepTv, visitorTv;
	/**
	 * userId decides whose profile is fetched and is the id handed to the count pages; it is set
	 * once in init and never changed afterwards.
	 */
	private String userId;
	/** 头像地址，资料加载后才有 */
	private String imgUri;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.my_profile_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("我的主页");

		// Falls back in order: intent extra, then Constants.userId, then the "userid" value saved
		// in shared preferences; an empty string counts as missing at each step, so the result is
		// still empty if all three are empty.
		userId = getIntent().getStringExtra(PersonalInfoActivity.USER_KEY);
		if (userId == null || userId.length() == 0) {
			userId = Constants.userId;
		}
		if (userId == null || userId.length() == 0) {
			userId = SharedPreferenceUtil.getParam(this, "userid", "").toString();
		}

		avatar = (ImageView) findViewById(R.id.my_profile_avatar);
		nameTv = (TextView) findViewById(R.id.my_profile_name);
		levelTv = (TextView) findViewById(R.id.my_profile_level);
		attentionTv = (TextView) findViewById(R.id.my_profile_attention);
		fansTv = (TextView) findViewById(R.id.my_profile_fans);
		beanTv = (TextView) findViewById(R.id.my_profile_bean);
		medalTv = (TextView) findViewById(R.id.my_profile_medal);
		keepTv = (TextView) findViewById(R.id.my_profile_keep);
		visitorTv = (TextView) findViewById(R.id.my_profile_visitor);

		// All of these go to this activity's onClick, which picks the target page by view id.
		avatar.setOnClickListener(this);
		findViewById(R.id.my_profile_attention_cell).setOnClickListener(this);
		findViewById(R.id.my_profile_fans_cell).setOnClickListener(this);
		findViewById(R.id.my_profile_bean_cell).setOnClickListener(this);
		findViewById(R.id.my_profile_medal_cell).setOnClickListener(this);
		findViewById(R.id.my_profile_keep_cell).setOnClickListener(this);
		findViewById(R.id.my_profile_visitor_cell).setOnClickListener(this);
		findViewById(R.id.my_profile_track).setOnClickListener(this);
		findViewById(R.id.my_profile_wallet).setOnClickListener(this);
		findViewById(R.id.my_profile_setting).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in init means counts changed on a child page, such as a new
		// collection, show once the user comes back.
		getData();
	}

	/** 个人资料和各项数量 */
	private void getData() {
		// Without a network the dialog is never shown, so there is nothing to dismiss.
		if (!Utility.isNetworkAvailable(this)) {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
			return;
		}
		progressDialog.show();
		HttpAPI.toPersonalPage(userId, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				ResultBean bean = JSON.parseObject(t, ResultBean.class);
				// Only code "100" counts as success; any other code, or a null parse result, stops
				// here and shows the server's msg when there is one.
				if (bean == null || !"100".equals(bean.getCode())) {
					if (bean != null && bean.getMsg() != null) {
						Toasts.makeText(MyActivity.this, bean.getMsg());
					}
					return;
				}
				// The data field is itself a JSON string and is parsed a second time into
				// PersonalInfoVO.
				PersonalInfoVO data = JSON.parseObject(bean.getData(), PersonalInfoVO.class);
				if (data == null) {
					return;
				}
				// Missing counts show "0" through num; the bean count is formatted by
				// Utility.getKDSum instead.
				attentionTv.setText(num(data.getGzUserSumNum()));
				fansTv.setText(num(data.getFansUserSumNum()));
				beanTv.setText(data.getKdSumNum() == null ? "0" : Utility.getKDSum(data.getKdSumNum().intValue()));
				medalTv.setText(num(data.getPoiSignAddressSumNum()));
				keepTv.setText(data.getCollectsSumNum() + "");
				visitorTv.setText(data.getVisitorSumNum() == null ? "0" : data.getVisitorSumNum());
				levelTv.setText(data.getLevelname() != null ? data.getLevelname() : "");
				User user = data.getUser();
				if (user != null) {
					if (user.getNickname() != null) {
						nameTv.setText(user.getNickname());
					}
					// imgUri stays null until a non-empty head path arrives, which keeps the
					// avatar tap inert before then.
					if (user.getHeadimgPath() != null && user.getHeadimgPath().length() > 0) {
						imgUri = IMG_HOST + user.getHeadimgPath();
						Glide.with(MyActivity.this).load(Utility.getHeadThImage(imgUri)).into(avatar);
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				Toasts.makeText(MyActivity.this, getResources().getString(R.string.net_failed));
			}
		});
	}

	/**
	 * Null counts display as "0": null gives "0", 12 gives "12".
	 */
	private static String num(Integer n) {
		return n == null ? "0" : n.toString();
	}

	@Override
	public void onClick(View v) {
		// One Intent is filled by the switch and started once after it; cases that cannot go on
		// return before startActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_profile_avatar:
			// No avatar address yet (profile not loaded, or the user has no head image), so there
			// is no picture to enlarge.
			if (imgUri == null) {
				return;
			}
			intent.setClass(this, BigImageActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("uri", imgUri);
			break;
		case R.id.my_profile_attention_cell:
			intent.setClass(this, AttentionActivity.class);
			intent.putExtra("userid", userId);
			break;
		case R.id.my_profile_fans_cell:
			intent.setClass(this, FansActivity.class);
			intent.putExtra("userid", userId);
			break;
		case R.id.my_profile_bean_cell:
			intent.setClass(this, BeanActivity.class);
			intent.putExtra("userid", userId);
			break;
		case R.id.my_profile_medal_cell:
			intent.setClass(this, TerritoryActivity.class);
			intent.putExtra("userid", userId);
			break;
		case R.id.my_profile_keep_cell:
			intent.setClass(this, CollectionActivity.class);
			intent.putExtra("userid", userId);
			break;
		case R.id.my_profile_visitor_cell:
			intent.setClass(this, VisitorActivity.class);
			intent.putExtra("userid", userId);
			break;
		case R.id.my_profile_track:
			intent.setClass(this, TrackActivity.class);
			intent.putExtra("userid", userId);
			break;
		case R.id.my_profile_wallet:
			intent.setClass(this, WalletActivity.class);
			// imgUri may still be null here if the profile has not loaded yet.
			intent.putExtra("uri", imgUri);
			break;
		case R.id.my_profile_setting:
			intent.setClass(this, SettingActivity.class);
			// Passes whatever the name view shows now, so before the first load it is the layout's
			// initial text.
			intent.putExtra("name", nameTv.getText().toString());
			intent.putExtra("uri", imgUri);
			break;
		default:
			// Ids not handled here go to TopTemplate's onClick, and this method starts nothing.
			super.onClick(v);
			return;
		}
		startActivity(intent);
	}
}
