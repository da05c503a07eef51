/*
 * Base screen that the app's activities extend. onCreate hides the title bar, prepares a progress
 * dialog and bitmap helpers, and registers a MsgReceiver; onDestroy releases these in the reverse
 * direction. Every jump overload ends in jump(Class, Bundle, boolean), which builds the Intent,
 * starts it and optionally finishes the current screen. onResume reloads Constants.userId from
 * preferences, and the lifecycle and touch callbacks are also forwarded to MobclickAgent and
 * Bugtags.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.bugtags.library.Bugtags;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.MsgReceiver;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

/**
 * act基类
 */
public class BaseActivity extends RootActivity implements View.OnClickListener {

	/**
	 * finalbitmap 用于加载网络图片
	 */
	protected FinalBitmap finalBitmap;
	protected ReleaseBitmap releaseBitmap;
	/**
	 * 广播
	 */
	protected MsgReceiver msgReceiver;
	protected ProgressDialog progressDialog;
	/**
	 * Holds the runtime subclass's simple name, e.g. "CameraAct" inside CameraAct, not
	 * "BaseActivity".
	 */
	protected String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉activity标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The title bar is removed before any subclass calls setContentView, which Android
		// requires for window features.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后..."); // 设置进度条的提示信息
		releaseBitmap = new ReleaseBitmap();
		finalBitmap = FinalBitmap.create(this);
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zenbeno.lvka.ui.MsgReceiver");
		// This receiver is unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerReceiver(msgReceiver, intentFilter);
	}

	/**
	 * 普通方式跳转
	 * 
	 * @param cls
	 *            指定要跳转的activity
	 */
	public void jump(Class<?> cls) {
		// An empty string makes the String overload pass a null Bundle, so the Intent carries no
		// extras.
		jump(cls, "", false);
	}

	/**
	 * 传递Bundle跳转
	 * 
	 * @param cls
	 *            指定要跳转的activity
	 * @param bundle
	 *            传递参数对象
	 */
	public void jump(Class<?> cls, Bundle bundle) {
		jump(cls, bundle, false);
	}

	/**
	 * 传参跳转, 传递参数名必须为objkey
	 * 
	 * @param cls指定要跳转的activity
	 * @param params传递参数
	 */
	public void jump(Class<?> cls, String params) {
		jump(cls, params, false);
	}

	/**
	 * 传参跳转，传递参数名必须为objkey
	 * 
	 * @param cls
	 *            指定要跳转的activity
	 * @param params
	 *            传递参数
	 * @param isFinish
	 *            是否结束当前的act true finish
	 */
	public void jump(Class<?> cls, String params, boolean isFinish) {
		Bundle bundle = null;
		// Null or "" means no extras; e.g. jump(X.class, "42") puts "42" under "objkey".
		if (params != null && !params.equals("")) {
			bundle = new Bundle();
			bundle.putString("objkey", params);
		}
		jump(cls, bundle, isFinish);
	}

	/**
	 * 用于跳转到指定的act, 传递对象为String,Integer等基本对象时传递参数名必须为objkey 其他类型的请添加传递参数名key.
	 * 
	 * @param cls
	 *            指定要跳转的activity
	 * @param bundle
	 *            传递参数对象
	 * @param isFinish
	 *            是否结束当前的act true finish
	 */
	public void jump(Class<?> cls, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(this, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		// If the target already exists in the task, the activities above it are closed instead of
		// stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		if (isFinish) {
			// The current screen closes only after the new one has been started.
			finish();
		}
	}

	/**
	 * 普通跳转Activity
	 * 
	 * @param cls
	 * @param isFinish
	 *            是否结束当前activity
	 */
	public void jump(Class<?> cls, boolean isFinish) {
		jump(cls, "", isFinish);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		// Read before super.onResume, so subclass code running after it sees the stored user id,
		// or "" when none is saved.
		Constants.userId = (String) SharedPreferenceUtil.getParam(this, "userid", "");
		super.onResume();
		MobclickAgent.onResume(this);
		Bugtags.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Bugtags.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// The bitmap list is cleaned first, while releaseBitmap is still set; the field is nulled
		// right after.
		releaseBitmap.cleanBitmapList();
		// Swapping in the empty layout detaches the screen's own view tree before teardown
		// continues.
		setContentView(R.layout.view_null);
		releaseBitmap = null;
		System.gc();
		System.runFinalization();
		unregisterReceiver(msgReceiver);
		LKApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 开启activity常用
	 * 
	 * @param intent
	 */
	public void startTheActivity(Intent intent) {
	}
}
