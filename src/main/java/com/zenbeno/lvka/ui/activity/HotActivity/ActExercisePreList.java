/*
 * Shows a paged, pull-to-refresh list of events of one type (typeItemcode from the launching
 * intent) in Constants.ExerciseCity, ten items per page. thisPage holds the page most recently
 * requested. Pull-down resets it to 1 and clears the list, and pull-up increments it. A missing
 * network, a failed request or an empty page steps it back (never below 1), so the next pull asks
 * for the same page again. One shared callback handles every page: it appends results, or on page
 * 1 swaps in a new list and adapter, and ends the refresh animation.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActExercisePreList extends BaseActivity {

	private PullToRefreshListView pullToRefreshLv;
	private List<HdContent> list;
	private ExercisePreListAadapter adapter;
	private String typeItemcode, typeItemname;

	/**
	 * Example: while page 3 is shown, a pull-up raises this to 4; an empty reply brings it back to
	 * 3.
	 */
	private int thisPage = 1;

	private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// The list is cleared and the adapter notified before the request, so stale rows
			// disappear while page 1 loads.
			thisPage = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getArticle(thisPage, 10);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage++;
			getArticle(thisPage, 10);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exeris_pre_list);
		typeItemcode = getIntent().getStringExtra("typeItemcode");
		typeItemname = getIntent().getStringExtra("typeItemname");
		init();
	}

	private void init() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(typeItemname);

		findViewById(R.id.titl_rl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);

		// BOTH enables pull-down refresh and pull-up loading of the next page on the same view.
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(listener2);

		list = new ArrayList<HdContent>();

		pullToRefreshLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(ActExercisePreList.this,
								ActExercisPre.class);
						// The clicked position is one higher than the data index, e.g. position 1
						// opens list.get(0). The event id is sent under the key "Userid".
						intent.putExtra("Userid", list.get(position - 1).getId());
						startActivity(intent);
					}
				});

		// The first page is requested directly; thisPage already starts at 1.
		getArticle(1, 10);

	}

	private void getArticle(int currentPage, int showcount) {
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			// The arguments are the shared city's id, the type code, the fixed values "" and 2,
			// then the page number and the page size.
			HttpAPI.listPageHdContent(Constants.ExerciseCity.getId(), typeItemcode, "", 2,
					currentPage, showcount, myTirber);
		} else {
			progressDialog.cancel();
			// The page increment is undone so that the next pull-up retries the same page.
			if (thisPage != 1)
				thisPage--;
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}

	}

	HttpCallBack myTirber = new HttpCallBack() {
		public void onSuccess(String t) {
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					List<HdContent> listReward = JSON.parseArray(
							resultBean.getData(), HdContent.class);
					// An empty page undoes the pull-up increment and leaves the list and adapter
					// unchanged.
					if (listReward.size() == 0) {
						if (thisPage != 1)
							thisPage--;
					} else {

						// Later pages are appended to the list the adapter already holds. On page
						// 1 the list is replaced by the response and the adapter dropped, so a new
						// adapter is built over the new list.
						list.addAll(listReward);

						if (thisPage == 1) {
							list = listReward;
							adapter = null;
						}
						Logs.i(resultBean.getData());

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new ExercisePreListAadapter(ActExercisePreList.this,
									list);
							pullToRefreshLv.setAdapter(adapter);
						}

					}
				} else if ("101".equals(resultBean.getCode())) {
					Toasts.makeText(ActExercisePreList.this,
							resultBean.getMsg());
				}
			}
			progressDialog.cancel();
			super.onSuccess(t);
			// The refresh indicator is ended after the response has been handled, whatever the
			// result code was.
			pullToRefreshLv.onRefreshComplete();

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			// A failed request also undoes the page increment, so paging stays in step with the
			// rows actually shown.
			if (thisPage != 1)
				thisPage--;
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(ActExercisePreList.this, strMsg);
		}
	};
}
