/*
 * Lists the tribes for the mapdictId given in the Intent, ten per page, in a pull-to-refresh list.
 * Pulling down restarts at page 1 and pulling up asks for the next page. Both go through
 * getArticle and the one callback, which replaces the list on page 1 and appends to it afterwards.
 * A new Intent delivered to this running screen reloads with its mapdictId.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupBl;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.SwitchTribeAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 地名馆切换部落
 */
public class ActSwitchTribe extends BaseActivity {
	private String mapdictId;
	private SwitchTribeAdapter adapter;
	private PullToRefreshListView pullToRefreshLv;
	/**
	 * Page to request next. Failures, offline attempts and empty later pages move it back by one.
	 */
	private int thisPage = 1;
	private List<PoiGroupBl> list = null;
	private OnRefreshListener2<ListView> listener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getArticle(mapdictId, thisPage, 10);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage++;
			getArticle(mapdictId, thisPage, 10);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_switch_tribe);
		init();
	}

	private void init() {
		mapdictId = getIntent().getStringExtra("mapdictId");
		((TextView) findViewById(R.id.title_tv)).setText("切换部落");

		findViewById(R.id.titl_rl).setOnClickListener(this);
		list = new ArrayList<PoiGroupBl>();
		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
		pullToRefreshLv.setOnRefreshListener(listener2);
		getArticle(mapdictId, thisPage, 10);

	}

	/**
	 * Offline, it ends the refresh at once, undoes the page++ of a pull-up and shows the
	 * no-network toast.
	 */
	private void getArticle(String signid, int currentPage, int showcount) {
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.listPagePoiGroupBlInfoV31(signid, currentPage, showcount, myTirber);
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
					List<PoiGroupBl> listReward = JSON.parseArray(result.getData(), PoiGroupBl.class);
					// An empty later page rolls the counter back so the same page is retried; an
					// empty first page keeps whatever is shown.
					if (listReward.size() == 0) {
						if (thisPage != 1) {
							thisPage--;
						}
					} else {
						list.addAll(listReward);

						// On page 1 the reply list becomes the list and a new adapter is built
						// around it. Later pages are appended to that list and the adapter is
						// notified, so pages of 10 and 4 give 14 rows.
						if (thisPage == 1) {
							list = listReward;
							adapter = null;
						}
						Logs.i(result.getData());
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new SwitchTribeAdapter(ActSwitchTribe.this, list);
							pullToRefreshLv.setAdapter(adapter);
						}
					}
				} else if ("101".equals(result.getCode())){
					Toasts.makeText(ActSwitchTribe.this, result.getMsg());
				}

			}
			progressDialog.cancel();
			super.onSuccess(t);
			pullToRefreshLv.onRefreshComplete();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			if (thisPage != 1) {
				thisPage--;
			}

			Toasts.makeText(ActSwitchTribe.this, strMsg);
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads for the new mapdictId from page 1 without clearing the list; only a
		// page-1 reply replaces what is shown.
		mapdictId = intent.getStringExtra("mapdictId");
		thisPage = 1;
		getArticle(mapdictId, thisPage, 10);
	};

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the back area then closes the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titl_rl:
			finish();
			break;
		default:
			break;
		}
	}
}
