/*
 * Shows the type 3 tab of medals in a grid for the user of the host MedalActivity. onAttach stores
 * the activity, and onCreate reads its userId, builds the page once and requests the list. The
 * reply refills a fragment-owned list and creates the grid's adapter over it on first use. Unlike
 * the check in Fragment1 and Fragment2, any non-null array counts here, so an empty reply still
 * empties the grid.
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

public class Fragment3 extends BaseFragment {
	private MedalActivity context;

	/**
	 * One static slot shared by all Fragment3 instances; each onCreate overwrites it.
	 */
	public static  GridView mGridView;//GridView展示
	private View mMainView;
	private List<UserMedalVO> list;
	private MedalAdapter mAdapter;
	private String userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Made once per fragment and reused by onCreateView, so the fetched rows are not lost when
		// the view is recreated.
		mMainView = inflater.inflate(R.layout.medal_item_layout, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		mGridView = (GridView) mMainView.findViewById(R.id.medal_grideview);

		list = new ArrayList<UserMedalVO>();
		// Safe to read because onAttach runs before onCreate and has set context.
		userid = context.userId;
		getMedals(3);
	}

	/**
	 * type picks the medal list on the server side and is handed to the adapter; this tab uses 3.
	 */
	public void getMedals(int type){
		Logs.i("UserId--->" + userid + "   type---->" + type );
		// No network means no request, only a toast, and the grid keeps its old rows.
		if(Utility.isNetworkAvailable(context)){
			HttpAPI.getMedalList(userid, type, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					// A code other than "100" leaves the previous rows in place.
					if("100".equals(bean.getCode())){
						list.clear();
						Logs.i(bean.getData());
						@SuppressWarnings("unchecked")
						ArrayList<UserMedalVO> datas = (ArrayList<UserMedalVO>) JSON.parseArray(bean.getData(), UserMedalVO.class);
						Logs.e(String.valueOf(datas));
						// Only null is rejected, so an empty array clears the list and still
						// notifies the adapter or creates it.
						if(datas != null){
							list.addAll(datas);
							if(mAdapter != null){
								mAdapter.notifyDataSetChanged();
							}else{
								// The grid is reached through mMainView because the static field
								// may point at another instance's grid.
								mAdapter = new MedalAdapter(context, list, 3, userid, releaseBitmap);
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
		// A view can have just one parent, and re-adding it while attached throws
		// IllegalStateException, so it is detached from the former parent.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulls the static only when it is still this instance's grid.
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
