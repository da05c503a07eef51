/*
 * Hosts a bridge web view that shows a growth page for the place passed in the "add" extra and the
 * signed-in user. The page can call back into the app through two named handlers: one closes this
 * screen, and one opens a user's personal info screen.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Bundle;

import com.draritix.jslibrary.BridgeHandler;
import com.draritix.jslibrary.BridgeWebView;
import com.draritix.jslibrary.CallBackFunction;
import com.draritix.jslibrary.DefaultHandler;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**养城记主页
 */
public class Yangchengji extends BaseActivity{
	private BridgeWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yangchengji);
		webView = (BridgeWebView) findViewById(R.id.webview);
		LoadUrl();
		webView.registerHandler("goBackToHomePage", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				// Lets the page close this activity and return to whatever screen opened it.
				finish();
			}
		});
		
		webView.registerHandler("openPersonalCenterActivity", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent = new Intent(Yangchengji.this, PersonalInfoActivity.class);
				// The string the page sends is passed on unchanged as the user id.
				intent.putExtra("userid", data);
				Yangchengji.this.startActivity(intent);
			}
		});
		
	}
	
	private void LoadUrl() {

		webView.setDefaultHandler(new DefaultHandler());
		// DOM storage and the application cache under the app's cache directory are turned on
		// before the page loads, so the page's scripts can store data locally.
		webView.getSettings().setDomStorageEnabled(true);// 打开本地缓存提供JS调用,至关重要

		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		String add = getIntent().getStringExtra("add");
		try {
			Logs.d("http://www.app.example/lkapp/pages/footmark/foottag/growTree.jsp?userid="
					+ Constants.userId+"&address=" + URLEncoder.encode(add, "utf-8") + "&from=home");
			webView.loadUrl("http://www.app.example/lkapp/pages/footmark/foottag/growTree.jsp?userid="
					+ Constants.userId+"&address=" + URLEncoder.encode(add, "utf-8") + "&from=home");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
}
