/*
 * Lists tribe articles in a pull-to-refresh list, fetched page by page for the current user and
 * for the country and city held in Constants. init resets the list and the page and loads page 1.
 * Pull-down reloads page 1 and pull-up asks for the next page. getArticle's callback appends rows,
 * or for page 1 replaces them and builds a new adapter. It also undoes the page increment when a
 * page comes back empty or cannot be fetched.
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
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.ui.adapter.TribeTwo1Adapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/***
 *  部落明细二级Fragment 部落美文
 *   
 *
 */

public class TribeTwo1Fragment extends  BasesFragment  implements View.OnClickListener{

	private View view; 
	private PullToRefreshListView pullToRefreshLv;
	private TribeTwo1Adapter adapter;
	/**
	 * Rows the adapter shows. A page-1 response replaces this reference with the parsed list.
	 */
	private List<SignAndFootmarkVO> list = null;
	/**
	 * 1-based page, moved forward before a pull-up request. It is stepped back when the request
	 * finds nothing, fails or cannot be sent.
	 */
	private int thisPage = 1;
	private String userid;
	protected ProgressDialog progressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_tribe_two__layou, null);
		} else {
			// The cached view can have only one parent, so it is detached from its previous
			// container before being returned.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
        init();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View initView() {
		return view;
	}

	@Override
	public void initData() {
	}
	
	private void init(){
		
		// init runs on every onCreateView, so each new view starts with an empty list at page 1
		// and fetches that page at once.
		list = new ArrayList<SignAndFootmarkVO>();
		thisPage = 1;
		
        progressDialog = new ProgressDialog(getActivity());
        pullToRefreshLv = (PullToRefreshListView) view.findViewById(R.id.list);
        // BOTH turns on pull-down and pull-up, which the two listener methods below handle.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(listener2);
        getArticle();
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        //下拉
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            thisPage = 1;
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getArticle();
        }
        //上拉
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            thisPage++;
            getArticle();
        }
    };
	
	private void getArticle() {
		if (Utility.isNetworkAvailable(getActivity())) {
			progressDialog.show();
	        // The page number comes from thisPage as it stands when the request is sent.
	        HttpAPI.listPageSignAndFootMarkForDt(Constants.userId, thisPage,
	        		Constants.COUNTRY, Constants.CITY,
	        	new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						if (null != t) {
							ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
							if ("100".equals(resultBean.getCode())) {
								List<SignAndFootmarkVO> listReward = JSON.parseArray(resultBean.getData(), SignAndFootmarkVO.class);
									// Example: with 2 pages shown, pull-up asks for page 3. An
									// empty reply sets thisPage back to 2.
									if(listReward.size() == 0) {
										if (thisPage != 1) {
											thisPage--;
										}
									} else {
										list.addAll(listReward);
										// Page 1 drops earlier rows by making the response list
										// the data and forcing a new adapter below.
										if (thisPage == 1) {
											list = listReward;
											adapter = null;
										}
										Logs.i(resultBean.getData());
										if (adapter != null) {
											adapter.notifyDataSetChanged();;
										} else {
											adapter = new TribeTwo1Adapter(getActivity(), list);
											pullToRefreshLv.setAdapter(adapter);
										}
									}
							}else {
								Toasts.makeText(getActivity(),resultBean.getMsg());
							}
						// The dialog closes only when the body is non-null, but the refresh
						// animation ends in every case.
						progressDialog.cancel();
						}
						super.onSuccess(t);
						pullToRefreshLv.onRefreshComplete();
					}
					
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						if (thisPage != 1) {
							thisPage--;
						}
						Toasts.makeText(getActivity(), strMsg);
						progressDialog.cancel();
						pullToRefreshLv.onRefreshComplete();
					}
			});
		}else {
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
