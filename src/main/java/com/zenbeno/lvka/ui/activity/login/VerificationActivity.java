/*
 * Runs the phone-verification step that links a third-party sign-in to a phone account. The
 * third-party profile arrives in the intent as a map plus an integer tag. Tapping the request-code
 * view asks the server about the phone; the reply sets static state, locks or unlocks the fields
 * and opens a local four-character check dialog. When that check matches, the SMS SDK is asked to
 * send a code and a 90-second countdown starts. The confirm button checks inputs, has the server
 * verify phone and code, then calls one of two registration requests chosen by that static state;
 * on success it stores the returned user and finishes. A background thread saves the third-party
 * avatar to a local file that one registration path uploads.
 */
package com.zenbeno.lvka.ui.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.zenbeno.lvka.entity.Thirdlogin;
import com.zenbeno.lvka.entity.UserConfig;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Des3;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.UIUtils;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.util.sharesdk.ActMadeChannel;
import com.zenbeno.lvka.util.sharesdk.ChannelBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

import org.kymjs.kjframe.http.HttpCallBack;

public class VerificationActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {
	private Button but_next;
	private LinearLayout linearBack;
	private EditText editPhoneNum;
	private EditText editPassword;
	private EditText editVerification;
	private TextView getverification;
	private TextView textMid;
	private TextView tvCountryNum;
	private Activity context;
	private Dialog dialog;
	private File headPath;
	String pictureName = "/mnt/sdcard/car.jpg";
	/**
	 * Third-party profile read from the "MSG_Vule" extra; the code reads the keys userId, icon,
	 * username, nickname and gender from it.
	 */
	private HashMap<String, Object> mapVule = new HashMap<String, Object>();
	/**
	 * Integer tag from the "tag" extra, passed unchanged to both registration requests; static, so
	 * it outlives a single instance of this activity.
	 */
	private static int MSG_TAY = 0;
	/**
	 * Picks the registration path in commit: true sends a new phone and password, false reuses the
	 * account in bean. Set by the phone check and by the confirm button of the notice dialog;
	 * static, so a value left by an earlier instance stays until the next phone check.
	 */
	private static boolean isFirst = true;
	/**
	 * Seconds left on the resend countdown; 90 means idle, and the handler puts it back to 90 when
	 * it runs out.
	 */
	private int count = 90;
	/**
	 * Keeps the countdown thread looping; cleared when the countdown ends and in onStop.
	 */
	private volatile boolean flagThread = true;
	private static boolean isTrue = false;
	/**
	 * Account data parsed from the phone check reply and used by registByThirdSimpleSave.
	 */
	private static Thirdlogin bean;
	private String IMAGE_NAME = "Thirdhead.jpg";
	/**
	 * Runs on the main thread and handles message 1 from the countdown thread. For example, count
	 * 90 becomes 89 and the view shows "89秒后重新发送"; when a tick takes count to 0, the label is
	 * restored, the view becomes clickable, the thread flag is cleared and count goes back to 90.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				count--;
				if (count > 0) {
					getverification.setText(count+"秒后重新发送");
				} else {
					getverification.setText(R.string.get_request_code);
					getverification.setClickable(true);
					flagThread = false;
					count = 90;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.verification_layout);
		context = this;
		LKApp.getInstance().addActivity(context);
		// Raw cast of the serialized extra; it may be null, which the later null checks handle.
		mapVule = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"MSG_Vule");
		MSG_TAY = getIntent().getIntExtra("tag", 0);
		initSDK();

		init();

	}

	private void initSDK() {
		// 初始化短信SDK
		SMSSDK.initSDK(this, Constants.APPKEY, Constants.APPSECRET, true);
		// Passes SDK events to this activity's handleMessage on the main thread, because
		// afterEvent may be called off it.
		final Handler handler = new Handler(this);
		EventHandler eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				// Event id goes in arg1, result in arg2 and payload in obj.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// 注册监听
		SMSSDK.registerEventHandler(eventHandler);
		// Records that a handler was registered, so onDestroy unregisters only in that case.
		ready = true;
	}

	private void init() {

		textMid = (TextView) findViewById(R.id.title_tv);// 中间头部标题
		editPhoneNum = (EditText) findViewById(R.id.et_sgin_phone_number);// 手机号码输入框
		editPassword = (EditText) findViewById(R.id.et_sgin_input_pwd);// 密码输入框
		tvCountryNum = (TextView) findViewById(R.id.tv_country_num);// 国家编号
		editVerification = (EditText) findViewById(R.id.input_request_code);// 验证码输入框
		linearBack = (LinearLayout) findViewById(R.id.back_layout);// 返回
		but_next = (Button) findViewById(R.id.but_ok);// 确定

		getverification = (TextView) findViewById(R.id.tv_get_request_code);// 获取请求验证码
		// 设置中间标题文字
		textMid.setText("手机验证");

		// Removes any avatar left from an earlier run before a new download, so a stale picture is
		// not uploaded.
		new File(pictureName).delete();
		if (mapVule != null) {
			if (!mapVule.get("icon").equals(""))
				loadIcon();
		}
		// 添加监听
		linearBack.setOnClickListener(this);
		getverification.setOnClickListener(this);
		but_next.setOnClickListener(this);
		tvCountryNum.setOnClickListener(this);
		// Replaces the plain listener set just above, so taps on the confirm button go through the
		// double-click filter instead of onClick.
		but_next.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				if (Utility.isNetworkAvailable(context)) {
					commit();
				} else {
					Toasts.makeText(context, getResources().getString(
							R.string.no_net));
				}

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();// 返回

			break;

		case R.id.tv_country_num:// 选择国家
			Intent intent = new Intent(this, ActMadeChannel.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.tv_get_request_code:// 获取请求验证码
			if (Utility.isNetworkAvailable(context)) {
				getVerification();
			} else {
				Toasts.makeText(context,
						getResources().getString(R.string.no_net));
			}
			break;
		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the country picker started above; the chosen code drives both the code
		// check and the SMS request.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ChannelBean bean = (ChannelBean) data.getSerializableExtra("bean");
			DEFAULT_COUNTRY_ID = bean.channelId;
			tvCountryNum.setText("+" + bean.channelId);
		}
	}

	/**
	 * Country dialing code without the plus sign; the picker result replaces it.
	 */
	private String DEFAULT_COUNTRY_ID = "86";
	private OnSendMessageHandler osmHandler;

