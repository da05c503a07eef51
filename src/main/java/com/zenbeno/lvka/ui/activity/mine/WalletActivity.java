/*
 * Shows the user's wallet: it puts the wallet layout into the container supplied by TopTemplate
 * and loads the nickname and bean count from the server. It also hosts a two-page ViewPager (bean
 * records, then beans obtained) and opens other screens from the avatar, the "get beans" row and
 * the "购买" title button. The page titles and the two cursor images are kept in step from two
 * directions: tapping a title goes through txListener, and swiping goes through
 * MyOnPageChangeListener. init finds every view before building the pager and before starting the
 * request, and the content panel stays hidden until a server response arrives.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserAccount;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.journey.BuyBeanActivity;
import com.zenbeno.lvka.ui.fragment.BeansRecordFragment;
import com.zenbeno.lvka.ui.fragment.GetBeansFragment;
import com.zenbeno.lvka.ui.fragment.MyFragmentPagerAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * @desc 钱包
 */
public class WalletActivity extends TopTemplate {
	private ViewPager viewpager;
	private TextView tvTitl1;
	private TextView tvTitl2;
	private ImageView cursor;// 动画图片
	private ImageView cursor1;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Content panel; it is hidden in init and made visible only inside getData's success callback.
	 */
	private LinearLayout wallet_linear;
	private ArrayList<Fragment> fragmentList;
	private RelativeLayout wallet_relat_get_beans;
	private int bmpW;// 动画图片宽度
	private TextView wallet_beans_text;
	private TextView wallet_name_text;
	private RoundedImageView person_img;

