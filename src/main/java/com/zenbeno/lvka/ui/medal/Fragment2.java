/*
 * Shows the type 2 tab of medals in a grid, loaded for the host activity's user. onAttach must run
 * first because onCreate reads userId from the stored MedalActivity. onCreate then inflates the
 * page once and requests the list. Replies refill a list owned by this fragment, and the adapter
 * over that list is built on the first reply with rows and only notified after that.
 */
package com.zenbeno.lvka.ui.medal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserMedalVO;
import com.zenbeno.lvka.ui.activity.mine.MedalActivity;
import com.zenbeno.lvka.ui.adapter.MedalAdapter;
import com.zenbeno.lvka.ui.fragment.BaseFragment;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class Fragment2 extends BaseFragment {
	private MedalActivity context;

	/**
	 * Static and shared by all Fragment2 instances, so it holds the grid of whichever instance ran
	 * onCreate last.
	 */
	public static GridView mGridView;//GridView展示
	private View mMainView;
	private List<UserMedalVO> list;
	private MedalAdapter mAdapter;
	private String userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Built once here instead of in onCreateView, so the grid and its adapter survive the view
		// being recreated.
		mMainView = inflater.inflate(R.layout.medal_item_layout, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		mGridView = (GridView) mMainView.findViewById(R.id.medal_grideview);
		list = new ArrayList<UserMedalVO>();
		// context comes from onAttach, which runs before onCreate.
		userid = context.userId;
		getMedals(2);
	}

	/**
	 * type goes to both the request and the adapter; onCreate passes 2.
	 */
	public void getMedals(int type){
		Logs.i("UserId--->" + userid + "   type---->" + type );
		// Offline, only a toast is shown and nothing is fetched.
		if(Utility.isNetworkAvailable(context)){
			HttpAPI.getMedalList(userid, type, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					// Only code "100" counts as success; other codes change nothing.
					if("100".equals(bean.getCode())){
						list.clear();
						Logs.i(bean.getData());
						@SuppressWarnings("unchecked")
						ArrayList<UserMedalVO> datas = (ArrayList<UserMedalVO>) JSON.parseArray(bean.getData(), UserMedalVO.class);
						Logs.e(String.valueOf(datas));
						// A null or empty array leaves the list cleared without notifying the
						// adapter.
						if(datas != null && datas.size() > 0){
							list.addAll(datas);
							if(mAdapter != null){
								mAdapter.notifyDataSetChanged();
							}else{
								// The grid is looked up inside mMainView instead of through the
								// static field, which may belong to another instance.
								mAdapter = new MedalAdapter(context, list, 2, userid, releaseBitmap);
								((GridView) mMainView.findViewById(R.id.medal_grideview)).setAdapter(mAdapter);

							}
						}
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					Logs.i("fail---->" + strMsg);
					super.onFailure(errorNo, strMsg);
				}
			});
		}else{
			Toasts.makeText(context, getResources().getString(R.string.net_failed));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		context = (MedalActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view may have one parent only. Reusing mMainView while attached would throw
		// IllegalStateException, so it is detached from its old parent.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check stops one instance from clearing the static field while it holds another
		// instance's grid.
		if (mGridView == mMainView.findViewById(R.id.medal_grideview)) {
			mGridView = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