	// 向服务器提交数据
	private void commit() {

		final String pwd = editPassword.getText().toString();// 获取到编辑框中的密码
		String ver = editVerification.getText().toString();// 获取到编辑框中的验证码
		final String phone = editPhoneNum.getText().toString();// 获取到编辑框中的手机号
		// Checks run in order and stop at the first failure: phone empty, password empty, password
		// shorter than 6 characters, code empty. A five-character password therefore shows only
		// the length message.
		if ("".equals(phone)) {
			Toasts.makeText(context, getResources().getString(R.string.no_username));// 检查输入框是否为空
		} else if ("".equals(pwd)) {
			Toasts.makeText(context, getResources().getString(R.string.no_pwd));// 密码输入框为空
		} else if (pwd.length() < 6) {
			Toasts.makeText(context, getResources().getString(R.string.pwd_length));// 密码是否满足长度
		} else if ("".equals(ver)) {
			Toasts.makeText(context, getResources().getString(R.string.no_ver));// 验证码输入框为空
		} else {
			progressDialog.show();
			HttpAPI.checkUserAndCode(DEFAULT_COUNTRY_ID, phone, ver, 0,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							if (t != null) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								// "100" means the code is accepted; "101" shows the server
								// message; any other code only dismisses the progress dialog.
								if ("100".equals(resultBean.getCode())) {
									if (isFirst)
										registByThirdSave(phone, pwd);
									else {
										registByThirdSimpleSave(bean);
									}

								} else if ("101".equals(resultBean.getCode())) {
									Toasts.makeText(VerificationActivity.this,
											resultBean.getMsg());
								}
							}
							progressDialog.dismiss();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Toasts.makeText(VerificationActivity.this,
									getResources().getString(R.string.net_failed));
							progressDialog.dismiss();
						}

					});
		}

	}

	/**
	 * Needs both phone and password before the server phone check; that check, not this method,
	 * opens the captcha dialog.
	 */
	private void getVerification() {

		String phone = editPhoneNum.getText().toString();// 获取到编辑框中的手机号
		String paw = editPassword.getText().toString();// 获取到编辑框中的密码
		if ("".equals(phone)) {
			Toasts.makeText(context, getResources().getString(R.string.no_phone));// 是否空判断
		} else if ("".equals(paw)) {
			Toasts.makeText(context, getResources().getString(R.string.no_pwd));
		} else {

			thirdLoginCheckStatue(phone, paw);

		}
	}

	EditText editText;
	/**
	 * Current local captcha text, replaced each time the refresh image is tapped.
	 */
	String number = "";

	/**
	 * Builds and shows a local check dialog before any SMS is sent; only a matching entry reaches
	 * the SMS SDK.
	 */
	private void Dialog(final String phone) {
		// 创建Dialog对象
		dialog = new Dialog(this, R.style.CustomProgressDialog);
		// 加载XML布局
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.common_dialog_layout, null);

		ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(contentView, contentParams);
		dialog.setCanceledOnTouchOutside(false);

		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_BACK));

		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();

		// 宽度为屏幕宽度的80%
		lp.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8); // 设置窗口宽度

		dialog.onWindowAttributesChanged(lp);
		number = Utility.getStringRandom(4);

		editText = (EditText) contentView.findViewById(R.id.et_message);
		final TextView tvYan = (TextView) contentView.findViewById(R.id.tvYan);
		ImageView imageView = (ImageView) contentView
				.findViewById(R.id.img_rush);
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
						String n = editText.getText().toString();
						// Comparison ignores case, so a lower-case entry matches an upper-case
						// captcha.
						if (n.equalsIgnoreCase(number)) {

							// 请求服务器发送验证码
							SMSSDK.getVerificationCode(DEFAULT_COUNTRY_ID,
									phone.trim(), osmHandler);

							count = 90;// 设置按钮显示时间
							flag = true;// 设置
							// Starting a new countdown replaces countdownThread, so any older
							// thread stops at its next check.
							setCountdown();
							getverification.setClickable(false);// 按钮不可点击

							dialog.dismiss();
						} else {
							Toasts.makeText(VerificationActivity.this, "验证码输入错误");
						}
					}
				});
		dialog.show();
	}

	private boolean flag = true;

	/**
	 * The running countdown thread. Each thread stops once it is no longer this field's value, so
	 * at most one thread keeps sending ticks.
	 */
	private volatile Thread countdownThread;

	private void setCountdown() {
		flagThread = true;
		countdownThread = new Thread() {

			@Override
			public void run() {
				// Checks again after the sleep so that a thread stopped or replaced during its
				// second sends no extra tick.
				while (flagThread && countdownThread == this) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (flagThread && countdownThread == this)
						mHandler.sendEmptyMessage(1);
				}
			}

		};
		countdownThread.start();
	}

	private boolean ready;

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		return false;
	}

	/**
	 * Runs only when third-party data arrived. The reply is parsed into a Thirdlogin before its
	 * code is checked.
	 */
	private void thirdLoginCheckStatue(final String phone, final String paw) {

		if (mapVule != null) {
			progressDialog.show();
			HttpAPI.thirdLoginCheckPhone(phone, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						Thirdlogin thirdlogin = JSON.parseObject(
								resultBean.getData(), Thirdlogin.class);
						bean = thirdlogin;
						// "100": an existing account. The fields are locked with the typed
						// password, and type 2 shows a server notice before the captcha.
						if ("100".equals(resultBean.getCode())) {
							isFirst = false;
							setPasswrod(paw, false);
							if (thirdlogin.getType() == 2) {
								dialog(thirdlogin.getDesc(), phone, paw);
							} else {
								Dialog(phone);

							}
						} else if ("102".equals(resultBean.getCode())) {
							setPasswrod(paw, true);
							isFirst = true;
							Dialog(phone);
						} else if ("101".equals(resultBean.getCode())) {
							Toasts.makeText(context, resultBean.getMsg());

						}

						progressDialog.dismiss();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					Toasts.makeText(context,
							getResources().getString(R.string.net_failed));
					progressDialog.dismiss();
				}

			});

		}

	}

	/**
	 * Confirm sets the existing-account path and opens the captcha dialog; cancel only closes the
	 * notice.
	 */
	private void dialog(String msg, final String phone, String paw) {

		UIUtils.createOutsideConfirmDialog(context, "系统提示", msg, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						isFirst = false;
						Dialog(phone);

						dialogInterface.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}, false);
	}

	/**
	 * t true makes the phone and password fields editable, false locks them; the password field is
	 * filled with paw either way.
	 */
	private void setPasswrod(String paw, boolean t) {
		editPassword.setText(paw);
		editPassword.setFocusable(t);
		editPassword.setEnabled(t);
		editPhoneNum.setFocusable(t);
		editPhoneNum.setEnabled(t);
	}

	private void registByThirdSave(String phone, String paw) {
		// Phone and password are encoded with Des3, and each "+" in the result is replaced before
		// sending.
		String userNameUtf = Des3.encode(phone).replace("+", "2B%");// 手机号加密
		String pwdUtf = Des3.encode(paw).replace("+", "2B%");
		String userName = userNameUtf;
		String password = pwdUtf;
		// Without a network this does nothing, not even a message.
		if (Utility.isNetworkAvailable(context)) {
			progressDialog.show();
			// Uploads the file at pictureName along with the profile fields; the file exists only
			// if loadIcon finished.
			HttpAPI.registByThirdSave(userName, password, mapVule.get("userId")
					.toString(), mapVule.get("icon").toString(), mapVule.get(
					"username").toString(), mapVule.get("nickname").toString(),
					mapVule.get("gender").toString(), MSG_TAY, new File(
							pictureName), new HttpCallBack() {

						public void onSuccess(String t) {
							ResultBean resultBean = JSON.parseObject(t,
									ResultBean.class);
							if ("100".equals(resultBean.getCode())) {
								UserConfig userConfig = JSON.parseObject(
										resultBean.getData(), UserConfig.class);
								// Stores the returned user before finish, so the next screen can
								// read it.
								Constants.setUser(userConfig, context);
								finish();
							} else {
								Toasts.makeText(context, resultBean.getMsg());
							}
							progressDialog.dismiss();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							Toasts.makeText(context, getResources().getString(
									R.string.net_failed));
							progressDialog.dismiss();
						}

					});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes a countdown that onStop halted mid-way: any count from 1 to 89. Idle (90) does
		// not restart it.
		if (count != 0 && count < 90)
			setCountdown();
	}

	/**
	 * Registers against the existing account from the phone check, using its user id, username and
	 * password instead of typed values.
	 */
	private void registByThirdSimpleSave(final Thirdlogin thirdlogin) {

		if (Utility.isNetworkAvailable(context)) {
			progressDialog.show();
			HttpAPI.registByThirdSimpleSave(thirdlogin.getUserid(),
					thirdlogin.getUsername(), thirdlogin.getPassword(),
					mapVule.get("userId").toString(),
					mapVule.get("icon").toString(), mapVule.get("username")
							.toString(), mapVule.get("nickname").toString(),
					mapVule.get("gender").toString(), MSG_TAY,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							if (t != null) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								if ("100".equals(resultBean.getCode())) {
									UserConfig userConfig = JSON.parseObject(
											resultBean.getData(),
											UserConfig.class);
									Constants.setUser(userConfig,
											VerificationActivity.this);
									finish();
								} else {
									Toasts.makeText(context,
											resultBean.getMsg());
								}

							}
							progressDialog.dismiss();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							Toasts.makeText(context, getResources().getString(
									R.string.net_failed));
							progressDialog.dismiss();
						}

					});
		}

	}

	/**
	 * Downloads the avatar on a background thread, decodes it and saves it as a JPEG at quality
	 * 100 to pictureName.
	 */
	private void loadIcon() {
		final String imageUrl = mapVule.get("icon").toString();// 第三方头像地址

		new Thread(new Runnable() {

			Bitmap userIcon;

			@Override
			public void run() {
				try {
					URL picUrl = new URL(imageUrl);
					InputStream picStream = picUrl.openStream();
					try {
						userIcon = BitmapFactory
								.decodeStream(picStream);// 下载到的头像图片
					} finally {
						// Closes the network stream even when decoding throws.
						picStream.close();
					}
					FileOutputStream fileOutputStream = null;
					try {

						fileOutputStream = new FileOutputStream(
								pictureName);
						userIcon.compress(Bitmap.CompressFormat.JPEG, 100,
								fileOutputStream); // 以JPEG格式、质量100保存到本地
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fileOutputStream != null) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in download, decode or write deletes the file, so no partial
					// picture is uploaded.
					new File(pictureName).delete();
				}
			}
		}).start();

	}

	/**
	 * Ignores clicks that come within 1000 ms of the last accepted one. An accepted click at 5000
	 * ms makes a click at 5800 ms (gap 800) be dropped without moving lastClickTime; a click at
	 * 6100 ms (gap 1100) is accepted.
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		protected abstract void onNoDoubleClick(View v);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the countdown while hidden; count keeps its value so onResume can pick it up.
		flagThread = false;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the SMS handlers only if initSDK registered them.
		if (ready) {
			// 销毁回调监听接口
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}
}
