/*
 * Shows the tribe rules screen from the tribe_rule layout, titled "规则". Its title bar works as a
 * back button that finishes the activity.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbeno.lvka.R;

public class TribeRule extends com.zenbeno.lvka.ui.activity.BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_rule);
		init();
	}
	private void init(){
		((TextView)findViewById(R.id.title_tv)).setText("规则");
		findViewById(R.id.titl_rl).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titl_rl://返回
			finish();
			break;

		default:
			break;
		}
	}
}
