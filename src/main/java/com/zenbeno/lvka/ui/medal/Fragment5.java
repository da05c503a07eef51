/*
 * Shows the type 5 tab of medals in a grid for the host activity's user. onAttach stores the
 * MedalActivity, and onCreate reads its userId, inflates the page once and requests the list. Each
 * reply with code "100" replaces the rows of a fragment-owned list, and the adapter over that list
 * is built on the first non-null reply and only notified after that.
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

public class Fragment5 extends BaseFragment {
	private MedalActivity context;

	/**
	 * Static, so the grid of the most recently created Fragment5 is what this field holds.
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
		// Inflated once per fragment so that onCreateView can hand back the same filled view each
		// time.
		mMainView = inflater.inflate(R.layout.medal_item_layout, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		mGridView = (GridView) mMainView.findViewById(R.id.medal_grideview);

		list = new ArrayList<UserMedalVO>();
		// Needs context from onAttach, which Android calls before onCreate.
		userid = context.userId;
		getMedals(5);
	}

	/**
	 * type is sent with the request and given to the adapter; this fragment uses 5.
	 */
	public void getMedals(int type){

		// Without a network, a toast is shown and no request is made.
		if(Utility.isNetworkAvailable(context)){
			HttpAPI.getMedalList(userid, type, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					// Only the "100" code updates the list; other replies leave it unchanged.
					if("100".equals(bean.getCode())){
						list.clear();
						Logs.i(bean.getData());
						@SuppressWarnings("unchecked")
						ArrayList<UserMedalVO> datas = (ArrayList<UserMedalVO>) JSON.parseArray(bean.getData(), UserMedalVO.class);
						Logs.e(String.valueOf(datas));
						// An empty array still passes this check, so it clears the shown medals.
						if(datas != null){
							list.addAll(datas);
							if(mAdapter != null){
								mAdapter.notifyDataSetChanged();
							}else{
								// The adapter is set on the grid inside mMainView, not through the
								// static field, which another instance can overwrite.
								mAdapter = new MedalAdapter(context, list, 5, userid, releaseBitmap);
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
		// A view can have only one parent. Returning it while attached throws
		// IllegalStateException, so it is detached from the previous parent first.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaves the static alone if a newer instance has already replaced it.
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
