/*
 * Lists member check-in records for the tribe whose id is passed to newInstance, in a
 * pull-to-refresh list loaded ten records per page. init reloads the user id from shared
 * preferences and resets the list. It then wires pull-down (page 1) and pull-up (next page) and
 * requests page 1. getArticle sends the request, and its callback merges the reply into list. On
 * page 1 it replaces the list and the adapter, and on an empty reply or a failure it undoes the
 * page increment.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.adapter.TribeTwoAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/***
 * 部落明细二级Fragment 成员打卡记录
 * 
 * 
 *
 */

public class TribeTwoFragment extends BasesFragment implements View.OnClickListener {

	private View view;
	private PullToRefreshListView pullToRefreshLv;
	private TribeTwoAdapter adapter;
	/**
	 * Rows the adapter shows. A page-1 response replaces this reference with the parsed list.
	 */
	private List<PoiSignVO> list = null;

	/**
	 * 1-based page, moved forward before a pull-up request and stepped back when the request
	 * returns nothing, fails or cannot be sent.
	 */
	private int thisPage = 1;
	private String userid;
	private String addressid;
	protected ProgressDialog progressDialog;

	/***
	 * 实例化 并传递参数
	 * 
	 * @param addressid
	 *            部落id
	 * @return
	 */
	public static TribeTwoFragment newInstance(String addressid) {
		TribeTwoFragment newFragment = new TribeTwoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("addressid", addressid);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			addressid = args.getString("addressid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tribe_two__layou, null);
		} else {
			// The cached view can have only one parent, so it is detached from its previous
			// container before being reused.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		init();
		return view;
	}

	@Override
	public View initView() {
		return view;
	}

	@Override
	public void initData() {
		// initData rebuilds the state and reloads page 1 in the same way as onCreateView.
		init();
	}

	private void init() {
		// The user id is read again from shared preferences before each init, defaulting to an
		// empty string. Requests then read it from Constants.userId.
		Constants.userId = SharedPreferenceUtil.getParam(getActivity(), "userid", "").toString();
		list = new ArrayList<PoiSignVO>();
		progressDialog = new ProgressDialog(getActivity());
		pullToRefreshLv = (PullToRefreshListView) view.findViewById(R.id.list);
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(listener2);
		// Requests use a page size of 10; init starts again from page 1.
		thisPage = 1;
		getArticle(Constants.userId, addressid, thisPage, 10);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		// 下拉
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getArticle(Constants.userId, addressid, thisPage, 10);
		}

		// 上拉
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage++;
			getArticle(Constants.userId, addressid, thisPage, 10);
		}
	};

	/**
	 * currentPage and showcount only shape the request. The callback decides how to merge the
	 * reply from the thisPage field. signid receives the current user id.
	 */
	private void getArticle(String signid, String addressid, int currentPage, int showcount) {
		if (Utility.isNetworkAvailable(getActivity())) {
			// This method never shows the progress dialog; it only cancels it.
			HttpAPI.listPageSignInfo(signid, addressid, currentPage, showcount, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (null != t) {
						ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							List<PoiSignVO> listReward = JSON.parseArray(resultBean.getData(), PoiSignVO.class);
							// An empty page after the first means there are no more records, so
							// thisPage steps back and the shown rows stay.
							if (listReward.size() == 0) {
								if (thisPage != 1) {
									thisPage--;
								}
							} else {
								list.addAll(listReward);
								// Page 1 drops earlier rows by making the response list the data
								// and forcing a new adapter below.
								if (thisPage == 1) {
									list = listReward;
									adapter = null;
								}
								Logs.i(resultBean.getData());
								if (adapter != null) {
									adapter.notifyDataSetChanged();
									;
								} else {
									adapter = new TribeTwoAdapter(getActivity(), list);
									pullToRefreshLv.setAdapter(adapter);
								}
							}
						} else {
							Toasts.makeText(getActivity(), resultBean.getMsg());
						}
					}
					// The dialog and the refresh animation are finished on every success callback,
					// even when the body is null or the code is not "100".
					progressDialog.cancel();
					super.onSuccess(t);
					pullToRefreshLv.onRefreshComplete();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					if (thisPage != 1) {
						thisPage--;
					}
					progressDialog.cancel();
					pullToRefreshLv.onRefreshComplete();
				}
			});
		} else {
			// No request is sent while offline, so the pull-up increment is undone here and the
			// refresh animation is ended directly.
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			if (thisPage != 1) {
				thisPage--;
			}
			Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
		}
	}

	@Override
	public void onClick(View v) {
	}
}
