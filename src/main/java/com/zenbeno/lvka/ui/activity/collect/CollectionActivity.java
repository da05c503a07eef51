/*
 * Hosts two list fragments, CollectPoiFragment and CollectLineFragment, in the collect_content
 * container and switches between them with two tab rows. onCreate reads the user id from the
 * intent, styles the first tab as selected and shows the point fragment. onClick restyles the tabs
 * and calls switchContent, which hides the previous fragment and adds or shows the chosen one.
 * lastFragment is the shared state that tells switchContent what is on screen. Fragments are
 * tagged with their class name so the lookups in onCreate can find them again after the activity
 * is recreated.
 */
package com.zenbeno.lvka.ui.activity.collect;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;

public class CollectionActivity extends BaseActivity {

	/**
	 * Read once from the intent extra and handed to each fragment as its "userid" argument. It is
	 * null if the extra is absent.
	 */
	private String userid;

	@InjectView(R.id.btn_left)
	ImageView btnLeft;
	@InjectView(R.id.title_text)
	TextView titleText;
	@InjectView(R.id.title)
	RelativeLayout title;
	@InjectView(R.id.collect_foot)
	TextView collectFoot;
	@InjectView(R.id.select_foot)
	View selectFoot;
	@InjectView(R.id.rl_collect_foot)
	RelativeLayout rlCollectFoot;
	@InjectView(R.id.collect_line)
	TextView collectLine;
	@InjectView(R.id.select_line)
	View selectLine;
	@InjectView(R.id.rl_collect_line)
	RelativeLayout rlCollectLine;
	@InjectView(R.id.collect_content)
	FrameLayout collectContent;
	@InjectView(R.id.activity_collection)
	LinearLayout activityCollection;

	private CollectPoiFragment collectPoiFragment;
	private CollectLineFragment collectLineFragment;
	/**
	 * The fragment switchContent last made visible; null means nothing has been added to the
	 * container yet.
	 */
	private Fragment lastFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		ButterKnife.inject(this);
		userid = getIntent().getStringExtra("userid");
		collectFoot.setTextColor(Color.parseColor("#ffd600"));
		collectLine.setTextColor(Color.parseColor("#ffffff"));
		selectFoot.setVisibility(View.VISIBLE);
		selectLine.setVisibility(View.GONE);
		// These tags match the ones switchContent adds with, so after recreation the fragment
		// manager's existing instances are reused instead of new copies being added to the
		// container.
		collectPoiFragment = (CollectPoiFragment) getSupportFragmentManager().findFragmentByTag(CollectPoiFragment.class.getName());
		collectLineFragment = (CollectLineFragment) getSupportFragmentManager().findFragmentByTag(CollectLineFragment.class.getName());
		// Only a newly created point fragment gets the user id argument; a restored one keeps the
		// arguments it was saved with.
		if (collectPoiFragment == null) {
			collectPoiFragment = new CollectPoiFragment();
			Bundle buddle = new Bundle();
			buddle.putString("userid", userid);
			collectPoiFragment.setArguments(buddle);
		}
		// Seeds lastFragment for the switch below. A restored line fragment is hidden, so the
		// screen matches the tab styling above. If only the point fragment was restored,
		// lastFragment equals the target and switchContent commits nothing. If neither was
		// restored, lastFragment stays null and the point fragment is added.
		if (collectLineFragment != null) {
			lastFragment = collectLineFragment;
		} else if (collectPoiFragment.isAdded()) {
			lastFragment = collectPoiFragment;
		}
		switchContent(collectPoiFragment);
	}

	// 碎片切换
	public void switchContent(Fragment target) {
		// When lastFragment equals target, the transaction begun here is never committed, so
		// tapping the visible tab changes nothing.
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		if (lastFragment != null) {
			if (lastFragment != target) {
				if (!target.isAdded()) {
					// A fragment is added only on its first display, tagged with its class name;
					// later switches just hide and show existing instances.
					trx.hide(lastFragment).add(R.id.collect_content, target, target.getClass().getName()).commit();
				} else {
					trx.hide(lastFragment).show(target).commit();
				}
			}
		} else {
			trx.add(R.id.collect_content, target, target.getClass().getName()).commit();
		}
		// Updated in every branch, including the one that commits nothing.
		lastFragment = target;
	}

	@Override
	@OnClick({ R.id.btn_left, R.id.rl_collect_foot, R.id.rl_collect_line })
	public void onClick(View v) {
		// One handler serves the back button and both tab rows, matched by the ids the view
		// injector bound to it.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.rl_collect_foot:
			collectFoot.setTextColor(Color.parseColor("#ffd600"));
			collectLine.setTextColor(Color.parseColor("#ffffff"));
			selectFoot.setVisibility(View.VISIBLE);
			selectLine.setVisibility(View.GONE);

			collectFoot.setTextColor(Color.parseColor("#ffd600"));
			collectLine.setTextColor(Color.parseColor("#ffffff"));
			selectFoot.setVisibility(View.VISIBLE);
			selectLine.setVisibility(View.GONE);
			// The point fragment always exists by now because onCreate creates it, so no null
			// check is needed here.
			switchContent(collectPoiFragment);
			break;
		case R.id.rl_collect_line:
			collectFoot.setTextColor(Color.parseColor("#ffffff"));
			collectLine.setTextColor(Color.parseColor("#ffd600"));
			selectFoot.setVisibility(View.GONE);
			selectLine.setVisibility(View.VISIBLE);
			// The line fragment is created lazily on the first tap of its tab, with the same user
			// id argument.
			if (collectLineFragment == null) {
				collectLineFragment = new CollectLineFragment();
				Bundle buddle2 = new Bundle();
				buddle2.putString("userid", userid);
				collectLineFragment.setArguments(buddle2);
			}
			switchContent(collectLineFragment);
			break;
		default:
			break;
		}
	}
}
