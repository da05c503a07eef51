/*
 * Shows the current user's paged record list in a pull-up list, 20 records per page. init runs
 * from onActivityCreated, after onCreateView has inflated the layout, and requests page 1. Each
 * pull from the end raises thisPage and calls getData again. getData appends results to one shared
 * list. On an empty page, an error code, a failed request or no network it steps thisPage back,
 * never below 1, so the next pull asks for that page again.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserRecordCd;
import com.zenbeno.lvka.ui.adapter.BeanRecordAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 豆记录
 * 
 */
public class BeansRecordFragment extends Fragment {
	private PullToRefreshListView pullList = null;
	// 当前页
	private int thisPage = 1;
	private BeanRecordAdapter mAdapter = null;
	/**
	 * Holds every page fetched so far; the adapter is built over this same list, so addAll
	 * followed by notifyDataSetChanged is enough to show new rows.
	 */
	private List<UserRecordCd> list = null;
	private View view = null;
	protected ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bean_record_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onDestroyView() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Must run after onCreateView because it looks views up in the inflated view; progressDialog
	 * and list are created before getData touches them.
	 */
	private void init() {
		pullList = (PullToRefreshListView) view
				.findViewById(R.id.bean_record_list);
		progressDialog = new ProgressDialog(getActivity());
		list = new ArrayList<UserRecordCd>();
		getData(Constants.userId, thisPage, 20);
		// Only pull-up is enabled, so nothing here resets thisPage or clears list; records only
		// accumulate.
		pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullList.setOnRefreshListener(onRefreshListener);
	}

	// 加载数据
	private void getData(String userId, int currentPage, int showcount) {
		progressDialog.show();
		if (Utility.isNetworkAvailable(getActivity())) {
			HttpAPI.getTradeMsg(userId, showcount, currentPage,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							ResultBean bean = JSON.parseObject(t,
									ResultBean.class);
							Logs.i("=====>" + bean.getCode());
							// Code "100" marks success; any other code rolls the page back and
							// shows the server message.
							if ("100".equals(bean.getCode())) {
								Logs.e(bean.getData());
								List<UserRecordCd> list1 = JSON.parseArray(bean.getData(),UserRecordCd.class);
								// Example: with 35 records, pages 1 and 2 return 20 and 15 rows;
								// pulling to page 3 returns none, so thisPage drops back to 2.
								if (list1.size() == 0) {// 如果没有数据了
									if (thisPage != 1) {
										thisPage--;
									}
								} else {
									Logs.i(list1.size() + "");
									list.addAll(list1);
									// 加载到了第二页，这个时候就不能再去setAdapter,加载到了其他页，应该不用再去setAdapter
									// 否则，上拉加载更多的时候就会出现又到listview第一条数据了
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
									} else {
										Logs.i("chongxin ");
										mAdapter = new BeanRecordAdapter(
												getActivity(), list);
										Logs.e(list.toString());
										pullList.setAdapter(mAdapter);
									}

									mAdapter.notifyDataSetChanged();
									Logs.d("----------------------------"
											+ mAdapter.getCount());

								}

							} else {
								if (thisPage != 1) {
									thisPage--;
								}
								Toasts.makeText(getActivity(), bean.getMsg());
							}
							// Both the dialog and the pull indicator are closed on every success
							// path so the list can be pulled again.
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
		}else{
			// No request is sent and thisPage is rolled back, so after an offline pull the
			// next pull asks for the same page again.
			if (thisPage != 1) {
				thisPage--;
			}
			pullList.onRefreshComplete();
			progressDialog.cancel();
		}
	}

	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage++;
			Logs.i("当前页数：" + thisPage + "---每页数目---->" + 20 + "+userid---->"
					);
			getData(Constants.userId, thisPage, 20);
		}
	};

}
