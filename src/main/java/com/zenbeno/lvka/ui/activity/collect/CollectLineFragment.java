/*
 * Shows a user's collected trip routes in a pull-to-refresh grid, ten per page. initView inflates
 * and binds the views, then initData builds the adapter over a shared list and loads the first
 * page. Pulling down resets the pager and reloads; pulling up asks for the next page until the
 * pager reports the end. A response on the first page replaces the list, later pages append, and a
 * failed or rejected request steps the pager back.
 */
package com.zenbeno.lvka.ui.activity.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteVO;
import com.zenbeno.lvka.ui.activity.Routeplanning.TripsListAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.wigdet.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class CollectLineFragment extends MyFragment {
	PullToRefreshScrollView indexScorll;
	private String userid;

	@InjectView(R.id.collect_line_grid)
	MyGridView collectLineGrid;
	@InjectView(R.id.activity_collection)
	LinearLayout activityCollection;

	private List<TripRouteVO> tripLines;

	private DividerPage pager;
	private TripsListAdapter adapter;

	@Override
	public View initView(LayoutInflater inflater) {
		// view must be set before findViewById and ButterKnife.inject below, which search inside
		// it.
		view = inflater.inflate(R.layout.fragment_collection_line, null);
		// The fragment must be created with arguments, otherwise getArguments() returns null and
		// this line throws.
		userid = getArguments().getString("userid");

		pager = new DividerPage();

		indexScorll = (PullToRefreshScrollView) findViewById(R.id.index_scorll);
		ButterKnife.inject(this, view);
		indexScorll.setMode(PullToRefreshBase.Mode.BOTH);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The same list instance goes to the adapter, so loadData only edits it and notifies.
		tripLines = new ArrayList<>();
		adapter = new TripsListAdapter(getActivity(), tripLines);
		collectLineGrid.setAdapter(adapter);
		loadData();

		indexScorll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pager.initIndex();
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (!pager.isEnd()) {
							pager.indexPlus();
							loadData();
						} else {
							// At the end no request is sent, so the refresh spinner is closed here
							// after one second, along with a short toast.
							indexScorll.postDelayed(new Runnable() {
								@Override
								public void run() {
									indexScorll.onRefreshComplete();
									Toast.makeText(getActivity(), "没有更多数据了",
											Toast.LENGTH_SHORT).show();
								}
							}, 1000);
						}
					}
				});
	}

	private void loadData() {
		pdLog.show();
		// Requests the pager's current page with a page size of 10; both callbacks close the
		// progress dialog and end the pull-to-refresh state.
		HttpAPI.listPageRouteCollectsV33(userid, "1", pager.getIndex(), 10,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pdLog.dismiss();
						indexScorll.onRefreshComplete();
						ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
						// Only code "100" is handled. Any other code leaves the list unchanged and
						// puts the pager back one page.
						if ("100".equals(resultBean.getCode())) {
							ArrayList<TripRouteVO> trips = (ArrayList<TripRouteVO>) JSON
									.parseArray(resultBean.getData(),
											TripRouteVO.class);
							if (trips != null && trips.size() > 0) {
								pager.setCurrentPageCount(trips.size());
								if (pager.indexIsInit()) {
									tripLines.clear();
								}
								tripLines.addAll(trips);
								adapter.notifyDataSetChanged();
							} else {
								pager.setCurrentPageCount(0);
								if (pager.indexIsInit()) {
									tripLines.clear();
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							pager.indexMinus();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// Undoes the page step made by a pull-up, so the next pull-up asks for the
						// same page again.
						pager.indexMinus();
						pdLog.dismiss();
						indexScorll.onRefreshComplete();
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the injected views so the fragment does not hold them after its view is gone.
		ButterKnife.reset(this);
	}
}
