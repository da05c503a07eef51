/*
 * Resets a forgotten password in two stages. getVerification checks the phone number and opens a
 * dialog showing a random four-character code; typing it correctly asks SMSSDK to text a
 * verification code and starts a 90-second countdown that disables the request button. commit
 * validates the form, has the server check phone and SMS code with the chosen country code, and on
 * success calls restPwd, which closes the screen once the server confirms the new password. The
 * countdown is a background thread posting once a second to mHandler, sharing count and flagThread
 * with it, and the country code comes back from ActMadeChannel through onActivityResult.
 */
package com.zenbeno.lvka.ui.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.zenbeno.lvka.entity.SecurityCode;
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

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements OnClickListener,Callback {
	private LinearLayout linearBack;
	private TextView textMid;
	private EditText editPhoneNum,editVerification,editPassword,editPasswordSure;
	private TextView getverification;
	private SecurityCode code;
	private Button but_next;
	/**
	 * Set once the SMS event handler is registered; onDestroy unregisters only when it is true.
	 */
	private boolean ready;
	private OnSendMessageHandler osmHandler;
	private String verif = null;
	/**
	 * Sent with both the SMS request and the server check; replaced by the channel chosen in
	 * ActMadeChannel.
	 */
	private String DEFAULT_COUNTRY_ID = "+86";
	private static boolean isTrue = false;
	/**
	 * Seconds left before another SMS code may be requested; mHandler counts it down and resets it
	 * to 90.
	 */
	private int count = 90;
	/**
	 * Keeps the countdown thread looping; cleared when the count reaches zero or the screen is
	 * destroyed.
	 */
	private boolean flagThread = true;
	private boolean flag = true;
	private TextView tvCountryNum;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_layout);
		LKApp.getInstance().addActivity(this);
		initSDK();
		init();
	}

	/**
	 * 初始化SDK
	 */
	private void initSDK() {
		// 初始化SDK
		SMSSDK.initSDK(ForgetPasswordActivity.this, Constants.APPKEY, Constants.APPSECRET, true);
		// Built with this activity as Callback, so each SMSSDK event is re-posted as a Message
		// with the event in arg1, the result in arg2 and the payload in obj, and delivered to
		// handleMessage(Message) on the thread that ran onCreate.
		final Handler handler = new Handler(this);

		EventHandler eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// 注册短信回调，在onDestroy中注销
		SMSSDK.registerEventHandler(eventHandler);
		ready = true;
		SMSSDK.getSupportedCountries();
	}

	/**
	 * 初始化
	 */
	private void init() {
		editPhoneNum = (EditText) findViewById(R.id.et_phone_number);
		editVerification = (EditText) findViewById(R.id.et_inpu_verification);
		editPassword = (EditText) findViewById(R.id.et_input_pwd);
		tvCountryNum = (TextView)findViewById(R.id.tv_country_num);
		editPasswordSure = (EditText) findViewById(R.id.et_input_pwd_again);
		textMid = (TextView) findViewById(R.id.title_tv);
		linearBack = (LinearLayout) findViewById(R.id.back_layout);
		getverification = (TextView) findViewById(R.id.tv_get_request_code);
		but_next = (Button) findViewById(R.id.btn_next);
		textMid.setText("忘记密码");
		getverification.setOnClickListener(this);
		but_next.setOnClickListener(this);
		linearBack.setOnClickListener(this);
		tvCountryNum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.tv_country_num:
			Intent intent = new Intent(this, ActMadeChannel.class);
			// Request code 1 is matched in onActivityResult to read the chosen country.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_get_request_code:
			getVerification();
			break;
		case R.id.btn_next:
			commit();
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
			// The label shows a "+" prefix, while DEFAULT_COUNTRY_ID takes channelId exactly as
			// returned.
			tvCountryNum.setText("+" + bean.channelId);
		}

	}

	/**
	 * 提交
	 */
	private void commit() {
		final String pwd = editPassword.getText().toString();
		final String rePwd = editPasswordSure.getText().toString();
		String ver = editVerification.getText().toString();
		final String phone = editPhoneNum.getText().toString();
		// Checks run in this order and stop at the first failure, each with its own toast; for
		// example a filled phone with pwd "abc12" fails the length check because 5 < 6, before the
		// code or the match is looked at.
		if("".equals(phone)){
			Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.no_phone));
		}else if("".equals(pwd)){
			Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.no_pwd));
		}else if(pwd.length() < 6){
			Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.pwd_length));
		}else if("".equals(ver)){
			Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.no_ver));
		}else if(!pwd.equals(rePwd)){
			Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.pwd_no_match));
		}else{
			progressDialog.show();
			// Phone and SMS code are verified on the server first; only code "100" moves on to
			// restPwd, code "101" shows the server message, and any other code is only logged.
			HttpAPI.checkUserAndCode(DEFAULT_COUNTRY_ID, phone, ver,0, new HttpCallBack() {
				
				@Override
				public void onSuccess(String response) {
					if(null != response){

						Logs.e("t======="+response);
						
						ResultBean resultBean = JSON.parseObject(response,ResultBean.class);
						if("100".equals(resultBean.getCode())){
							
							// rePwd equals pwd here, since a mismatch was rejected above.
							restPwd(rePwd ,phone);
							
						}else if("101".equals(resultBean.getCode())){
							Toasts.makeText(ForgetPasswordActivity.this, resultBean.getMsg());
						}
						Logs.e(resultBean.toString());
					}
					progressDialog.dismiss();
				}
				
				@Override
				public void onFailure(int errorNo, String strMsg) {
					Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.net_failed));
					progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 重设密码
	 * @param pwd
	 * @param phone
	 */
	private void restPwd(String pwd,String phone) {
		// Second request of the reset; code "100" confirms with a toast and closes the screen, and
		// code "101" shows the server's message.
		HttpAPI.resetPwd(phone, pwd, new HttpCallBack() {
			
			@Override
			public void onSuccess(String response) {
				if(null != response){
					ResultBean resultBean = JSON.parseObject(response,ResultBean.class);
					if("100".equals(resultBean.getCode())){
						Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.reset_pwd_suc));
						finish();
						
					}else if("101".equals(resultBean.getCode())){
						Toasts.makeText(ForgetPasswordActivity.this, resultBean.getMsg());
					}
					Logs.e(resultBean.toString());
				}
				progressDialog.dismiss();
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.net_failed));
				progressDialog.dismiss();
			}
		});
		
	}

	/**
	 * 获取验证码
	 */
	private void getVerification() {
		String phone = editPhoneNum.getText().toString();
		if("".equals(phone)){
			Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.no_phone));
		}else if(!Utility.isMobileNO(phone)){
			Toasts.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.not_phone));
		}else{
			Dialog(phone);
		}
	}

	/**
	 * 图形验证码
	 */
	String number = "";
	/**
	 * 图形验证码对话框，输入正确后发送短信验证码
	 */
	private void Dialog(final String phone) {
		dialog = new Dialog(ForgetPasswordActivity.this,R.style.CustomProgressDialog);
		View contentView = LayoutInflater.from(this).inflate(R.layout.common_dialog_layout, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT );
		dialog.addContentView(contentView, params);
		dialog.setCanceledOnTouchOutside(false);
		KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		dialog.dispatchKeyEvent(event1);
		KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		dialog.dispatchKeyEvent(event2);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		// For example, on a screen 1080 pixels wide this gives 864 pixels.
		wl.width = (int) (ImageLoader.getDeviceSize(ForgetPasswordActivity.this).x * 0.8); // 设置dialog宽度为屏幕的4/5
		dialog.onWindowAttributesChanged(wl);
		// Regenerated each time the dialog opens and whenever the refresh image is tapped, so only
		// the code currently shown is accepted.
		number = Utility.getStringRandom(4);
		final EditText editText = (EditText) contentView.findViewById(R.id.et_message);
		final TextView tvYan = (TextView)contentView.findViewById(R.id.tvYan);
		ImageView imageView = (ImageView)contentView.findViewById(R.id.img_rush);
		tvYan.setText(number);
		tvYan.getPaint().setFakeBoldText(true);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				number = Utility.getStringRandom(4);
				tvYan.setText(number);
			}
		});
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.middle_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compared ignoring case, so a letter typed in the other case still matches.
				if (editText.getText().toString().equalsIgnoreCase(number)) {
					SMSSDK.getVerificationCode(DEFAULT_COUNTRY_ID, phone.trim(),
							osmHandler);
					// The countdown is reset before it starts, and the request button stays
					// unclickable until mHandler re-enables it at zero.
					count = 90;
					flag = true;
					setCountdown();
					getverification.setClickable(false);
					dialog.dismiss();
				} else {
					Toasts.makeText(ForgetPasswordActivity.this, "验证码输入错误");
				}
			}
		});
		dialog.show();
	
		
	}
	/**
	 * 更改倒数的text
	 */
	private void setCountdown() {
		// Each loop sleeps one second, then posts message 1; flagThread is checked again after the
		// sleep so no tick is posted once the countdown has been stopped.
		flagThread = true;
		new Thread() {
			public void run() {
				while (flagThread) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (flagThread) {
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 倒数刷新UI
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Decremented before display, so the first tick after a reset to 90 shows 89; when
				// it reaches 0 the label and button are restored, the thread is told to stop and
				// count goes back to 90.
				count--;
				if (count > 0) {
					getverification.setText(count + "秒后重新发送");
				} else {
					getverification.setText(R.string.get_request_code);
					getverification.setClickable(true);
					flagThread = false;
					count = 90;
				}
			}
		};
	};

	@Override
	public boolean handleMessage(Message msg) {
		// Unpacks the SMSSDK event posted through initSDK's handler; returning false reports the
		// message as not handled.
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		return false;
	}

	@Override
	protected void onDestroy() {
		// The countdown runs on while the screen is hidden (e.g. to read the SMS) and ends here.
		flagThread = false;
		// Only unregister when initSDK got as far as registering the handler.
		if (ready) {
			// 销毁回调监听接口
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}

}
