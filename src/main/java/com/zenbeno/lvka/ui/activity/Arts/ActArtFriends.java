/*
 * Shows the user's friend list in a pull-to-refresh list and lets the user open a friend's
 * collection. Every load clears the shared list and asks the server for all friends in one request
 * through getArticle. On success the callback fills that list and binds a new ArtFriendsAdapter to
 * it. The first load happens in onResume, which also runs each time the screen comes back, so the
 * list is fetched again on every return. Tapping a friend opens one of two collection screens, or
 * shows a tip popup when that friend has a nonzero minute time.
 */
package com.zenbeno.lvka.ui.activity.Arts;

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
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFans;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.popupwindow.PopCommonTip;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActArtFriends extends BaseActivity {

	/**
	 * Used both for the refresh gestures and for showing the adapter.
	 */
	private PullToRefreshListView pullToRefreshLv;
	private ArtFriendsAdapter adapter;
	/**
	 * Backing list shared with the adapter: it is cleared before each fetch and filled by the
	 * callback.
	 */
	private List<UserFans> list;
	   private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

	        @Override
	        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	        	// Clearing and notifying first empties the visible rows at once, before the new
	        	// data arrives. On the first load the adapter is still null, so there is nothing
	        	// to notify.
	        	list.clear();
	        	if (adapter != null) {
	        		adapter.notifyDataSetChanged();
	        	}
		        getArticle();

	        }

	        // Pull-up loads nothing, because the whole friend list comes back in one unpaged
	        // request, so it only ends the refresh.
	        @Override
	        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	        	pullToRefreshLv.onRefreshComplete();
	        }
	    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_art_friends);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.title_tv)).setText("好友列表");

		findViewById(R.id.titl_rl).setOnClickListener(this);
		list=new ArrayList<UserFans>();
		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH turns on pull-down and pull-up, and both go to listener2.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(listener2);
		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActArtFriends.this.finish();
					}
				});
		
		pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the pull-to-refresh header occupies position 0
				if(list.get(position-1).getMinuteTime()==0){
				  // An isMember of 0 opens OthersArts and any other value opens OthersVipArts.
				  // Both get the friend's id as "bt_userid".
				  if(list.get(position-1).getIsMember()==0){
					  Intent intent=new Intent(ActArtFriends.this,OthersArts.class);
					  intent.putExtra("bt_userid", list.get(position-1).getId());
					  startActivity(intent);
				  }else{
					  Intent intent=new Intent(ActArtFriends.this,OthersVipArts.class);
					  intent.putExtra("bt_userid", list.get(position-1).getId());
					  startActivity(intent);
				  }
				}else{
					// Any minute time other than zero only shows this popup, and no screen is
					// opened.
					PopCommonTip popCommonTip=new PopCommonTip(ActArtFriends.this);
					popCommonTip.setText("每个好友每天只能偷一次哦");
					popCommonTip.show();
				}
			
			}
		});
	}
	
	private void getArticle() {
		// Without a network the dialog and the refresh indicator are stopped at once, so the pull
		// gesture does not stay stuck.
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			// The answer goes to myTirber, which ends the refresh in both its success and failure
			// paths.
			HttpAPI.getGoodsUserFansInfo(myTirber);
		} else {
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(this,
					getResources().getString(R.string.no_net));
		}
	}

	HttpCallBack myTirber = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(
						t, ResultBean.class);
				// Code "100" carries the friend array in data, and "101" shows the server's
				// message. Any other code, or a null body, adds nothing, but the dialog and the
				// refresh still end below.
				if ("100".equals(resultBean.getCode())) {
					List<UserFans> listReward = JSON.parseArray(
							resultBean.getData(), UserFans.class);
					list.addAll(listReward);
					// A fresh adapter is bound on every success, always over the same list object.
					adapter=new ArtFriendsAdapter(ActArtFriends.this, list);
					pullToRefreshLv.setAdapter(adapter);
				} else if ("101".equals(resultBean.getCode())) {
					Toasts.makeText(ActArtFriends.this,
							resultBean.getMsg());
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
			Toasts.makeText(ActArtFriends.this, strMsg);
		}

	};
	
	@Override   
    protected void onResume() {
        super.onResume();
        // This is the same reset that pull-down does. Because onResume also follows onCreate, this
        // is where the screen's first fetch comes from.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getArticle();
    }

}
