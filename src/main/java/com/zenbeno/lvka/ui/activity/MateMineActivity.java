/*
 * Hosts one MateMainFragment in home_content whose "queryType" argument is "2", where
 * MateActivity's main tab uses "1".
 */
package com.zenbeno.lvka.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.fragment.MateMainFragment;

/**
 * 我的结伴Activity
 *
 */
public class MateMineActivity extends BaseActivity{
	private Fragment lastFragment;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mate_mine);
		MateMainFragment mateMine=new MateMainFragment();
        Bundle args = new Bundle();
        args.putString("queryType", "2");
        mateMine.setArguments(args);
        switchContent(mateMine);
	}

	/**
	 * Works as MateActivity's switchContent does: the first fragment is added, later ones hide the
	 * previous fragment and are added or shown, and passing the same fragment twice commits
	 * nothing.
	 */
	public void switchContent(Fragment fragment) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		if (null != lastFragment) {
			if (lastFragment != fragment) {
				if (!fragment.isAdded()) {
					transaction.hide(lastFragment)
							.add(R.id.home_content, fragment).commit();
				} else {
					transaction.hide(lastFragment).show(fragment).commit();
				}
			}
		} else {
			transaction.add(R.id.home_content, fragment).commit();
		}
		lastFragment = fragment;
	}
	/**
	 * Builds a new fragment on every call, so the previous instance is hidden, not removed, and
	 * the new one is added over it.
	 */
	public void switchreplace(){
		MateMainFragment mateMine=new MateMainFragment();
        Bundle args = new Bundle();
        args.putString("queryType", "2");
        mateMine.setArguments(args);
        switchContent(mateMine);
	}
}
