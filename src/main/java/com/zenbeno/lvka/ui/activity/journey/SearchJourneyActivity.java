/*
 * Runs a paged keyword search over journey entries and shows the results in a pull-to-refresh
 * list. Tapping the search bar or pulling down resets to page 1 and clears the list, pulling up
 * asks for the next page, and both routes end in setData, which sends the request and appends any
 * returned entries. The page counter, the entry list and the lazily built adapter are shared by
 * all these paths. Each failed, empty or skipped load steps the counter back, so a later pull-up
 * retries the same page.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.JourneyBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.JourneyListAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 游记搜索界面
 */
public class SearchJourneyActivity extends BaseActivity {
	private LinearLayout searchLayout, backLayout, linearShow;
	private EditText editText;
	private PullToRefreshListView journeyLv;
	/**
	 * One-based number of the page to request; it is raised before a pull-up request and lowered
	 * again when that request yields nothing.
	 */
	private int currentPage = 1;
	private InputMethodManager imm;
	private JourneyListAdapter journeyListAdapter;
	/**
	 * Backing list for the adapter; pages are appended here, and it is cleared only by a fresh
	 * search or a pull-down.
	 */
	private List<JourneyBean> beans;
	private String address = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_journey);
		initView();
	}

	private void initView() {
		beans = new ArrayList<>();
		linearShow = (LinearLayout)findViewById(R.id.linear_show);
		linearShow.setOnClickListener(this);
		journeyLv = (PullToRefreshListView)findViewById(R.id.journey_list);
		editText = (EditText)findViewById(R.id.search_et);
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		searchLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// BOTH enables pull-down to restart the search and pull-up to load more.
		journeyLv.setMode(PullToRefreshBase.Mode.BOTH);
		journeyLv.setOnRefreshListener(onRefreshListener);
	}

	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			currentPage = 1;
			// Clearing and notifying first empties the list on screen, even if the new request
			// then fails.
			beans.clear();
			if(journeyListAdapter != null)
				journeyListAdapter.notifyDataSetChanged();
			setData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			currentPage++;
			setData();
		}
	};

	private void setData(){
		if(Utility.isNetworkAvailable(this)){
			String title = editText.getText().toString();
			// An empty keyword sends nothing; the counter is stepped back so a pull-up that raised
			// it leaves it unchanged, and the refresh header is closed.
			if("".equals(title)) {
				Toasts.makeText(SearchJourneyActivity.this,"请输入搜索内容");
				if(currentPage != 1)
					currentPage--;
				journeyLv.onRefreshComplete();
			}
			else {
				// The tab defaults to 1 when the starting intent has no such extra, and it is also
				// handed to the adapter when the adapter is first built.
				final int tab = getIntent().getIntExtra("tab",1);
				address = getIntent().getStringExtra("address");
				progressDialog.show();
				HttpAPI.getjourneyList(tab, 1, Constants.userId, address, title, currentPage, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						Logs.e(t);
						if(t != null){
							ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
							// A code of "100" counts as success; any other code shows the server's
							// message and rolls the page back.
							if("100".equals(resultBean.getCode())){
								linearShow.setVisibility(View.GONE);
								ArrayList<JourneyBean> journeyBeans = (ArrayList<JourneyBean>)JSON.parseArray(resultBean.getData(),JourneyBean.class);
								// Example: with page 3 loaded, a pull-up asks for page 4; an empty
								// reply moves the counter back to 3, so the next pull-up asks for
								// page 4 again.
								if(journeyBeans == null || journeyBeans.size() == 0) {
									if(currentPage != 1)
										currentPage--;
									Toasts.makeText(SearchJourneyActivity.this,"没有您想要的数据了~~");
									if(journeyListAdapter != null)
										journeyListAdapter.notifyDataSetChanged();
								}else{
									for(JourneyBean bean : journeyBeans)
										beans.add(bean);
									// The adapter is created on the first nonempty page and reused
									// afterwards, so later pages only need a notify.
									if(journeyListAdapter == null){
										journeyListAdapter = new JourneyListAdapter(SearchJourneyActivity.this, beans, tab);
										journeyLv.setAdapter(journeyListAdapter);
									}else{
										journeyListAdapter.notifyDataSetChanged();
									}
								}
							}else{
								if(currentPage != 1)
									currentPage--;
								Toasts.makeText(SearchJourneyActivity.this, resultBean.getMsg());
							}
						}
						// Reached on each non-throwing path through onSuccess, including a null
						// body, so the pull indicator and progress dialog are dismissed.
						journeyLv.onRefreshComplete();
						progressDialog.cancel();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						if(currentPage != 1)
							currentPage--;
						journeyLv.onRefreshComplete();
						progressDialog.cancel();
					}
				});

			}
		}else {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
			if(currentPage != 1)
				currentPage--;
			journeyLv.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.back_layout:{
				onBackPressed();
				break;
			}
			case R.id.search_layout:{
				// Same reset as pull-down, plus hiding the soft keyboard before the request.
				currentPage = 1;
				beans.clear();
				if(journeyListAdapter != null)
					journeyListAdapter.notifyDataSetChanged();
				hideKeyboard(searchLayout);
				setData();
				break;
			}
			case R.id.linear_show:{
				hideKeyboard(searchLayout);
				break;
			}
		}
		super.onClick(v);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void hideKeyboard(View view)
	{
		// The input method manager is looked up on first use and kept in imm.
		if (this.imm == null)
			this.imm = ((InputMethodManager)getSystemService("input_method"));
		this.imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
