/*
 * Loads a paged list of views for one signid into a pull-to-refresh list, 10 rows per request,
 * using one of two HttpAPI endpoints picked by the type argument. newInstance puts signid and type
 * into the arguments, onCreate reads them back, and onCreateView runs init, which resets the list
 * and fetches page 1. Pulling down restarts at page 1 and pulling up asks for the next page. Both
 * paths go through getArticle into the shared callback myTirber. The listener, getArticle and the
 * callback all read and change thisPage and list.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiSignViews;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.adapter.TribeLookAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class TribeLookFragment  extends Fragment {
	
	private View view;
	private PullToRefreshListView pullToRefreshLv; //列表
	private String signid;
	private TribeLookAdapter adapter;
	private List<PoiSignViews> list=null;
	/**
	 * Page of the latest request, starting at 1. It goes up before a pull-up fetch and comes back
	 * down when that page is empty, fails or cannot be sent, so the next pull-up asks for the same
	 * page again.
	 */
	private int thisPage=1;
	protected ProgressDialog progressDialog;
	private int type;
	
	private PullToRefreshBase.OnRefreshListener2<ListView> listener2=new PullToRefreshBase.OnRefreshListener2<ListView>(){
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			 // Clearing the rows and notifying the adapter first removes the old rows while page 1
			 // reloads.
			 thisPage = 1;
			 list.clear();
			 if (adapter != null) {
				 adapter.notifyDataSetChanged();
			 }
			 getArticle(signid,thisPage, 10);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: showing page 3, a pull-up requests page 4; if page 4 comes back empty, the
			// callback steps thisPage back to 3.
			thisPage++;
			getArticle(signid,thisPage, 10);
		}

	};

	public static TribeLookFragment newInstance(String signid , int type) {
		TribeLookFragment newFragment = new TribeLookFragment();
		Bundle bundle = new Bundle();
		bundle.putString("signid", signid);
		bundle.putInt("type", type);
		newFragment .setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			signid = args.getString("signid");
			type = args.getInt("type");
			// Copies the saved userid (default empty string) into the global Constants.userId for
			// other code to read.
			Constants.userId=SharedPreferenceUtil.getParam(getActivity(),"userid","").toString();
		}
	}
	/**
	 * fragment创建的时候回调的方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused. On a later onCreateView it is first detached from
		// its old parent, if it still has one, because a view can have only one parent. init still
		// runs each time, so the list is reset and page 1 is fetched again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tribe_two__layou, null);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		init();
		return view;
	}
	private void init(){
		list=new ArrayList<PoiSignViews>();
		thisPage=1;
		LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.ll);
		linearLayout.setBackgroundResource(R.color.white);
		// A new ProgressDialog is made on every init, so each recreated view gets its own dialog.
		progressDialog = new ProgressDialog(getActivity());
		pullToRefreshLv=(PullToRefreshListView)view.findViewById(R.id.list);
		pullToRefreshLv.setOnRefreshListener(listener2);
		getArticle(signid, thisPage, 10);
	}
	private void getArticle(String signid,int currentPage,int showcount){
		if(Utility.isNetworkAvailable(getActivity())){
			progressDialog.show();
			// The type-1 endpoint takes no page size, so showcount is used only by the other
			// endpoint.
			if (type == 1) {
				HttpAPI.listPageArticleViewsInfo(signid, currentPage,myTirber);
			} else {
				HttpAPI.listPagePoiSignViewsInfo(signid, currentPage, showcount,myTirber);
			}
		}else{
			// With no network no request is sent, so the dialog and the pull indicator are closed
			// here instead of in the callback.
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			// thisPage never goes below 1, so only pages past the first are rolled back.
			if (thisPage != 1) {
				thisPage--;
			}
			Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
		}
	}
	/**
	 * Shared by page-1 loads and later pages; thisPage tells it whether to replace the rows or add
	 * to them.
	 */
	HttpCallBack myTirber=new HttpCallBack(){
		@Override
		public void onSuccess(String t) {
			if(t!=null){
				ResultBean resultBean=JSON.parseObject(t, ResultBean.class);
				// Only code "100" counts as success; any other code shows the server message and
				// leaves the list unchanged.
				if("100".equals(resultBean.getCode())){
					List<PoiSignViews> listReward=JSON.parseArray(resultBean.getData(), PoiSignViews.class);
					if(listReward.size()==0){
						if(thisPage!=1){
							thisPage--;
						}
					}else{
						list.addAll(listReward);
						// On page 1 the list becomes exactly the new page and the adapter is
						// dropped, so a fresh adapter is built and set on the list view; on later
						// pages rows are appended and the existing adapter is notified.
						if(thisPage==1){
							list=listReward;
							adapter=null;
						}
						Logs.i(resultBean.getData());
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							adapter=new TribeLookAdapter(getActivity(),list);
							pullToRefreshLv.setAdapter(adapter);
						}
					}
				}else{
					Toasts.makeText(getActivity(),resultBean.getMsg());
				}
			}
			// Reached even when t is null, so the dialog and the refresh indicator always close
			// after a response.
			progressDialog.cancel();
			super.onSuccess(t);
			pullToRefreshLv.onRefreshComplete();
		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			// A failed request undoes the page increment, as the offline path does.
			if (thisPage != 1) {
				thisPage--;
			}
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(getActivity(), strMsg);
		}
	};
}
