/*
 * Shows a paged list of the fans of a user whose id arrives as the "userid" extra, and lets the
 * signed-in user change follow state from each row. init(LinearLayout) inflates the layout, builds
 * the list and adapter, and loads page 1; a pull at the list's end then bumps thisPage and fetches
 * the next 20. Every fetch appends its results to the list that backs the adapter. An empty page,
 * error reply, failed request or missing network steps thisPage back, so the same page is asked
 * for again. Row button taps arrive through click(), which posts the relationship change and
 * updates that row's state.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFans;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.FansAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FansActivity extends TopTemplate implements CallBack {

	private FansAdapter mAdapter;
	private PullToRefreshListView pullToRefreshLv;
	private String userId;
	private List<UserFans> list = null;
	String uri = "http://img3.imgtn.bdimg.com/it/u=616198942,365775407&fm=21&gp=0.jpg";

	/**
	 * The last page requested. It starts at 1 and never goes below it, because every rollback is
	 * skipped when it is 1.
	 */
	private int thisPage = 1;

	@Override
	protected void init(LinearLayout paramLinearLayout) {
		View view = getLayoutInflater().inflate(R.layout.attention_layout, null);
		paramLinearLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("粉丝");
		userId = getIntent().getStringExtra("userid");
		init();
		// Only a pull at the bottom of the list fires onRefreshListener, so the gesture always
		// means load more and never a reload from page 1.
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshLv
				.setOnRefreshListener(onRefreshListener);
	}

	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is advanced before the request, and getData undoes this when nothing comes
			// back. For example, thisPage 3 with no data falls back to 2, so the next pull asks
			// for 3 again.
			thisPage++;
			getData(userId, thisPage, 20);
		}
	};


	private void init() {
		list = new ArrayList<UserFans>();
		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.attention_list);
		pullToRefreshLv
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its header row, so position 1 is the first entry
				// of list.
				String user_id = list.get(position - 1).getGzzUserid();
				// Tapping one's own entry does nothing. When the intent's flag extra is 1, this
				// screen also closes once the profile is opened.
				if(!Constants.userId.equals(user_id)){
					Intent intent = new Intent(FansActivity.this,
							PersonalInfoActivity.class);
					intent.putExtra("userid", user_id);
					startActivity(intent);
					Intent flag= getIntent();
					if(flag.getIntExtra("flag", -1)==1){
						FansActivity.this.finish();
					}
				}
			}
		});
		mAdapter = new FansAdapter(this, list, this,userId,releaseBitmap);
		pullToRefreshLv.setAdapter(mAdapter);
		// The first page is requested only after the adapter is attached, so its reply normally
		// takes the notifyDataSetChanged branch.
		getData(userId,thisPage,20);
	}
	private void getData(String userid,int currentPage,int showCount){
		if (Utility.isNetworkAvailable(FansActivity.this)) {
			progressDialog.show();
			HttpAPI.getFansList(userid,currentPage,showCount, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Logs.e(t);
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					// "100" is the success code. Any other code is treated as a failed page and
					// rolls thisPage back.
					if("100".equals(resultBean.getCode())){
						Logs.i("----------------------------");
						Logs.e(resultBean.getData());
						Logs.i("----------------------------");
						ArrayList<UserFans> array = (ArrayList<UserFans>) JSON.parseArray(resultBean.getData(), UserFans.class);
						if(array.size()==0){
							if(thisPage!=1){
								//如果请求的此页无数据 则返回上一页
								thisPage--;
							}
						}else{
							// New rows are appended and never replace earlier pages, so the list
							// grows in page order.
							list.addAll(array);
							if(mAdapter!=null){
								mAdapter.notifyDataSetChanged();
							}else{
								mAdapter = new FansAdapter(FansActivity.this, list, FansActivity.this,userId,releaseBitmap);
								pullToRefreshLv.setAdapter(mAdapter);
							}
						}
					}else{
						Logs.e("获取失败！！！！");
						if(thisPage!=1){
							thisPage--;
						}
					}
					// Every outcome ends by resetting the pull indicator and closing the dialog.
					// Leaving either out would keep the list stuck in its refreshing state.
					pullToRefreshLv.onRefreshComplete();
					progressDialog.cancel();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					Logs.e("失败！！！----->" + strMsg);
					if(thisPage!=1){
						thisPage--;
					}
					pullToRefreshLv.onRefreshComplete();
					progressDialog.cancel();
					super.onFailure(errorNo, strMsg);
				}

			});
		} else {
			// Without network no request is sent, but the page counter is still rolled back,
			// because onRefresh has already advanced it.
			if(thisPage!=1){
				thisPage--;
			}
			pullToRefreshLv.onRefreshComplete();
			progressDialog.cancel();
			Toasts.makeText(FansActivity.this,
					getResources().getString(R.string.no_net));
		}
	}

	@Override
	public void click(View v, ItemMessage im) {
		UserFans uf =im.userFans;
		int position =im.position;
		switch (v.getId()) {
		case R.id.relat_relation: 
			// Follow state can only be changed when the list shown is the signed-in user's own
			// fans. On any other user's list the tap is only logged.
			if(Constants.userId.equals(userId)){
				setRelationShip(uf);
			}
			Logs.i("fans_icon_img;position--->" + position);
			break;
		}

	}

	/**
	 * Holds the most recently tapped entry. Each reply updates the entry its own request was
	 * made for.
	 */
	private UserFans userFans = null;
	private void setRelationShip(final UserFans uf) {
		userFans = uf;
		if (Utility.isNetworkAvailable(this)) {
			// The request names the fan as the first user and the signed-in user as the second.
			HttpAPI.saveUserFans(userFans.getGzzUserid(), Constants.userId,
					new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					Logs.e(t);
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						Logs.i(t);
						if ("100".equals(resultBean.getCode())) {
							// On success the data field holds the new follow state as a number
							// string. It is written to the entry passed in, and the list is
							// redrawn. A non-numeric value makes parseInt throw. The server
							// message is toasted whatever the code.
							String gzstate = resultBean.getData();
							Logs.i(gzstate);
							uf.setGzstate(Integer.parseInt(gzstate));
							mAdapter.notifyDataSetChanged();
						}
						Toasts.makeText(FansActivity.this, resultBean.getMsg());
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					Logs.i("失败！！！！！");
					Logs.e(strMsg);
					super.onFailure(errorNo, strMsg);
				}

			});
		} else {
			Toasts.makeText(FansActivity.this,
					getResources().getString(R.string.no_net));
		}

	}

}
