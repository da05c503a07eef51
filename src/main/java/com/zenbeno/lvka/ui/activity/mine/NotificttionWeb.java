/*
 * Shows a notification's HTML from the "customHtml" extra in a WebView and lets the back key step
 * back through pages opened from its links before leaving.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;

/**
 * 通知详情：显示 extra "customHtml" 中的通知内容(HTML)，其中的链接在本页打开。
 */
public class NotificttionWeb extends TopTemplate {

	private WebView webView;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.notification_web_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("通知");
		webView = (WebView) findViewById(R.id.notification_web_view);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());

		String html = getIntent().getStringExtra("customHtml");
		// A null or empty extra leaves the page blank.
		if (html != null && html.length() > 0) {
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
