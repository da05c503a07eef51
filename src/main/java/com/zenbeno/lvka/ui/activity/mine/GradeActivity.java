/*
 * Shows the signed-in user's level page: avatar, nickname, level, a points progress bar and
 * membership state, plus buttons that open related screens. initView binds the views and starts
 * getData, which fetches the level record for Constants.userId and fills the views when the reply
 * code is "100". onResume runs getData again on every return. The review button caches a timestamp
 * before leaving for the app store; onResume later uses that timestamp to call hpSendKdAndJf,
 * which greys out the button, clears the timestamp and reloads. progressDialog is shown before
 * each request and cancelled or dismissed when the request ends.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserLevel;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.journey.PublishActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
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
 * 等级
 * 
 */
public class GradeActivity extends TopTemplate {

	private ImageView grade_person_img;
	private TextView grade_text_name;// 用户名
	private TextView grade_text_grade;// 等级
	private TextView grade_precent_text;// 百分比界面
	private View grade_view;// 显示经验值的红条
	private TextView grad_marggin_text;// 距离text

	private TextView tvHuiyuan;

	private Button but1;// 每日签到
	private Button but3;// 完善资料
	private Button but4;// 审核会员
	private Button but5;// 升级会员
	private Button but6;// 去评论
	private Button but11;// 粉丝
	private Button but12;// 历程
	private Button but18;// 关注
	/**
	 * Kept GONE until a reply with code "100" fills the views; any other reply leaves its
	 * visibility as it was.
	 */
	private LinearLayout linear_visiable;// 控制等级图层

	private Button popupwindow_but_normol;// 普通会员
	private Button popupwindow_but_year;// 年费会员

	/**
	 * Full head image URL, rebuilt from the server's relative path on each successful load.
	 */
	private String imgPath = null;
	private boolean isHp = false;

	@Override
	protected void init(LinearLayout body_layout) {
		View view = getLayoutInflater().inflate(R.layout.grade_layout, null);
		body_layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		title.setText("等级");
		rightTv.setText("积分");
		rightTv.setOnClickListener(this);

		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		linear_visiable = (LinearLayout) findViewById(R.id.grade_linear_visiable);
		linear_visiable.setVisibility(View.GONE);
		grade_person_img = (ImageView) findViewById(R.id.grade_person_img);
		grade_person_img.setOnClickListener(this);
		grade_text_name = (TextView) findViewById(R.id.grade_text_name);
		grade_text_name.getPaint().setFakeBoldText(true);
		grade_text_grade = (TextView) findViewById(R.id.grade_text_grade);
		tvHuiyuan = (TextView) findViewById(R.id.tvHuiyuan);
		grade_precent_text = (TextView) findViewById(R.id.grade_precent_text);
		grade_view = findViewById(R.id.grade_view);
		grad_marggin_text = (TextView) findViewById(R.id.grad_marggin_text);

		popupwindow_but_normol = (Button) findViewById(R.id.popupwindow_but_normol);
		popupwindow_but_year = (Button) findViewById(R.id.popupwindow_but_year);

		but1 = (Button) findViewById(R.id.but1);
		but3 = (Button) findViewById(R.id.but3);
		but4 = (Button) findViewById(R.id.but4);
		but5 = (Button) findViewById(R.id.but5);
		but6 = (Button) findViewById(R.id.but6);
		but12 = (Button) findViewById(R.id.but12);
		but11 = (Button) findViewById(R.id.but11);
		but18 = (Button) findViewById(R.id.but18);
		but1.setOnClickListener(this);
		but3.setOnClickListener(this);
		but4.setOnClickListener(this);
		but5.setOnClickListener(this);
		but6.setOnClickListener(this);
		but11.setOnClickListener(this);
		but12.setOnClickListener(this);
		but18.setOnClickListener(this);

		popupwindow_but_normol.setOnClickListener(this);
		popupwindow_but_year.setOnClickListener(this);

		linear_visiable.setVisibility(View.GONE);
		TextView grade_text_speed_mid = (TextView) findViewById(R.id.grade_text_speed_mid);// 中级
		// Fixed labels for the speed multipliers of the middle and high levels, with the number
		// shown in yellow.
		grade_text_speed_mid.setText(Html
				.fromHtml("加速<font color=\"#FFD301\">1.2</font>倍"));
		TextView grade_text_speed_heigh = (TextView) findViewById(R.id.grade_text_speed_heigh);// 高级
		grade_text_speed_heigh.setText(Html
				.fromHtml("加速<font color=\"#FFD301\">1.5</font>倍"));

		// The first load starts here; onResume also reloads.
		getData();
	}

