/*
 * Shows the user's bean count and leads to the screens where more beans can be earned or bought.
 * getData fetches the page state and greys out the profile and store-review buttons once the
 * server marks those tasks done. The store-review reward relies on a timestamp kept through
 * Constants. Tapping but6 caches the time before opening the store, and onResume claims the reward
 * through hpSendKdAndJf once more than 10 seconds have passed. A successful claim resets the
 * timestamp to 0, so the reward is claimed only once.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserInfoQbVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.journey.BuyBeanActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 获取咖豆页面
 */
public class GetBeansAcitvity extends TopTemplate {
	private TextView got_beans_text;
	private Button but1, but3, but4, but5, but6;
	private boolean isHp = false;

	@Override
	protected void init(LinearLayout paramLinearLayout) {
		View view = getLayoutInflater().inflate(R.layout.get_beans_layout, null);
		paramLinearLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		initView();
	}

	private void initView() {
		title.setText("获取咖豆");

		rightTv.setText("购买");
		rightTv.setOnClickListener(this);
		got_beans_text = (TextView) findViewById(R.id.got_beans_text);
		but1 = (Button) findViewById(R.id.but1);
		but3 = (Button) findViewById(R.id.but3);
		but4 = (Button) findViewById(R.id.but4);
		but5 = (Button) findViewById(R.id.but5);
		but6 = (Button) findViewById(R.id.but6);
		but1.setOnClickListener(this);
		but3.setOnClickListener(this);
		but4.setOnClickListener(this);
		but5.setOnClickListener(this);
		but6.setOnClickListener(this);
		getData();
	}
	@Override
	protected void onResume() {
		getData();
		// back from the store review for more than 10 seconds: claim the reward
		if(Constants.getHpTime(this)!=0){
			// For example, if the store was opened at t and the screen returns at t+4000 ms,
			// nothing is claimed and the time stays cached. A later resume past t+10000 ms makes
			// the claim.
			if((System.currentTimeMillis()-Constants.getHpTime(this))>10*1000){
				hpSendKdAndJf();
			}
		}
		super.onResume();
	}
	/**
	 * These static flags are shared by all instances. Inside openRelat, its parameter of the same
	 * name hides flagYJBack.
	 */
	public static boolean flagYJBack = false;
	public static boolean flagTJBack = false;

	private void getData() {
		// The dialog is shown before the network check, so the no-network branch has to cancel it
		// too.
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.toGetBeansPage(Constants.userId, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					Logs.d(t);
					super.onSuccess(t);
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(bean.getCode())) {
						Logs.e(bean.getData());
						UserInfoQbVO userInfo = JSON.parseObject(
								bean.getData(), UserInfoQbVO.class);
						got_beans_text.setText(Utility.getKDSum(userInfo.getYhdCdnum()));
						// A state of 1 means the task is done. The button is greyed and made
						// unclickable, and nothing in this class turns it back on.
						if(userInfo.getWszlState()==1){
							but3.setBackgroundResource(R.drawable.but_unclick_shape);
							but3.setClickable(false);
						}
						if(userInfo.getHpState()==1){
							but6.setBackgroundResource(R.drawable.but_unclick_shape);
							but6.setClickable(false);
						}
					}
					progressDialog.cancel();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					Logs.i("fail-----"+strMsg);
					super.onFailure(errorNo, strMsg);
				}

			});
		} else {
			progressDialog.cancel();
			Toasts.makeText(GetBeansAcitvity.this,
					getResources().getString(R.string.net_failed).toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but1:
			Intent intent_c = new Intent(this, SignInActivity.class);
			startActivity(intent_c);
			break;
		case R.id.but3:
			Intent intent = new Intent(this, PersonMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.right_tv:// 购买
			Intent intent_go = new Intent(this, BuyBeanActivity.class);
			startActivity(intent_go);
			break;
		case R.id.but5:// 成为会员
			Intent intent_bean = new Intent(this, AssociatorActivity.class);
			startActivity(intent_bean);
			break;
		case R.id.but4:// 验身份
			Intent intent_yan = new Intent(this, AuthenticateActivity.class);
			startActivity(intent_yan);
			break;
		case R.id.but6:// 去商店好评
			// The time is cached and the store opened only when JumpService.judge returns false.
			// Otherwise a toast is shown, no time is cached, and onResume will not claim a reward.
			DialogUtils.showAlert(GetBeansAcitvity.this, "旅咖", "去商店五星好评", "确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,	int which) {
							Intent i = JumpService.getIntent(GetBeansAcitvity.this);
							boolean b = JumpService.judge(GetBeansAcitvity.this, i);
							if(!b){
								Constants.cacheHpTime(GetBeansAcitvity.this, System.currentTimeMillis());
								GetBeansAcitvity.this.startActivity(i);
							}else{
								PromptManager.showToast(GetBeansAcitvity.this, "没有应用商店");
							}
						}
					}, "取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
					}).show();
			break;
		}
		// This runs after every case, handled or not, so the base class also sees each click.
		super.onClick(v);
	}

	private void openRelat(LinearLayout relat_tj_open, TextView tvchange,
			boolean flagYJBack) {
		Logs.i("点击动态调整layout");
		// true collapses the panel and shows the right-pointing icon. false expands it and shows
		// the down icon.
		if (flagYJBack) {
			Logs.i("开始收缩");
			Drawable drawable = getResources().getDrawable(
					R.drawable.right_open);
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// intrinsic size first. Without this the icon would not appear.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tvchange.setCompoundDrawables(drawable, null, null, null);
			relat_tj_open.setVisibility(View.GONE);
		} else {
			Logs.i("开始展开");
			Drawable drawable = getResources()
					.getDrawable(R.drawable.under_open);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tvchange.setCompoundDrawables(drawable, null, null, null);
			relat_tj_open.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 商店好评后回来领取奖励
	 */
	public void hpSendKdAndJf(){
		progressDialog.show();
		HttpAPI.hpSendKdAndJf(new HttpCallBack(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				ResultBean rb =JSON.parseObject(t, ResultBean.class);
				// A non-success code or a failed request leaves the cached time set. The next
				// onResume past the 10-second mark then tries again.
				if("100".equals(rb.getCode())){
					but6.setBackgroundResource(R.drawable.but_unclick_shape);
					but6.setClickable(false);
					// Resetting the time to 0 stops onResume from claiming again, and getData then
					// shows the updated bean count.
					Constants.cacheHpTime(GetBeansAcitvity.this, 0l);
					getData();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
			}
			
		});
	}
}
