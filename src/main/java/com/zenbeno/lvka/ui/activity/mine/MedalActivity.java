/*
 * Shows a user's medals in five pages of a ViewPager, one fragment per page, under a row of five
 * text tabs with matching underline views. Tapping a text tab moves the pager to that page. Each
 * page change goes through chooseText, which greys all tabs and highlights the selected one. The
 * user id from the "userid" extra is kept in the public field userId. The current page survives
 * recreation through the STATE_POSITION key, except while the rule page opened from the right
 * header button is in front.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.medal.Fragment1;
import com.zenbeno.lvka.ui.medal.Fragment2;
import com.zenbeno.lvka.ui.medal.Fragment3;
import com.zenbeno.lvka.ui.medal.Fragment4;
import com.zenbeno.lvka.ui.medal.Fragment5;
import com.zenbeno.lvka.util.Logs;

import java.util.ArrayList;

public class MedalActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout relat_back;
    private RelativeLayout relat_right;
    private TextView right_text;
    private TextView medal_text_dj;
    private TextView medal_text_lxj;
    private TextView medal_text_rq;
    private TextView medal_text_sys;
    private TextView medal_text_zj;
    private ImageView back_img;
    private View medal_view_dj;
    private View medal_view_lxj;
    private View medal_view_rq;
    private View medal_view_sys;
    private View medal_view_zj;
    private static final String STATE_POSITION = "STATE_POSITION";
    private ViewPager m_vp;
    /**
     * Fixed order: pages 0 to 4 hold Fragment1 to Fragment5, matching the tabs dj, lxj, rq, sys
     * and zj and chooseText numbers 1 to 5.
     */
    private ArrayList<Fragment> fragmentList;
    private Fragment1 mfragment1;
    private Fragment2 mfragment2;
	private Fragment3 mfragment3;
	private Fragment4 mfragment4;
	private Fragment5 mfragment5;

	public String userId;
	ArrayList<String> titleList = new ArrayList<String>();

	// set to 1 while the rule page is opened, so the pager position is not saved
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super, which recreates the saved medal fragments; their onCreate reads it.
		userId = getIntent().getStringExtra("userid");
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this sits between super and
		// the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medal_layout);
		relat_back = (RelativeLayout) findViewById(R.id.medal_relat_back);
		relat_right = (RelativeLayout) findViewById(R.id.medal_relat_right);
		back_img = (ImageView) findViewById(R.id.back_img);
		medal_text_dj = (TextView) findViewById(R.id.medal_text_dj);
		medal_text_lxj = (TextView) findViewById(R.id.medal_text_lxj);
		medal_text_rq = (TextView) findViewById(R.id.medal_text_rq);
		medal_text_sys = (TextView) findViewById(R.id.medal_text_sys);
		medal_text_zj = (TextView) findViewById(R.id.medal_text_zj);
		right_text = (TextView) findViewById(R.id.right_text);
		medal_view_dj = (View) findViewById(R.id.medal_view_dj);
		medal_view_lxj = (View) findViewById(R.id.medal_view_lxj);
		medal_view_rq = (View) findViewById(R.id.medal_view_rq);
		medal_view_sys = (View) findViewById(R.id.medal_view_sys);
		medal_view_zj = (View) findViewById(R.id.medal_view_zj);

		relat_back.setOnClickListener(this);
		medal_text_dj.setOnClickListener(this);
		medal_text_lxj.setOnClickListener(this);
		medal_text_rq.setOnClickListener(this);
		medal_text_sys.setOnClickListener(this);
		medal_text_zj.setOnClickListener(this);
		relat_right.setOnClickListener(this);

		m_vp = (ViewPager) findViewById(R.id.viewpager);

		mfragment1 = new Fragment1();
		mfragment2 = new Fragment2();
		mfragment3 = new Fragment3();
		mfragment4 = new Fragment4();
		mfragment5 = new Fragment5();

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mfragment1);
		fragmentList.add(mfragment2);
		fragmentList.add(mfragment3);
		fragmentList.add(mfragment4);
		fragmentList.add(mfragment5);

		// FragmentPagerAdapter calls getItem only for pages the fragment manager does not already
		// hold, so after recreation the restored fragments are shown rather than the new instances
		// made above.
		m_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

		// Highlights the first tab to match the pager's initial page 0, because no page-selected
		// event arrives for that page.
		chooseText(1);
		m_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Pages are 0-based and chooseText is 1-based, so page 2 highlights tab 3.
				chooseText(arg0 + 1);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The page-change listener is already registered, so restoring a page also moves the tab
		// highlight; with no saved key the pager stays on page 0.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_POSITION)) {
			m_vp.setCurrentItem(savedInstanceState.getInt(STATE_POSITION));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// flag is 1 only between opening the rule page and the next onResume.
		if (flag == 0) {
			outState.putInt(STATE_POSITION, m_vp.getCurrentItem());
		}
	}

	protected void onResume() {

		// Clears the rule-page marker once this screen is in front again, so later saves record
		// the page again.
		flag = 0;

		super.onResume();
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.medal_relat_back:
			Logs.i("返回点击！！");
			finish();
			break;

		case R.id.medal_relat_right:
			// Marks the rule page as open before starting it, so a state save while it covers this
			// screen skips the position.
			flag = 1;
			Intent intent = new Intent(this, MedalRule.class);
			startActivity(intent);

			break;

		// Each text tab selects its page by index; when the page actually changes, the listener
		// then calls chooseText.
		case R.id.medal_text_dj:

			m_vp.setCurrentItem(0);

			break;

		case R.id.medal_text_lxj:

			m_vp.setCurrentItem(1);

			break;
		case R.id.medal_text_rq:

			m_vp.setCurrentItem(2);

			break;
		case R.id.medal_text_sys:

			m_vp.setCurrentItem(3);

			break;
		case R.id.medal_text_zj:

			m_vp.setCurrentItem(4);

			break;

		default:
			break;

		}

	}

	// 选项卡的颜色改变
	private void chooseText(int flag) {
		// The parameter flag hides the field of the same name and is the 1-based tab number. Every
		// tab is first set to grey #666666 with its underline invisible, so a value outside 1 to 5
		// leaves no tab highlighted.
		medal_text_dj.setTextColor(Color.parseColor("#666666"));
		medal_text_lxj.setTextColor(Color.parseColor("#666666"));
		medal_text_rq.setTextColor(Color.parseColor("#666666"));
		medal_text_sys.setTextColor(Color.parseColor("#666666"));
		medal_text_zj.setTextColor(Color.parseColor("#666666"));

		medal_view_dj.setVisibility(View.INVISIBLE);
		medal_view_lxj.setVisibility(View.INVISIBLE);
		medal_view_rq.setVisibility(View.INVISIBLE);
		medal_view_sys.setVisibility(View.INVISIBLE);
		medal_view_zj.setVisibility(View.INVISIBLE);

		// For values 1 to 5 exactly one of these branches matches, giving that tab the colour
		// #fbd44f and a visible underline.
		if (flag == 1) {
			medal_text_dj.setTextColor(Color.parseColor("#fbd44f"));
			medal_view_dj.setVisibility(View.VISIBLE);
		}
		if (flag == 2) {
			medal_text_lxj.setTextColor(Color.parseColor("#fbd44f"));
			medal_view_lxj.setVisibility(View.VISIBLE);
		}
		if (flag == 3) {
			medal_text_rq.setTextColor(Color.parseColor("#fbd44f"));
			medal_view_rq.setVisibility(View.VISIBLE);
		}
		if (flag == 4) {
			medal_text_sys.setTextColor(Color.parseColor("#fbd44f"));
			medal_view_sys.setVisibility(View.VISIBLE);
		}
		if (flag == 5) {
			medal_text_zj.setTextColor(Color.parseColor("#fbd44f"));
			medal_view_zj.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Serves the prebuilt fragmentList in order, so the page count is the list size, five here.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
                super(fm);
        }

        @Override
        public Fragment getItem(int arg0){
                return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
                return fragmentList.size();
        }
		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

}
