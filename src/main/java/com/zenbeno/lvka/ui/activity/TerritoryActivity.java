/*
 * Shows two territory pages for the user id from the "userid" extra: TerritoryFragment at page 0
 * and TerritoryFragment1 at page 1, each given the same id. Pages can be switched by swiping or
 * through a radio group, and listeners keep the two in step. Page 0 matches rb_mine and page 1
 * matches rb_sign. The pager adapter hides fragments instead of destroying them.
 */
package com.zenbeno.lvka.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.fragment.TerritoryFragment;
import com.zenbeno.lvka.ui.fragment.TerritoryFragment1;
import com.zenbeno.lvka.wigdet.MyJazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TerritoryActivity extends FragmentActivity {
	private RadioGroup main_radio;
	private MyJazzyViewPager territory_pager;
	private ImageView title_back;
	private String userid;

	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_territory);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		territory_pager = (MyJazzyViewPager) findViewById(R.id.territory_pager);
		title_back = (ImageView) findViewById(R.id.title_back);
		userid = getIntent().getStringExtra("userid");
		initDada();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initDada() {
		fragments = new ArrayList<Fragment>();
		TerritoryFragment aTerritoryFragment = new TerritoryFragment();
		Bundle args = new Bundle();
		args.putString("userid", userid);
		aTerritoryFragment.setArguments(args);
		TerritoryFragment1 aTerritoryFragment1 = new TerritoryFragment1();
		Bundle aerBundle = new Bundle();
		aerBundle.putString("userid", userid);
		aTerritoryFragment1.setArguments(aerBundle);
		fragments.add(aTerritoryFragment);
		fragments.add(aTerritoryFragment1);
		// Both fragments are built up front and passed as one fixed list, so the pager always has
		// exactly two pages.
		territory_pager.setAdapter(new TerritoryPager(getSupportFragmentManager(), fragments));
		territory_pager.setCurrentItem(0);
		territory_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Maps a page to its radio button. With two fragments, page 1 gives 1 % 2 = 1 and
				// selects rb_sign. Checking a button calls setCurrentItem on the page that is
				// already current.
				if (arg0 % fragments.size() == 0) {
					main_radio.check(R.id.rb_mine);
				} else {
					main_radio.check(R.id.rb_sign);
				}
			}
		});
		// Checked before the listener is attached, so this first check does not move the pager.
		main_radio.check(R.id.rb_mine);
		main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int pos;
				// Any button other than rb_mine selects page 1.
				if (checkedId == R.id.rb_mine) {
					pos = 0;
				} else {
					pos = 1;
				}
				territory_pager.setCurrentItem(pos);
			}
		});
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class TerritoryPager extends FragmentPagerAdapter {
		private List<Fragment> listFragments; // fragment列表
		private FragmentManager fm;

		public TerritoryPager(FragmentManager fm, List<Fragment> listFragments) {
			super(fm);
			this.listFragments = listFragments;
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) { // 返回对应位置的fragment
			return listFragments.get(position);
		}

		@Override
		public int getCount() { // 返回fragment的个数
			return listFragments.size();
		}

		@Override
		public Fragment instantiateItem(ViewGroup container, int position) { // 初始化Item
			// The base class reuses an existing fragment where it can. Showing it here undoes the
			// hide done in destroyItem.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fm.beginTransaction().show(fragment).commit();
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { // 只隐藏不销毁fragment
			// Hiding instead of removing keeps each fragment, and its state, alive while it is off
			// screen.
			Fragment fragment = listFragments.get(position);
			fm.beginTransaction().hide(fragment).commit();
		}

	}
}
