/*
 * Registration screen that collects a phone number, a password entered twice and an SMS code, then
 * asks the server to check them. Tapping the get-code label first opens a dialog with a random
 * local code that must be retyped; only then is an SMS code requested through SMSSDK and a
 * once-a-second countdown started. A background thread posts ticks to mHandler, which updates the
 * label on the main thread and stops the thread through the shared flag. SMSSDK is set up in
 * onCreate before the views are bound, and its event handlers are unregistered in onDestroy.
 */
package com.zenbeno.lvka.ui.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.util.sharesdk.ActMadeChannel;
import com.zenbeno.lvka.util.sharesdk.ChannelBean;

import java.util.HashMap;

import org.kymjs.kjframe.http.HttpCallBack;

public class SignActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {
	private static boolean isTrue = false;
	/**
	 * Per screen, like the label that shows it, so a new screen starts at 86. It is stored
	 * without "+".
	 */
	private String DEFAULT_COUNTRY_ID = "86";// 中国的国家id 国际区号
	private LinearLayout titleImgBack;
	private TextView titleTextMid;
	private TextView textStatement;
	private TextView tvCountryNum;
	private EditText edittextPhone;
	private EditText edittextPassword;
	private EditText edittextPasswordAgain;
	private EditText edittextgetVerification;
	private TextView textGetVerification;
	private CheckBox checkBox;
	private TextView tv_into_webview;
	private Button butSign;
	/**
	 * Rebuilt each time Dialog() runs; the dialog's button listeners dismiss it through this
	 * field.
	 */
	private Dialog dialog;
	private OnSendMessageHandler osmHandler;
	/**
	 * Becomes true only after the SMS event handler is registered, so onDestroy unregisters only
	 * what was registered.
	 */
	private boolean ready;
	private HashMap<String, String> countryRules;
	private EventHandler handler;
	/**
	 * Seconds left in the resend countdown. It is set to 90 before each countdown and decremented
	 * before display, so the first label shown reads 89.
	 */
	private int count = 89;
	/**
	 * Keeps the countdown thread looping; mHandler clears it when count reaches 0.
	 */
	private boolean flag = true;
	/**
	 * Compared case-insensitively with the dialog input, and replaced each time the dialog opens
	 * or the refresh image is tapped.
	 */
	String number = "";// 随机生成的验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_layout);
		LKApp.getInstance().addActivity(this);
		initSDK();
		init();
	}

	/**
	 * SMSSDK callbacks may arrive off the main thread, so each event is packed into a Message
	 * (event in arg1, result in arg2, data in obj) and posted to a Handler built in onCreate,
	 * which delivers it to handleMessage(Message) below.
	 */
	private void initSDK() {
		SMSSDK.initSDK(this, Constants.APPKEY, Constants.APPSECRET, true);
		final Handler handler = new Handler(this);

		EventHandler eventHandler = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eventHandler); // 注册短信回调
		ready = true;
	}

	/**
	 * Binds the views and makes this activity the click listener for five of them, so onClick
	 * dispatches by view id.
	 */
	private void init() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍后...");

		textStatement = (TextView) findViewById(R.id.sign_layout_text);
		tvCountryNum = (TextView) findViewById(R.id.tv_country_num);
		titleImgBack = (LinearLayout) findViewById(R.id.back_layout);
		titleTextMid = (TextView) findViewById(R.id.title_tv);
		titleTextMid.setText("注册");
		edittextPhone = (EditText) findViewById(R.id.et_sgin_phone_number);
		edittextPassword = (EditText) findViewById(R.id.et_sgin_input_pwd);
		edittextPasswordAgain = (EditText) findViewById(R.id.et_sgin_input_pwd_again);
		edittextgetVerification = (EditText) findViewById(R.id.input_request_code);
		textGetVerification = (TextView) findViewById(R.id.tv_get_request_code);
		checkBox = (CheckBox) findViewById(R.id.check);
		tv_into_webview = (TextView) findViewById(R.id.sign_layout_text_webview);
		butSign = (Button) findViewById(R.id.but_next);

		// 初始化点击事件
		titleImgBack.setOnClickListener(this);
		textGetVerification.setOnClickListener(this);
		tv_into_webview.setOnClickListener(this);
		butSign.setOnClickListener(this);
		tvCountryNum.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		// 切换国家区号
		case R.id.tv_country_num:
			// Request code 1 is the one onActivityResult checks for.
			Intent intent1 = new Intent(this, ActMadeChannel.class);
			startActivityForResult(intent1, 1);
			break;
		// 获取验证码
		case R.id.tv_get_request_code:
			// Only emptiness is checked here; the phone number's format is left to the SMS
			// service.
			String phone = edittextPhone.getText().toString().trim();
			if ("".equals(phone)) {
				Toasts.makeText(this, getResources().getString(R.string.no_phone));
			} else {
				if (Utility.isNetworkAvailable(this)) {
					verificationClick();
				} else {
					Toasts.makeText(this, getResources().getString(R.string.no_net));
				}
			}
			break;
		case R.id.sign_layout_text_webview:
			Intent intent = new Intent(this, CopyrightActivity.class);
			startActivity(intent);
			break;
		case R.id.but_next:
			// The terms checkbox is tested before network availability, so without it checked no
			// network check happens.
			if (checkBox.isChecked()) {
				if (Utility.isNetworkAvailable(this)) {
					sign();
				} else {
					Toasts.makeText(this, getResources().getString(R.string.no_net));
				}
			} else {
				Toasts.makeText(this, "您还未同意相关条款...");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ChannelBean bean = (ChannelBean) data.getSerializableExtra("bean");
			DEFAULT_COUNTRY_ID = bean.channelId;
			// The label gets a "+" prefix while the field stays bare; for example, a channelId of
			// "852" gives a label of "+852" and a field value of "852".
			tvCountryNum.setText("+" + bean.channelId);
		}
	}

	private void verificationClick() {
		Dialog();
	};

	/**
	 * Builds a local check before any SMS is sent: a 4-character random code is shown in bold, and
	 * the confirm button requests the SMS code only when the typed text matches it.
	 */
	private void Dialog() {
		dialog = new Dialog(this, R.style.CustomProgressDialog);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.common_dialog_layout, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(contentView, params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_BACK));
		Window window = dialog.getWindow();
		View v = window.getDecorView();
		v.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The dialog width is 80% of the device width; for example, 1080 px gives (int) 864.0,
		// which is 864.
		wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8);// 设置对话框所占屏幕比例
		dialog.onWindowAttributesChanged(wl);
		number = Utility.getStringRandom(4);
		final EditText editText = (EditText) contentView.findViewById(R.id.et_message);
		final TextView tvYan = (TextView) contentView.findViewById(R.id.tvYan);
		final ImageView imageView = (ImageView) contentView.findViewById(R.id.img_rush);
		tvYan.setText(number);

		tvYan.getPaint().setFakeBoldText(true);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				number = Utility.getStringRandom(4);
				tvYan.setText(number);

			}
		});
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
		contentView.findViewById(R.id.middle_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The match ignores case, so letters in the shown code match in whatever
						// case they are typed. A wrong entry leaves the dialog open.
						if (editText.getText().toString()
								.equalsIgnoreCase(number)) {
							// The regex removes every whitespace character, not only the ends; for
							// example, "138 0013 8000" becomes "13800138000".
							String phone = edittextPhone.getText().toString()
									.trim().replaceAll("\\s*", "");
							SMSSDK.getVerificationCode(DEFAULT_COUNTRY_ID,
									phone.trim(), osmHandler);
							// Setting flag before setCountdown is what lets the new thread loop.
							// The label stays unclickable until mHandler counts down to 0.
							count = 90;
							flag = true;
							setCountdown();
							textGetVerification.setClickable(false);
							dialog.dismiss();

						} else {
							Toasts.makeText(SignActivity.this,
									"验证码输入错误");
						}
					}
				});
		dialog.show();
	}

	/**
	 * Created as a field on the main thread, so the label updates run there. Each message with
	 * what 1 is one second: count falls, and at 0 the label text and clickability are restored,
	 * flag stops the thread, and count returns to 90.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				count--;
				if (count > 0) {
					textGetVerification.setText((count) + "秒后重新发送");
				} else {
					textGetVerification.setText(R.string.get_request_code);
					textGetVerification.setClickable(true);
					flag = false;
					count = 90;
				}
			}
		};
	};

	/**
	 * Each loop sleeps one second, then posts a tick only if flag is still set. The thread ends on
	 * its next check after mHandler clears flag.
	 */
	private void setCountdown() {
		new Thread() {
			@Override
			public void run() {
				while (flag) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (flag) {
						mHandler.sendEmptyMessage(1);
					}
				}
			};
		}.start();
	}

	/**
	 * Receives the SMSSDK events posted from initSDK. Returning false leaves the message to the
	 * Handler's own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		final int arg2 = msg.arg2;
		final Object obj = msg.obj;
		return false;
	}

	/**
	 * Field checks run in a fixed order, and only the first failure is shown. For example, a
	 * 5-character password reports its length even if the code is empty. Unlike the code request,
	 * the phone number is not trimmed here.
	 */
	private void sign() {
		// 获取电话、密码、确认密码、验证码的值准备进行判断
		String phone = edittextPhone.getText().toString();
		String passw = edittextPassword.getText().toString();
		String rePassw = edittextPasswordAgain.getText().toString();
		String verif = edittextgetVerification.getText().toString();
		if ("".equals(phone)) {
			Toasts.makeText(this, getResources().getString(R.string.no_phone));
		} else if ("".equals(passw)) {
			Toasts.makeText(this, getResources().getString(R.string.no_pwd));
		} else if (passw.length() < 6) {
			Toasts.makeText(this, getResources().getString(R.string.pwd_length));
		} else if ("".equals(verif)) {
			Toasts.makeText(this, getResources().getString(R.string.no_ver));
		} else if (!passw.equals(rePassw)) {
			Toasts.makeText(this, getResources().getString(R.string.pwd_no_match));
		} else {
			progressDialog.show();
			// Sends the bare country code, phone, typed code and the constant 1. The progress
			// dialog shown above is closed in both callbacks.
			HttpAPI.checkUserAndCode(DEFAULT_COUNTRY_ID, phone, verif, 1, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (t != null) {
						Logs.e("t=======" + t);
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						// Code "100" forwards the phone, the password and the response data (as
						// "formToken") to FinishDataActivity. Any other code shows the server
						// message, and this screen closes in both cases.
						if ("100".equals(resultBean.getCode())) {
							Toasts.makeText(SignActivity.this,
									getResources().getString(
											R.string.finish_info));
							Intent intent = new Intent(SignActivity.this,
									FinishDataActivity.class);
							intent.putExtra("phone", phone);
							intent.putExtra("pwd", passw);
							intent.putExtra("formToken", resultBean.getData());
							startActivity(intent);
							finish();
						} else {
							Toasts.makeText(SignActivity.this,
									resultBean.getMsg());
							finish();
						}
						Logs.e(resultBean.toString());
					}
					// This is reached whether or not the response body is null.
					progressDialog.dismiss();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					// On a network failure the screen stays open so the user can retry.
					Toasts.makeText(SignActivity.this,
							getResources().getString(R.string.net_failed));
					progressDialog.dismiss();
				}
			});

		}
	}



	@Override
	protected void onDestroy() {
		if (ready) {
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}

}
