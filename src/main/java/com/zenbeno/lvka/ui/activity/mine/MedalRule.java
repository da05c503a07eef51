/*
 * Shows the medal rules: init inflates the rule layout to fill the given container, sets the
 * screen title, and loads a fixed remote rules page into a WebView with JavaScript turned on.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;

public class MedalRule extends TopTemplate {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init(LinearLayout paramLinearLayout) {
		// The rule page fills the container.
		paramLinearLayout.addView(getLayoutInflater().inflate(
				R.layout.activity_medal_rule, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setOurTitle("勋章规则");
		WebView webview = (WebView) findViewById(R.id.rule_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://www.rules-site.example/app/pages/contract/rule.html");
	}
}
