/*
 * Shows the signs made at one address, passed as addressid, in a pull-to-refresh grid loaded
 * twelve at a time. Each reply goes through setdate, which packs the signs into row objects of up
 * to three. On page 1 these rows replace the list; later pages append to it. The title shows the
 * address of the first sign received, and two buttons open this address's tribe screen or the
 * camera to sign in here.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.CameraAct;
import com.zenbeno.lvka.ui.adapter.MasonryAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 二级地点
 */
public class ActLocationDetails1 extends BaseActivity implements OnClickListener {
	private List<PoiSignVO> productList;
	private MasonryAdapter adapter;
	private PullToRefreshGridView pullToRefreshLv;
	/**
	 * Page to request next. It moves back by one after a failed, offline or empty later page.
	 */
	private int thisPage = 1;
	private String addressid;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_location1);
		addressid = getIntent().getStringExtra("addressid");
		init();
	}

	private void init() {
		findViewById(R.id.titl_rl).setOnClickListener(this);
		productList = new ArrayList<PoiSignVO>();
		title_tv = (TextView) findViewById(R.id.title_tv);
		findViewById(R.id.titl_rl).setOnClickListener(this);
		findViewById(R.id.img_tribe).setOnClickListener(this);
		findViewById(R.id.img_qiandao).setOnClickListener(this);
		pullToRefreshLv = (PullToRefreshGridView) findViewById(R.id.list);
		pullToRefreshLv.setMode(Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				thisPage = 1;
				productList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getArticle(addressid, thisPage, 12);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				thisPage++;
				getArticle(addressid, thisPage, 12);
			}
		});

		getArticle(addressid, thisPage, 12);

	}

	/**
	 * Sends thisPage as the page number; callers pass the same value as currentPage. Offline, it
	 * undoes a pull-up's page++ and ends the refresh so the gesture does not hang.
	 */
	private void getArticle(String addressid, int currentPage, int showcount) {
		if (Utility.isNetworkAvailable(this)) {

			progressDialog.show();
			HttpAPI.listPageSignInfoV32(addressid, thisPage, showcount, myTirber);
		} else {
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			if (thisPage != 1) {
				thisPage--;
			}
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}

	HttpCallBack myTirber = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			if (t != null) {
				ResultBean result = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(result.getCode())) {
					List<PoiSignVO> listReward = JSON.parseArray(result.getData(), PoiSignVO.class);
					// An empty later page rolls the counter back so the next pull-up retries it;
					// an empty first page leaves the list as it is.
					if (listReward.size() == 0) {
						if (thisPage != 1) {
							thisPage--;
						}
					} else {
						title_tv.setText(listReward.get(0).getAddress());
						// The list holds grouped rows, not single signs. On page 1 a freshly
						// grouped copy of the reply replaces the list and a new adapter is built.
						productList.addAll(setdate(listReward));
						if (thisPage == 1) {
							productList = setdate(listReward);
							adapter = null;
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new MasonryAdapter(ActLocationDetails1.this);
							adapter.setDate(productList);
							pullToRefreshLv.setAdapter(adapter);
						}
					}
				} else if ("101".equals(result.getCode())) {
					Toasts.makeText(ActLocationDetails1.this, result.getMsg());
				}

			}
			pullToRefreshLv.onRefreshComplete();
			progressDialog.cancel();
			super.onSuccess(t);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			if (thisPage != 1) {
				thisPage--;
			}
			pullToRefreshLv.onRefreshComplete();
			progressDialog.cancel();
			Toasts.makeText(ActLocationDetails1.this, strMsg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titl_rl:
			finish();
			break;
		case R.id.img_tribe:
			Intent Intent1 = new Intent(ActLocationDetails1.this, TribeActivity2.class);
			Intent1.putExtra("addressid", addressid);
			Intent1.putExtra("userid", Constants.userId);
			startActivity(Intent1);
			break;
		case R.id.img_qiandao:
			// Sets the shared constant to the sign-at-address value, then opens the camera screen
			// with this address as poi_user_select_address.
			Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_SIGN_ADDRESS;
			Intent signin = new Intent(ActLocationDetails1.this, CameraAct.class);
			signin.putExtra("poi_user_select_address", addressid);
			startActivity(signin);
			break;
		default:
			break;
		}
	}

	/**
	 * Packs signs into rows of three, in order, rounding the row count up: 7 signs give 3 rows
	 * holding 3, 3 and 1. Each row gets ywType i % 4, and i restarts at 0 on every call, so a full
	 * 12-item page yields four rows typed 0 to 3. An empty input gives an empty result.
	 */
	public List<PoiSignVO> setdate(List<PoiSignVO> date) {
		List<PoiSignVO> productList = new ArrayList<PoiSignVO>();
		int size = date.size() / 3;
		if (date.size() % 3 != 0) {
			size = size + 1;
		}
		for (int i = 0; i < size; i++) {
			PoiSignVO bean = new PoiSignVO();

			List<PoiSignVO> list = new ArrayList<PoiSignVO>();
			int a = i * 3 + 0;
			int b = i * 3 + 1;
			int c = i * 3 + 2;
			if (a < date.size()) {
				PoiSignVO poi1 = date.get(a);
				list.add(poi1);
			}
			if (b < date.size()) {
				PoiSignVO poi2 = date.get(b);
				list.add(poi2);
			}
			if (c < date.size()) {
				PoiSignVO poi3 = date.get(c);
				list.add(poi3);
			}
			bean.setPoiPoiSignVO(list);
			bean.setYwType(i % 4);
			productList.add(bean);
		}
		return productList;
	}

}
