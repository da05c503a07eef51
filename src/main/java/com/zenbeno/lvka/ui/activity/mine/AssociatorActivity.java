/*
 * Fetches the user's membership record on setup and again on every resume, then shows the
 * nickname, a badge and the expiry text. The three buy buttons store an itemType and request
 * payment parameters. The returned order string is paid through Alipay on a worker thread, and the
 * result comes back through mHandler, where success triggers another fetch. A separate button
 * checks eligibility for a supplementary light-up and opens CitySelectorActivity with request code
 * 99; onActivityResult then saves the chosen place. All network calls share the inherited
 * progressDialog.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.impl.UserEngineImpl;
import com.zenbeno.lvka.entity.PayResult;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserMember;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.popupwindow.CanLightPopWin;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * The layout is inflated with a null parent and given MATCH_PARENT params when added to content,
 * which is what the InflateParams suppression covers.
 */
@SuppressLint("InflateParams")
public class AssociatorActivity extends TopTemplate {

	private LinearLayout linearShow;
	private Button but1, but2, but3, supply_light;
	private ImageView person_img;
	private TextView name_text, text_is_associator;

	@Override
	protected void init(LinearLayout content) {
		content.addView(getLayoutInflater().inflate(R.layout.assoctiator_layout,
				null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		title.setText("会员");
		person_img = (ImageView) findViewById(R.id.person_img);
		Glide.with(this).load(Utility.getHeadThImage(Constants.userHeanPath))
				.centerCrop().crossFade().placeholder(R.drawable.image_loading).
				into(person_img);
		name_text = (TextView) findViewById(R.id.name_text);
		name_text.getPaint().setFakeBoldText(true);
		// The name colour is set once, here, from the cached Constants.ISVIP value; callBack1
		// later updates the text and badge but never the colour.
		if (Constants.ISVIP == 1 || Constants.ISVIP == 3) {
			name_text.setTextColor(getResources().getColor(R.color.color_yellow));
		} else {
			name_text.setTextColor(getResources().getColor(R.color.black));
		}


		text_is_associator = (TextView) findViewById(R.id.text_is_associator);

		but1 = (Button) findViewById(R.id.buy_but1);
		but2 = (Button) findViewById(R.id.buy_but2);
		but3 = (Button) findViewById(R.id.buy_but3);
		supply_light = (Button) findViewById(R.id.supply_light);

		but1.setOnClickListener(this);
		but2.setOnClickListener(this);
		but3.setOnClickListener(this);
		supply_light.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				canLight();
			}
		});

