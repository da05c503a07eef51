/*
 * Searches POI addresses by keyword and shows the results in a grid inside a pull-to-refresh
 * scroll view, ten items per request, limited to the city and country in Constants. Pressing Enter
 * in the text box or pulling down resets dividerPage and runs a fresh search. Pulling up moves to
 * the next page only when dividerPage.isEnd() is false. search() checks the text and passes it to
 * searchPoi(), whose callback ends the refresh indicator and then either replaces or extends
 * signAddresses, the list IndexAdapter reads.
 */
package com.zenbeno.lvka.ui.activity.search;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.home.IndexAdapter;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 搜索 POI 地址
 */
public class SearchPoiAddress extends BaseActivity{
	private PullToRefreshScrollView index_scroll;
	private IndexAdapter indexAdapter;
	private DividerPage dividerPage; // 分页
	/**
	 * Shared by reference with indexAdapter, so it is cleared and filled in place and then
	 * followed by notifyDataSetChanged() rather than replaced.
	 */
	private List<PoiSignAddress> signAddresses;
	private EditText search_content;
	private MyGridView search_poi_list;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_poi_address);

		index_scroll = (PullToRefreshScrollView) findViewById(R.id.index_scorll);
		// BOTH turns on pull-down (restart from the first page) and pull-up (next page) together.
		index_scroll.setMode(PullToRefreshBase.Mode.BOTH);

		search_content = (EditText) findViewById(R.id.search_content);
		search_poi_list = (MyGridView) findViewById(R.id.search_poi_list);
		signAddresses = new ArrayList<PoiSignAddress>();
		dividerPage = new DividerPage();
		indexAdapter = new IndexAdapter(this, signAddresses);
		search_poi_list.setAdapter(indexAdapter);
		index_scroll.setVisibility(View.VISIBLE);

		loading = new ProgressDialog(this);
		loading.setMessage("正在请求!");
		loading.setCanceledOnTouchOutside(false);

		initData();
	}

	public void initData() {

		search_content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					dividerPage.initIndex();
					search();
				}
				// Returning false lets the EditText still handle the key itself after the search
				// starts.
				return false;
			}
		});
		index_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				dividerPage.initIndex();
				search();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (!dividerPage.isEnd()) {
					dividerPage.indexPlus();
					search();
				} else {
					// At the last page no request is sent, so nothing else would close the pull-up
					// indicator; it is closed here after one second.
					index_scroll.postDelayed(new Runnable() {

						@Override
						public void run() {
							index_scroll.onRefreshComplete();
						}
					}, 1000L);
				}

			}

		});
	}

	private void search() {
		String search = search_content.getText().toString().trim();
		// Blank or whitespace-only input sends no request, so the refresh indicator must be closed
		// here or it would keep spinning after a pull.
		if (search != null && !search.equals("")) {
			searchPoi(search);
		} else {
			PromptManager.showToast(SearchPoiAddress.this, "输入内容不能为空!");
			index_scroll.onRefreshComplete();
		}
		// The keyboard is hidden whether or not a search was sent.
		CommonUtil.closeKeyBoard(SearchPoiAddress.this, search_content);
	}

	private void searchPoi(String content) {
		// A new dialog is made for each request and dismissed in both callbacks, so overlapping
		// requests each close their own dialog.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在搜索中,请稍等!");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		PoiAddress poiAddress = new PoiAddress();
		poiAddress.setCity(Constants.CITY);
		poiAddress.setCountry(Constants.COUNTRY);
		// Sends an empty string, the keyword, the current dividerPage index and a page size of 10.
		BeanFactory.getImpl(IndexEngine.class).getIndexBottom(SearchPoiAddress.this, poiAddress, "", content, dividerPage.getIndex(), 10, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				index_scroll.onRefreshComplete();
				ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					List<PoiSignAddress> addresses = JSON.parseArray(resultBean.getData(),PoiSignAddress.class);
					if (addresses != null && addresses.size() > 0) {
						// A fresh search (index reset) replaces the old rows, while a later page
						// is appended: page one with 10 rows, then page two with 4, leaves 14
						// rows.
						if (dividerPage.indexIsInit() && signAddresses != null) {
							signAddresses.clear();
						}
						// Records the size of this page in dividerPage.
						dividerPage.setCurrentPageCount(addresses.size());
						signAddresses.addAll(addresses);
						indexAdapter.notifyDataSetChanged();
					} else {
						dividerPage.setCurrentPageCount(0);
						// An empty later page leaves the rows already shown and shows no message;
						// only an empty first page clears the grid and tells the user.
						if (dividerPage.indexIsInit()) {
							signAddresses.clear();
							indexAdapter.notifyDataSetChanged();
							PromptManager.showToast(SearchPoiAddress.this, "没有找到您搜索的数据!");
						}
					}
				} else {
					// Any code other than "100" shows the server message and empties the grid,
					// whatever page was requested.
					PromptManager.showToast(SearchPoiAddress.this, resultBean.getMsg());
					if (signAddresses != null) {
						signAddresses.clear();
						indexAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				index_scroll.onRefreshComplete();
				PromptManager.showToast(SearchPoiAddress.this, "连接服务器失败!");
				if (signAddresses != null) {
					signAddresses.clear();
					indexAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
