/*
 * A FragmentActivity base whose overrides run the library call first and then apply an enter or
 * exit animation. Starting a screen, with or without a request code, uses the create pair;
 * finishing uses the finish pair.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zenbeno.lvka.R;

/**
 * Activity基类
 *
 */
public class RootActivity extends FragmentActivity {
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition has to follow the start call so it applies to the transition
		// that call begins.
		overridePendingTransition(R.anim.create_in_animation, R.anim.create_out_animation);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.create_in_animation, R.anim.create_out_animation);
	}
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.finish_in_animation, R.anim.finish_out_animation);
	}
}
