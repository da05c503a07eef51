/*
 * Shows one tab of medals in a grid by fetching the current user's medal list with type 1 and
 * filling the grid with the results. onAttach keeps the host MedalActivity, and onCreate then
 * reads its userId, inflates the page once and starts the request. onCreateView hands back that
 * same page each time it is called. The network callback refills a list that the adapter was built
 * over, and the adapter is created on the first reply that has rows.
 */
package com.zenbeno.lvka.ui.medal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class Fragment1 extends BaseFragment {
	private MedalActivity context;
	
	/**
	 * Static, so one value is shared by every Fragment1 instance and the last onCreate to run
	 * wins.
	 */
	public static GridView mGridView;//GridView展示
	private View mMainView;
	/**
	 * Created once in onCreate, then cleared and refilled in place, so the adapter built over it
	 * sees the new rows.
	 */
	private List<UserMedalVO> list;
	private MedalAdapter mAdapter;
	private String userid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated once per fragment against the view pager but not attached to it, so
		// onCreateView can return this same view each time.
		mMainView = inflater.inflate(R.layout.medal_item_layout, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		mGridView = (GridView) mMainView.findViewById(R.id.medal_grideview);
		list = new ArrayList<UserMedalVO>();
		// Relies on onAttach having set context, which Android does before onCreate.
		userid = context.userId;
		getMedals(1);
		//setting
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes list directly, which matches the grid rows because the adapter
				// was built over this list.
				Logs.e(list.get(position).getMedalname());
			}
		});
	}
	
	/**
	 * type selects which medal list is fetched and is passed on to the adapter; this fragment
	 * always asks for 1.
	 */
	public void getMedals(int type){
		Logs.i("UserId--->" + userid + "   type---->" + type );
		// With no network, no request is made and only a toast is shown, so the grid keeps what it
		// already had.
		if(Utility.isNetworkAvailable(context)){
			HttpAPI.getMedalList(userid, type, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					// Any code other than "100" leaves the list and the grid untouched.
					if("100".equals(bean.getCode())){
						
						list.clear();
						@SuppressWarnings("unchecked")
						ArrayList<UserMedalVO> datas = (ArrayList<UserMedalVO>) JSON.parseArray(bean.getData(), UserMedalVO.class);
						if(datas != null && datas.size() > 0){
							list.addAll(datas);
							if(mAdapter != null){
								mAdapter.notifyDataSetChanged();
							}else{
								// On the first reply with rows, the adapter is set on the grid
								// found inside mMainView rather than on the static field, which
								// another instance may have replaced.
								mAdapter = new MedalAdapter(context, list, 1, userid, releaseBitmap);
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
		// A view can have only one parent, and returning it while still attached throws
		// IllegalStateException, so it is detached from the old parent first.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static only if it still points at this instance's grid, so destroying
		// one instance does not null out a newer one's.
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
