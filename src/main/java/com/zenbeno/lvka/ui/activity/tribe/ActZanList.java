/*
 * Lists the likes on one signed post, ten per page, in a list that can be pulled down to reload or
 * up to load more. The signid and userid from the starting intent go into every request. The first
 * load and both pulls go through getArticle, and one callback adds each page to the list, or on
 * page 1 replaces the list and rebuilds the adapter. thisPage is raised before a load-more and
 * lowered again when the request can't be sent, fails or returns nothing.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignZans;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.TribeLikeAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 点赞列表
 * 
 */
public class ActZanList extends BaseActivity implements View.OnClickListener{
	
	private Activity context;
	private PullToRefreshListView pullToRefreshLv;
	private TribeLikeAdapter adapter;
	private String signid,userid;
	private List<PoiSignZans> list = null;
	private int thisPage = 1;    // 当前页
	/**
	 * 上下拉刷新事件
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down empties the list and updates the adapter first, so old rows disappear
			// while page 1 loads.
			thisPage = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getArticle(signid, thisPage, 10);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is raised before asking; getArticle or the callback lowers it again if
			// nothing arrives.
			thisPage++;
			getArticle(signid, thisPage, 10);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.act_zan_list);
		 signid = this.getIntent().getStringExtra("signid");
		 userid = this.getIntent().getStringExtra("userid");
		 context = this;
		 init();
	}

	private void init() {
		list = new ArrayList<>();
		((TextView) findViewById(R.id.title_tv)).setText("点赞列表");
		findViewById(R.id.titl_rl).setOnClickListener(this);
		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(listener2);
		getArticle(signid, thisPage, 10);
	}
	
	
	/**
	 * 获取数据
	 */
   private void getArticle(String signid, int currentPage, int showcount){
	   // With no network nothing is sent, so the spinner and pull state end here and a load-more
	   // gives its page back. For example, pulling up from page 2 tries page 3 and drops back to
	   // 2.
	   if(Utility.isNetworkAvailable(this)){
		   progressDialog.show();
		   HttpAPI.listPagePoiSignZansInfo(userid, signid, currentPage, showcount, myTirber);
	   }else{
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
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					List<PoiSignZans> listReward = JSON.parseArray(resultBean.getData(), PoiSignZans.class);
					// An empty page after the first moves thisPage back, so the next pull-up asks
					// for the same page again.
					if (listReward.size() == 0) {
						if (thisPage != 1) {
							thisPage--;
						}
					}else{
					  list.addAll(listReward);
					  // For page 1 the list is replaced by the server's list and a new adapter is
					  // made, which drops rows kept from before a pull-down.
					  if (thisPage == 1) {
						list = listReward;
						adapter = null;
					   }
					  Logs.i(resultBean.getData());
					  if(adapter != null){
							adapter.notifyDataSetChanged();
					  }else {
						adapter = new TribeLikeAdapter(context,list);
						pullToRefreshLv.setAdapter(adapter);
					   }
					}
				}else if ("101".equals(resultBean.getCode())) {
					 Toasts.makeText(context, resultBean.getMsg());
				}
			}
			// The spinner and pull state are ended whatever the reply held.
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
			Toasts.makeText(context, strMsg);
		}
	};
	
	@Override
	public void onClick(View v) {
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