	private void getData() {
		// The dialog is shown before the network check, so the offline branch has to cancel it as
		// well.
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.toGradePage(Constants.userId, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					ResultBean rb = JSON.parseObject(t, ResultBean.class);
					Logs.e(t);
					// Only code "100" fills the screen; any other code just closes the dialog and
					// leaves the views as they were.
					if ("100".equals(rb.getCode())) {
						linear_visiable.setVisibility(View.VISIBLE);
						Logs.e(rb.getData());
						UserLevel mUserLevel = JSON.parseObject(rb.getData(),
								UserLevel.class);
						// The server returns a relative head image path, so the host is prefixed
						// here; Utility.getHeadThImage derives the image that is actually loaded
						// from this URL.
						imgPath = "http://203.0.113.10:8899"
								+ mUserLevel.getHeadimgPath();

						Glide.with(GradeActivity.this)
								.load(Utility.getHeadThImage(imgPath))
								.centerCrop().crossFade()
								.into(grade_person_img);

						grade_text_name.setText(mUserLevel.getNickname());
						// 1: 普通会员, 3: 年费会员
						if (mUserLevel.getHyState() == 1
								|| mUserLevel.getHyState() == 3) {
							grade_text_name
									.setTextColor(getResources().getColor(
											R.color.color_yellow));
						} else {
							grade_text_name.setTextColor(getResources()
									.getColor(R.color.white));
						}
						grade_text_grade
								.setText("Lv " + mUserLevel.getLevel() + "");
						// The bar's total is points held plus points still needed. For example,
						// currentJf 30 and nextNeedJf 90 give all 120, the text "30/120" and a bar
						// 220*30/120 = 55dp wide.
						Long currentJf = mUserLevel.getCurrentJf();
						Long nextNeedJf = mUserLevel.getNextLevelNeedJf();
						Long all = currentJf + nextNeedJf;
						setGradeView(currentJf, all);
						grade_precent_text.setText(currentJf + "/" + all);
						// The prompt names the next level (level + 1) and shows the remaining
						// points in yellow.
						int nextlevel = mUserLevel.getLevel() + 1;
						grad_marggin_text.setText(Html.fromHtml("距离" + nextlevel
								+ "级还差<font color=\"#FFD301\">" + nextNeedJf
								+ "</font>分"));

						// A state of 1 greys out and disables the button; these buttons are only
						// ever disabled on this screen, never re-enabled.
						if (mUserLevel.getWszlState() == 1) {
							but3.setBackgroundResource(R.drawable.but_unclick_shape);
							but3.setClickable(false);
						}
						if (mUserLevel.getHpState() == 1) {
							but6.setBackgroundResource(R.drawable.but_unclick_shape);
							but6.setClickable(false);
						}

						// Sets the membership label and the icon to the left of the nickname.
						setButText(mUserLevel.getHyState());
						linear_visiable.setVisibility(View.VISIBLE);
					}
					progressDialog.cancel();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					Logs.i("fail-----" + strMsg);
					super.onFailure(errorNo, strMsg);
					progressDialog.cancel();
				}

			});
		} else {
			// Offline: only a toast is shown and no data is requested.
			Toasts.makeText(
					this,
					getResources().getString(R.string.net_failed).toString());
			progressDialog.cancel();
		}
	}

	/**
	 * Maps the membership state to a label and an icon: 1 and 3 get the member icon and 2 gets the
	 * non-member icon. The non-member icon is applied first, so any other value keeps that icon
	 * and leaves tvHuiyuan's text unchanged.
	 */
	private void setButText(int hyType) {
		Drawable hy1 = getResources().getDrawable(R.drawable.ic_associator);
		Drawable hy2 = getResources().getDrawable(R.drawable.ic_associator_none);
		// setCompoundDrawables draws each drawable with its own bounds, so the bounds are set to
		// the minimum size first.
		hy1.setBounds(0, 0, hy1.getMinimumWidth(), hy1.getMinimumHeight());
		hy2.setBounds(0, 0, hy2.getMinimumWidth(), hy2.getMinimumHeight());

		grade_text_name.setCompoundDrawables(hy2, null, null, null);
		switch (hyType) {
		case 2:
			tvHuiyuan.setText("非会员");
			grade_text_name.setCompoundDrawables(hy2, null, null, null);
			break;
		case 1:
			tvHuiyuan.setText("普通会员");
			grade_text_name.setCompoundDrawables(hy1, null, null, null);
			break;
		case 3:
			tvHuiyuan.setText("年费会员");
			grade_text_name.setCompoundDrawables(hy1, null, null, null);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// A non-zero cached time means the review button sent the user to the app store. Once more
		// than 10000 ms (10 s) have passed since then, the review is reported. A return within 10
		// s does nothing, and the timestamp stays cached for the next resume.
		if (Constants.getHpTime(this) != 0) {
			if (System.currentTimeMillis() - Constants.getHpTime(this) > 10000) {
				hpSendKdAndJf();
			}
		}
		super.onResume();
		// Every resume reloads the level data, so changes made on the screens opened from here are
		// reflected.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but1:// 每日签到
			Intent sign = new Intent(GradeActivity.this, SignInActivity.class);
			startActivity(sign);
			break;
		case R.id.but3:// 完善资料
			Intent perfect_message = new Intent(GradeActivity.this,
					PersonMessageActivity.class);
			startActivity(perfect_message);
			break;
		// The title bar's right text, registered in init, opens the points record.
		case R.id.right_tv:
			Logs.i("跳转积分界面！！！");
			Intent betRecordIntent = new Intent(this, GradeRecordActivity.class);
			startActivity(betRecordIntent);
			break;
		// Both membership buttons and but5 open AssociatorActivity with no extras.
		case R.id.popupwindow_but_normol:
			Intent Associator_normal = new Intent(GradeActivity.this,
					AssociatorActivity.class);
			startActivity(Associator_normal);
			break;
		case R.id.popupwindow_but_year:
			Intent Associator_year = new Intent(GradeActivity.this,
					AssociatorActivity.class);
			startActivity(Associator_year);
			break;
		case R.id.but5:// 升级会员
			Intent upgrade_membership = new Intent(GradeActivity.this,
					AssociatorActivity.class);
			startActivity(upgrade_membership);
			break;
		case R.id.but4:// 审核会员
			Intent audit_membership = new Intent(GradeActivity.this,
					AuthenticateActivity.class);
			startActivity(audit_membership);
			break;
		case R.id.but6:// 去评论
			DialogUtils
					.showAlert(GradeActivity.this, "旅咖", "去商店五星好评", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// When JumpService.judge returns false, the current time is
									// cached and then the store intent is started, so onResume can
									// check later how long the user was away. When it returns
									// true, only a toast is shown.
									Intent intent = JumpService
											.getIntent(GradeActivity.this);
									boolean b = JumpService.judge(
											GradeActivity.this, intent);
									if (!b) {
										Constants
												.cacheHpTime(
														GradeActivity.this,
														System.currentTimeMillis());
										startActivity(intent);
									} else {
										PromptManager.showToast(
												GradeActivity.this, "没有应用商店");
									}
								}
							}, "取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		// The follow, fan and track buttons each pass the current user id as "userid" and use the
		// same custom transition.
		case R.id.but18:
			Intent intent = new Intent(this, AttentionActivity.class);
			intent.putExtra("userid", Constants.userId);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.shake, R.anim.my_alpha_action);
			break;
		case R.id.but11:// 跳到粉丝界面
			Intent fensi = new Intent(this, FansActivity.class);
			fensi.putExtra("userid", Constants.userId);
			this.startActivity(fensi);
			this.overridePendingTransition(R.anim.shake, R.anim.my_alpha_action);
			break;
		case R.id.but12:// 跳到历程界面
			Intent aLong = new Intent(this, TrackActivity.class);
			aLong.putExtra("userid", Constants.userId);
			this.startActivity(aLong);
			this.overridePendingTransition(R.anim.shake, R.anim.my_alpha_action);
			break;
		}
		// Every click, whether handled above or not, is then passed on to TopTemplate.onClick.
		super.onClick(v);
	}

	private void finishRegister() {
	}

	/**
	 * Long division truncates before the cast; for example, 220*7/30 gives 51dp.
	 * PublishActivity.dip2px then converts the dp value to pixels.
	 */
	private void setGradeView(Long current, Long all) {
		// 按当前值与all的比例设置红条宽度（满宽220dp）
		int length = (int) (220 * current / all);
		int measureLength = PublishActivity.dip2px(this, length);
		ViewGroup.LayoutParams layoutParams = grade_view.getLayoutParams();
		// The cast requires grade_view's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) layoutParams;
		params1.width = measureLength;
		grade_view.setLayoutParams(params1);
	}

	/**
	 * Reports the completed store review to the server. On code "100" the review button is
	 * disabled, the cached time is reset to 0 so onResume stops calling this, and the page
	 * reloads. On any other code or on failure the time stays cached, so the next resume more than
	 * 10 s later sends it again.
	 */
	public void hpSendKdAndJf() {
		progressDialog.show();
		HttpAPI.hpSendKdAndJf(new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				ResultBean bean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(bean.getCode())) {
					but6.setBackgroundResource(R.drawable.but_unclick_shape);
					but6.setClickable(false);
					Constants.cacheHpTime(GradeActivity.this, 0);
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
