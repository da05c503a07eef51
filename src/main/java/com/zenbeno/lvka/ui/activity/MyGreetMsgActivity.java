/*
 * Lists greetings the user has received, ten per request, and fetches the next page when the list
 * is scrolled to its end. init sets up a two-line SimpleAdapter over data and a scroll listener,
 * then loads the first page. loadData requests a page, maps each returned item to a row with toRow
 * and refreshes the adapter. The loading and nextPage flags are shared between the listener and
 * loadData, and showEmpty runs after every outcome so the empty hint follows data.
 */
package com.zenbeno.lvka.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 我收到的打招呼列表(listPageUserSiGreetInfo)，滑到底加载下一页
 */
public class MyGreetMsgActivity extends TopTemplate {

	private ListView listView;
	private TextView emptyTv;
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private DividerPage pager = new DividerPage();
	/**
	 * True while a request is out. The scroll listener checks it, so repeated onScroll calls at
	 * the bottom do not fire duplicate requests.
	 */
	private boolean loading;
	/**
	 * The listener sets this just before calling loadData. loadData reads and clears it, so only
	 * that one call asks for the following page.
	 */
	private boolean nextPage;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.my_greet_msg_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("打招呼");
		listView = (ListView) findViewById(R.id.greet_msg_list);
		emptyTv = (TextView) findViewById(R.id.greet_msg_empty);
		adapter = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[] { "name", "content" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible, the list is not empty and the pager does not
				// report its end. The first page comes from init, not from here.
				if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& !pager.isEnd()) {
					nextPage = true;
					loadData();
				}
			}
		});
		loadData();
	}

	private void loadData() {
		final boolean next = nextPage;
		nextPage = false;
		if (!Utility.isNetworkAvailable(this)) {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
			showEmpty();
			return;
		}
		loading = true;
		progressDialog.show();
		// A next-page call asks for index + 1, but indexPlus runs only on success. A failed
		// request therefore leaves the index where it was and can be retried.
		HttpAPI.listPageUserSiGreetInfo(next ? pager.getIndex() + 1 : pager.getIndex(), 10, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loading = false;
				progressDialog.dismiss();
				ResultBean bean = JSON.parseObject(t, ResultBean.class);
				if (bean != null && "100".equals(bean.getCode())) {
					JSONArray array = null;
					// A data value that is not a JSON array is treated as an empty page.
					try {
						array = JSON.parseArray(bean.getData());
					} catch (RuntimeException e) {
						array = null;
					}
					int count = array == null ? 0 : array.size();
					if (next) {
						pager.indexPlus();
					}
					pager.setCurrentPageCount(count);
					// When the pager is at its initial index the old rows are dropped, so the
					// first page replaces the list instead of appending to it.
					if (pager.indexIsInit()) {
						data.clear();
					}
					for (int i = 0; i < count; i++) {
						Object o = array.get(i);
						// Elements that are not JSON objects still get a row, which shows their
						// string form.
						data.add(toRow(o instanceof JSONObject ? (JSONObject) o : null, o));
					}
					adapter.notifyDataSetChanged();
				} else if (bean != null && bean.getMsg() != null) {
					Toasts.makeText(MyGreetMsgActivity.this, bean.getMsg());
				}
				showEmpty();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				loading = false;
				progressDialog.dismiss();
				Toasts.makeText(MyGreetMsgActivity.this, getResources().getString(R.string.net_failed));
				showEmpty();
			}
		});
	}

	/** 一条招呼：第一行是对方昵称(没有时为其 id)，第二行是内容和时间 */
	private Map<String, String> toRow(JSONObject item, Object raw) {
		Map<String, String> row = new HashMap<String, String>();
		if (item == null) {
			row.put("name", "");
			row.put("content", String.valueOf(raw));
			return row;
		}
		// Each field takes the value of the first non-empty key. For example,
		// {"userid":"u1","msg":"hi"} has no nickname, userName or zhNickname, so the name is "u1".
		// The content is "hi", and without a time the row reads just "hi".
		String name = firstOf(item, "nickname", "userName", "zhNickname", "userid");
		String content = firstOf(item, "content", "itemname", "msg");
		String time = firstOf(item, "createtime", "createTime", "time");
		row.put("name", name);
		row.put("content", time.length() > 0 ? content + "  " + time : content);
		return row;
	}

	/**
	 * Returns "" rather than null when no key has a non-empty value, so callers can concatenate
	 * the result and test its length directly.
	 */
	private static String firstOf(JSONObject item, String... keys) {
		for (String key : keys) {
			String v = item.getString(key);
			if (v != null && v.length() > 0) {
				return v;
			}
		}
		return "";
	}

	private void showEmpty() {
		emptyTv.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
