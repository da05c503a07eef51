/*
 * Shows one or more collection items as swipeable pages, with one ArtsFragment per GoodsDict.
 * Items come in the intent extra "list". When a "goodsid" extra is present, the screen switches to
 * sale mode and first fetches that item, appending it to the list before the pages are built. init
 * builds the fragments and the pager, so it must run only once dictList holds every item; that is
 * why it is called from each end of the fetch and not straight after starting it. The pager opens
 * at the "index" extra, or 0 when it is absent.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.GoodsDict;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.views.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActArtsPro extends BaseActivity {

	private JazzyViewPager home_pager;
	private List<Fragment> fragments;
	private List<GoodsDict> dictList;
	/**
	 * Passed to every fragment. It is true only when a goodsid was given, which switches each
	 * page's button from buying to selling.
	 */
	private boolean isSale=false;
	private String goodsid;
	/**
	 * Page to open first, read from the intent.
	 */
	private int index=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_arts_pro);
		dictList=(List<GoodsDict>) getIntent().getSerializableExtra("list");
		// A missing extra leaves an empty list, so without a fetched item the pager has no pages.
		if(dictList==null){
			dictList=new ArrayList<GoodsDict>();
		}
		goodsid=getIntent().getStringExtra("goodsid");
		index=getIntent().getIntExtra("index", 0);
		if(goodsid!=null){
			isSale=true;
			// init runs once the fetch ends. If it fails, the pager shows only the items passed in
			// "list".
			getGoodsDictInfo();
		}else{
			init();
		}
		
	}
	private void getGoodsDictInfo() {
		if (Utility.isNetworkAvailable(ActArtsPro.this)) {
			progressDialog.show();
			HttpAPI.getGoodsDictInfo(goodsid,new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							GoodsDict bean=JSON.parseObject(resultBean.getData(), GoodsDict.class);
							// The fetched item is appended after any items passed in, so when both
							// are present it is the last page.
							dictList.add(bean);
						}
					}
					// init is called on success (even with a null body or another code), on
					// failure and without a network, so each path builds the pager exactly once.
					init();
					progressDialog.cancel();
					super.onSuccess(t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					init();
					progressDialog.cancel();
					Toasts.makeText(ActArtsPro.this, strMsg);
				}

			});
		} else {
			init();
			progressDialog.cancel();
			Toasts.makeText(ActArtsPro.this,
					getResources().getString(R.string.no_net));
		}
	}
	private void init() {
		// Each call starts a new fragment list, and the pager gets a new adapter over it.
		fragments=new ArrayList<Fragment>();
		for(int i=0;i<dictList.size();i++){
			Bundle bundle=new Bundle();
			ArtsFragment arAooFragment = new ArtsFragment();
			// ArtsFragment reads exactly these two arguments, "bean" and "isSale", in its
			// initData.
			bundle.putSerializable("bean", dictList.get(i));
			bundle.putBoolean("isSale", isSale);
			arAooFragment.setArguments(bundle);
			fragments.add(arAooFragment);
		}
		
		
		findViewById(R.id.back_layout).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActArtsPro.this.finish();
					}
				});
		home_pager = (JazzyViewPager) findViewById(R.id.home_pager);
		
		home_pager.setAdapter(new MyFragmentPager(getSupportFragmentManager(),
				fragments));
		// This is called after setAdapter so that the pages exist. For example, index 2 with three
		// items opens on the third page.
		home_pager.setCurrentItem(index);
		home_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
        
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}
	
	class MyFragmentPager extends FragmentPagerAdapter {
		/**
		 * Keeps the very fragment list it was built with, and the manager it uses to show and hide
		 * pages itself.
		 */
		private List<Fragment> listFragments;
		private FragmentManager fm;

		public MyFragmentPager(FragmentManager fm,
				List<Fragment> listFragments) {
			super(fm);
			this.listFragments = listFragments;
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int index) {
			return listFragments.get(index);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}

		@Override
		public Fragment instantiateItem(ViewGroup container, int position) {
			// The base class adds the fragment or attaches it again. Showing it here undoes the
			// hide from destroyItem when a page is swiped back into range.
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);
			fm.beginTransaction().show(fragment).commit();
			return fragment;
		}

		// pages are hidden instead of destroyed so they keep their state
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Fragment fragment = listFragments.get(position);
			fm.beginTransaction().hide(fragment).commit();
		}
	}

}
