/*
 * Lists the logged-in user's coffee-bean records 20 per page in a list that can be pulled only
 * from its end. init inflates the layout, requests page 1, and then sets the mode and listener.
 * Each pull raises thisPage and requests that page. Pages that succeed are appended to the list
 * shared with the adapter. Error codes, empty pages, failures and lack of network undo the
 * increment, never going below page 1.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserRecordCd;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.BeanRecordAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class BeansRecordActivity extends TopTemplate {

	private PullToRefreshListView pullList = null;
	private int thisPage = 1;
	private BeanRecordAdapter mAdapter = null;
	private List<UserRecordCd> list;

	@Override
	protected void init(LinearLayout contentLayout) {
		contentLayout.addView(getLayoutInflater().inflate(
				R.layout.bean_record_layout, null), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("咖豆记录");
		pullList = (PullToRefreshListView) findViewById(R.id.bean_record_list);
	
		list = new ArrayList<UserRecordCd>();
		getData(Constants.userId, thisPage, 20);
		// PULL_FROM_END only, so pulls load further pages and never reload the first.
		pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullList.setOnRefreshListener(onRefreshListener);
	}
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage++;
			Logs.i("当前页数：" + thisPage + "---每页数目---->20+userid---->");
			getData(Constants.userId, thisPage, 20);
		}

	};
	
	/**
	 * The parameters come as page then size here, but HttpAPI.getTradeMsg receives size then page.
	 */
	private void getData(String userId, int currentPage, int showcount) {
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.getTradeMsg(userId, showcount, currentPage,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							ResultBean bean = JSON.parseObject(t,
									ResultBean.class);
							Logs.i("=====>" + bean.getCode());
							// A code other than "100" undoes the pull's increment; page 1 is never
							// decremented.
							if (!"100".equals(bean.getCode()) && thisPage != 1) {
								thisPage--;
							}
							if ("100".equals(bean.getCode())) {
								Logs.e(bean.getData());
								List<UserRecordCd> list11 = JSON.parseArray(
										bean.getData(), UserRecordCd.class);
								// An empty page also undoes the increment, so the next pull asks
								// for the same page again.
								if (list11.size() == 0) {
									if (thisPage != 1) {
										thisPage--;
									}
								} else {
									Logs.i(list11.size() + "");
									list.addAll(list11);
									// The adapter is created once on the first non-empty page and
									// shares list, so later pages only need a notify.
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
									} else {
										Logs.i("chongxin ");
										mAdapter = new BeanRecordAdapter(BeansRecordActivity.this, list);
										Logs.e(list.toString());
										pullList.setAdapter(mAdapter);
									}
									mAdapter.notifyDataSetChanged();
									Logs.d("----------------------------"
											+mAdapter.getCount());
								}
							
							}
							progressDialog.cancel();
							pullList.onRefreshComplete();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Logs.i(strMsg);
							if (thisPage != 1) {
								thisPage--;
							}
							progressDialog.cancel();
							pullList.onRefreshComplete();
							super.onFailure(errorNo, strMsg);
						}

					});
		} else {
			// Without a network the pull is undone silently, with no message shown.
			if (thisPage != 1) {
				thisPage--;
			}
			pullList.onRefreshComplete();
			progressDialog.cancel();
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

}