	@Override
	protected void init(LinearLayout container) {

		// Optional avatar reference passed by the caller; when it is null, the avatar view keeps
		// its layout image.
		String uri = getIntent().getStringExtra("uri");
		// Inflate into the container before any findViewById below, since every lookup depends on
		// it.
		container.addView(getLayoutInflater().inflate(R.layout.wallet_layout,
				null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		wallet_linear = (LinearLayout) findViewById(R.id.wallet_linear);
		setOurTitle("钱包");
		// rightTv belongs to TopTemplate; here it becomes a yellow "购买" button that opens
		// BuyBeanActivity.
		rightTv.setText("购买");
		rightTv.setTextColor(getResources().getColor(R.color.color_yellow));
		rightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WalletActivity.this,
						BuyBeanActivity.class);
				startActivity(intent);
				
			}
		});
		wallet_beans_text = (TextView) findViewById(R.id.wallet_beans_text);
		wallet_name_text = (TextView) findViewById(R.id.wallet_name_text);
		wallet_name_text.getPaint().setFakeBoldText(true);
		tvTitl1 = (TextView) findViewById(R.id.ranking_tv);
		tvTitl2 = (TextView) findViewById(R.id.reward_tv);
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		wallet_relat_get_beans = (RelativeLayout) findViewById(R.id.wallet_relat_get_beans);
		person_img = (RoundedImageView) findViewById(R.id.wallet_person_img);
		// The avatar and the get-beans row both use this activity as their listener, so their
		// clicks reach onClick below, which switches on the view id.
		person_img.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		wallet_relat_get_beans.setOnClickListener(this);
		// Only the success callback in getData shows this panel again, so a failed request or a
		// missing network leaves it hidden.
		wallet_linear.setVisibility(LinearLayout.GONE);
		if(uri != null){
			Glide.with(this).load(Utility.getHeadThImage(uri)).centerCrop().into(person_img);		
		}
		// The indexes 0 and 1 must match the order in which InitViewPager adds the fragments.
		tvTitl1.setOnClickListener(new txListener(0));
		tvTitl2.setOnClickListener(new txListener(1));

		InitViewPager();
		getData();
	}

	

	/**
	 * 初始化Viewpager页面
	 */
	private void InitViewPager() {
		// The list order sets the page positions: BeansRecordFragment is page 0 and
		// GetBeansFragment is page 1.
		fragmentList = new ArrayList<Fragment>();
		Fragment fragmentFist = new BeansRecordFragment();// 豆豆记录
		Fragment fragmenttwo = new GetBeansFragment();// 反哺获得
		fragmentList.add(fragmentFist);
		fragmentList.add(fragmenttwo);
		viewpager.setCurrentItem(0);
		// Only the first title is coloured at start-up; the second keeps whatever colour the
		// layout gives it until a tab changes.
		setTextColor(tvTitl1, true, 0);
		viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * A true bool marks the selected title in yellow, and false resets it to white.
	 */
	private void setTextColor(TextView tv, boolean bool, int index) {
		if (bool) {
			tv.setTextColor(getResources().getColor(R.color.color_yellow));
		} else {
			tv.setTextColor(getResources().getColor(R.color.white));
		}

	}

	/**
	 * 頭標點擊监听
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * Page position this title stands for; only 0 and 1 update titles and cursors, but any
		 * value is still passed to setCurrentItem.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {

			// This applies the same title and cursor state as onPageSelected; when the page
			// actually changes, setCurrentItem below also fires onPageSelected, which applies it
			// again.
			if (index == 0) {
				setTextColor(tvTitl1, true, index);
				setTextColor(tvTitl2, false, index);
				cursor.setVisibility(View.VISIBLE);
				cursor1.setVisibility(View.INVISIBLE);
			} else if (index == 1) {
				setTextColor(tvTitl1, false, index);
				setTextColor(tvTitl2, true, index);
				cursor.setVisibility(View.INVISIBLE);
				cursor1.setVisibility(View.VISIBLE);
			}
			viewpager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Swipes arrive here with the new page position and get the same highlight and cursor
		 * switch as a title tap.
		 */
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				setTextColor(tvTitl1, true, arg0);
				setTextColor(tvTitl2, false, arg0);
				cursor.setVisibility(View.VISIBLE);
				cursor1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				setTextColor(tvTitl1, false, arg0);
				setTextColor(tvTitl2, true, arg0);
				cursor.setVisibility(View.INVISIBLE);
				cursor1.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			viewpager.setCurrentItem(arg0);
		}
	};

	private void getData() {
		// The dialog is shown first and dismissed on each of the three exits: success, failure and
		// no network.
		progressDialog.show();

		// When there is no network, no request is sent at all; the toast is shown and the dialog
		// is dismissed at once.
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.toWalletOrBuyBeansPage(Constants.userId,
					new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							ResultBean resultBean = JSON.parseObject(result,
									ResultBean.class);
							// "100" is the success code; data holds a nested JSON string that is
							// parsed again into UserAccount.
							if ("100".equals(resultBean.getCode())) {
								Logs.e("当前数据返回：  " + resultBean.getData());
								UserAccount userAccount = JSON.parseObject(resultBean.getData(),UserAccount.class);
								wallet_name_text.setText(userAccount.getNickname());
								// The bean count gets a "g" suffix, so a cdnum of 25 is shown as
								// "25g".
								wallet_beans_text.setText(userAccount.getCdnum().toString()+"g");
							} else {
								Toasts.makeText(WalletActivity.this,
										resultBean.getMsg());
							}
							// This runs for any code, so a non-"100" response still closes the
							// dialog and shows the panel, with empty or layout texts.
							progressDialog.dismiss();
							wallet_linear.setVisibility(LinearLayout.VISIBLE);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Logs.i(strMsg);
							super.onFailure(errorNo, strMsg);
							// On failure only the dialog is closed; the panel stays hidden and no
							// message is shown to the user.
							progressDialog.dismiss();
						}
					});
		} else {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// A single Intent is reused, and its target class is chosen by the id of the clicked view.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.wallet_person_img:
			intent.setClass(this, MyActivity.class);
			startActivity(intent);
			break;
		case R.id.wallet_relat_get_beans:
			
			intent.setClass(this, GetBeansAcitvity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The click is passed on to TopTemplate's onClick after any navigation has started,
		// whatever id it carries.
		super.onClick(v);
	}
}