		linearShow = (LinearLayout) findViewById(R.id.linear_show);
		// Stays hidden until callBack1 gets a code "100" reply, so a failed or rejected load
		// leaves the membership block invisible.
		linearShow.setVisibility(View.GONE);
		getData();
	}

	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}

	// 获取会员信息
	private void getData() {
		// With no network nothing is requested, so the dialog is dismissed here directly because
		// no callback will arrive to do it.
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.toAssociatorPage(Constants.userId, callBack1);
		} else {
			Toasts.makeText(this, getResources().getString(R.string.net_failed)
					.toString());
			progressDialog.dismiss();
		}
	}

	/**
	 * Handles the membership reply: only code "100" fills in the views, and the progress dialog is
	 * dismissed whatever the code.
	 */
	HttpCallBack callBack1 = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			ResultBean bean = JSON.parseObject(t, ResultBean.class);
			if ("100".equals(bean.getCode())) {
				Logs.e(bean.getData());
				UserMember um = JSON.parseObject(bean.getData(),
						UserMember.class);
				name_text.setText(um.getNickname());
				Integer ishy = um.getHytype();
				String time = um.getExpiredtime();
				// A null expiry becomes "", and only the text before the first space is kept; for
				// "D T" the message shows "D", and for null it shows an empty date.
				String[] ts = (time == null ? "" : time).split(" ");
				String tt = ts[0];
				Drawable associate = getResources().getDrawable(
						R.drawable.ic_associator);
				Drawable associator_none = getResources().getDrawable(
						R.drawable.ic_associator_none);
				// Bounds must be set by hand because setCompoundDrawables draws each drawable
				// within its own bounds, and without them the icons would have zero size.
				associate.setBounds(0, 0, associate.getMinimumWidth(),
						associate.getMinimumHeight());
				associator_none.setBounds(0, 0,
						associator_none.getMinimumWidth(),
						associator_none.getMinimumHeight());
				// The badge starts as the none icon and is swapped for the member icon only in the
				// hytype 1, 2 or 3 branches.
				name_text.setCompoundDrawables(associator_none, null, null,
						null);
				// A hytype of 1 or 2 reads as a regular membership and 3 as an annual one, both
				// shown with the expiry date; any other value, or null, reads as no membership.
				if (null != ishy) {
					if (1 == ishy.intValue() || 2 == ishy.intValue()) {
						text_is_associator.setText("您已开通普通会员，" + tt + "到期");
						name_text.setCompoundDrawables(associate, null, null,
								null);
					} else if (3 == ishy.intValue()) {
						text_is_associator.setText("您已开通年费会员，" + tt + "到期");
						name_text.setCompoundDrawables(associate, null, null,
								null);
					} else {
						text_is_associator.setText("您尚未开通会员");
					}
				} else {
					text_is_associator.setText("您尚未开通会员");
				}
				linearShow.setVisibility(View.VISIBLE);
			}
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			Toasts.makeText(AssociatorActivity.this, "fail-----" + strMsg);
			super.onFailure(errorNo, strMsg);
			progressDialog.dismiss();
		}
	};
	/**
	 * Set by onClick to "1", "2" or "3" just before buyClick, which sends it as the item to pay
	 * for.
	 */
	private String itemType;

	private void buyClick() {
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.getMobilePayParam("2", itemType, callBack);
		} else {
			Toasts.makeText(this,
					getResources().getString(R.string.net_failed));
		}
	}

	/**
	 * Message codes for mHandler; in this file only SDK_PAY_FLAG is ever posted.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Handles the payment-parameter reply. On code "100" the data string is handed to PayTask.pay;
	 * otherwise the server message is toasted. A null reply only cancels the dialog.
	 */
	HttpCallBack callBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			progressDialog.cancel();
			Logs.e(t);
			if (t != null) {
				final ResultBean resultBean = JSON.parseObject(t,
						ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread
					// and hands the raw result string to mHandler instead of touching views
					// itself.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(
									AssociatorActivity.this);
							// 调用支付接口，获取支付结果
							String result = alipay
									.pay(resultBean.getData());
							Logs.e("result===================" + result);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					// 在子线程中调用支付
					Thread payThread = new Thread(payRunnable);
					payThread.start();

				} else {
					Toasts.makeText(AssociatorActivity.this,
							resultBean.getMsg());
				}
				progressDialog.dismiss();
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			progressDialog.cancel();
			Toasts.makeText(AssociatorActivity.this, getResources()
					.getString(R.string.net_failed));
		}

	};

	/**
	 * The handler is created on the main thread with that thread's looper, so handleMessage runs
	 * there and may show toasts and update views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw pay string. A resultStatus of "9000" triggers a fresh
				// getData so the new expiry appears, "8000" shows a pending notice, and any other
				// value, including null, shows payment failed.
				PayResult payResult = new PayResult((String) msg.obj);
				Logs.e(payResult.getResult());
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					getData();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AssociatorActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(AssociatorActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(AssociatorActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	// 检测用户是否有补点亮资格
	private void canLight() {
		// The eligibility reply's code string is read as an int. For 100, data holds the remaining
		// count, shown in a popup whose confirm button opens the city selector, or closes with a
		// used-up toast when the count is 0 or less. Code 101 shows a message-only popup, and any
		// other code toasts msg.
		UserEngineImpl userEngineImpl = new UserEngineImpl();
		userEngineImpl.canLightedFootmark(AssociatorActivity.this,
				new HttpCallBack() {

					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject url = new JSONObject(t);
							int code = Integer.parseInt(url.getString("code"));
							if (code == 100) {
								final CanLightPopWin pop = new CanLightPopWin(
										AssociatorActivity.this, false);
								final int count = Integer.parseInt(url
										.getString("data"));
								pop.tv_text_count.setText(count + "");
								pop.btn_confirm
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (count > 0) {
													Intent intent = new Intent(
															AssociatorActivity.this,
															CitySelectorActivity.class);
													// Request code 99 is what onActivityResult matches
													// to save the picked place.
													startActivityForResult(
															intent, 99);
													pop.dismiss();
												} else {
													pop.dismiss();
													PromptManager.showToast(
															AssociatorActivity.this,
															"补点亮次数已用完!");
												}
											}
										});
								pop.show();
							} else if (code == 101) {
								CanLightPopWin pop = new CanLightPopWin(
										AssociatorActivity.this, false);
								pop.tv_text.setText("尊敬的用户");
								pop.tv_text_count_desc.setText(url
										.getString("msg"));
								// For code 101 the count, the VIP label and both buttons are
								// hidden, leaving only the heading and the server message.
								pop.tv_vip.setVisibility(View.GONE);
								pop.tv_text_count.setVisibility(View.GONE);
								pop.btn_confirm.setVisibility(View.GONE);
								pop.btn_cancle.setVisibility(View.GONE);
								pop.show();
							} else {
								PromptManager.showToast(
										AssociatorActivity.this,
										url.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.i("tag", t);
					}

					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a request-99 result with RESULT_OK and non-null data is saved. The address is "中国#"
		// plus area when chiorfor is "中国", otherwise chiorfor alone; for chiorfor "中国" and area
		// "A" it sends "中国#A".
		if (requestCode == 99) {
			if (resultCode == Activity.RESULT_OK) {
				String address = "";
				if (data != null) {
					String area = data.getStringExtra("area");
					String isChinaOrFor = data.getStringExtra("chiorfor");
					if (isChinaOrFor.equals("中国")) {
						address = isChinaOrFor + "#" + area;
					} else {
						address = isChinaOrFor;
					}
					Log.i("Address", address);
					UserEngineImpl userEngineImpl = new UserEngineImpl();
					userEngineImpl.saveLightedFootmark(
							AssociatorActivity.this, address,
							new HttpCallBack() {

								public void onSuccess(String t) {
									super.onSuccess(t);
									try {
										JSONObject url = new JSONObject(t);
										if (url.getString("code").equals("100")) {
											PromptManager
													.showToast(
															AssociatorActivity.this,
															"补点亮成功");
										} else {
											PromptManager.showToast(
													AssociatorActivity.this,
													url.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Each buy button maps to its own itemType before the purchase starts, and all clicks
		// still reach TopTemplate.onClick afterwards.
		switch (v.getId()) {
		case R.id.buy_but1:
			itemType = "1";
			buyClick();
			break;
		case R.id.buy_but2:
			itemType = "2";
			buyClick();
			break;
		case R.id.buy_but3:
			itemType = "3";
			buyClick();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
