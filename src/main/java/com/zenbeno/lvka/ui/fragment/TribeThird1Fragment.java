/*
 * Shows the members of the group given by mapdictid in a pull-to-refresh grid, 10 per page, and
 * lets the user filter them by nickname. init wires the grid and search box and loads page 1
 * through getData into the shared callBack, which also keeps sqid from the first member of the
 * latest non-empty page. Each edit to the search box clears the grid. Empty text, or no sqid yet,
 * reloads page 1; otherwise one nickname search runs and its results replace the grid. dataList is
 * shared by the paging callback, the search callback, the item click handler and the adapter.
 * Tapping a member other than the current user opens PersonalInfoActivity with that member's
 * userid.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupBlMember;
import com.zenbeno.lvka.entity.PoiGroupMemberVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.TribeThird1Adapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 部落的人员
 *
 */
public class TribeThird1Fragment extends BasesFragment implements View.OnClickListener{
	
	private View view;
	// 显示列表
	private PullToRefreshGridView pullGridView;
	private TribeThird1Adapter adapter;
	private String mapdictid;
	protected ProgressDialog progressDialog;
	private List<PoiGroupBlMember> dataList;
	private EditText searchEt;
	private int page = 1;
	/**
	 * Belongs to this fragment. It holds the blid of the first member from the latest non-empty
	 * page, and the nickname search needs it.
	 */
	private String sqid;
	private String searchAdd="";
	/**
	 * Paging callback for getData, pull-down and pull-up. Its replace-or-append rule follows page
	 * the same way the list callback in the other fragment does.
	 */
	private HttpCallBack callBack=new HttpCallBack(){

		@Override
		public void onSuccess(String t) {
			Logs.e(t);
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					   // The member list is wrapped in a PoiGroupMemberVO; if that list is null,
					   // nothing changes except closing the dialog and indicator.
					   PoiGroupMemberVO poiGroupMemberVO=JSON.parseObject(resultBean.getData(), PoiGroupMemberVO.class);
						List<PoiGroupBlMember> footmarkSignVOs =  poiGroupMemberVO.getPoiGroupBlMemberList();
						if(footmarkSignVOs != null){
							if (footmarkSignVOs.size() == 0) {
								if (page != 1) {
									page--;
								}
							} else {
								sqid = footmarkSignVOs.get(0).getBlid();
								// 存放数据
								dataList.addAll(footmarkSignVOs);
								// Page 1 replaces dataList with the new page and drops the
								// adapter, so a new adapter is built for it below.
								if (page == 1) {
									dataList = footmarkSignVOs;
									adapter = null;
								}

								Logs.i(resultBean.getData());
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new TribeThird1Adapter(getActivity());
									pullGridView.setAdapter(adapter);
									// setDate hands dataList to the adapter after it is attached;
									// later pages only call notifyDataSetChanged on that same
									// adapter.
									adapter.setDate(dataList);
								}
							}
						}
				} else {
					Toasts.makeText(getActivity(), resultBean.getMsg());
				}
			}
			pullGridView.onRefreshComplete();
			progressDialog.cancel();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Undoes the pull-up increment; unlike the search callback, no message is shown here.
			if (page != 1) {
				page--;
			}
			progressDialog.cancel();
			pullGridView.onRefreshComplete();
			super.onFailure(errorNo, strMsg);
		}
		
	};
	
	public static TribeThird1Fragment newInstance(String mapdictid) {
		TribeThird1Fragment newFragment = new TribeThird1Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("mapdictid", mapdictid);
		newFragment .setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mapdictid = args.getString("mapdictid");
		}
	}
	/**
	 * fragment创建的时候回调的方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tribe_third__layou, null);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		init();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Returns the view built in onCreateView.
	 */
	@Override
	public View initView() {
		return view;
	}

	@Override
	public void initData() {

	}
	
	
	private void init(){
		progressDialog = new ProgressDialog(getActivity());
		// A fresh list on each init; an adapter kept from a previous view is pointed at it so it
		// does not keep showing the old rows.
		dataList = new ArrayList<PoiGroupBlMember>();
		page = 1;
		if (adapter != null) {
			adapter.setDate(dataList);
		}
		pullGridView = (PullToRefreshGridView) view.findViewById(R.id.staggeredGridView);
		// BOTH turns on pull-down and pull-up, which fire the two listener methods below.
		pullGridView.setMode(PullToRefreshBase.Mode.BOTH);
		pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

				page = 1;
				// 存放数据
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				HttpAPI.listPagePoiGroupBlMemberInfo(mapdictid, page,
						10, callBack);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// While a search is showing (text entered and sqid known), pull-up only closes the
				// indicator, because the nickname call takes no page and returns one list.
				if (!searchAdd.equals("") && sqid != null) {
					pullGridView.onRefreshComplete();
					return;
				}

				page++;
				HttpAPI.listPagePoiGroupBlMemberInfo(mapdictid, page,
						10, callBack);
			}

		});
		searchEt=(EditText)view.findViewById(R.id.search_et);


		pullGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Compares the tapped member's userid with Constants.userId, so tapping your own
				// entry does nothing.
				if (!dataList.get(position).getMemberuserid().equals(Constants.userId)) {
					Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
					intent.putExtra("userid", dataList.get(position).getMemberuserid());
					startActivity(intent);
				}
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit resets the grid and page to 1 before deciding between a reload and a
				// search.
				searchAdd = s.toString();
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page=1;
				Logs.e(s.toString());
				if (searchAdd.equals("") || sqid==null) {// 空串或尚无部落id时不搜索，重新加载列表
					getData();
				} else {
					if (Utility.isNetworkAvailable(getActivity())) {
						progressDialog.show();
						// The query is captured so a late reply for an older text is dropped.
						// Example: typing "ab" then "abc"; if the "ab" reply arrives last, "ab" is
						// not equal to "abc" and the grid keeps the newer results.
						final String query = searchAdd;
						HttpAPI.getPoiGroupBlMemberByNickName(sqid, searchAdd, new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								if (t != null) {
									ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
									if ("100".equals(resultBean.getCode())) {
										List<PoiGroupBlMember> list = JSON.parseArray(resultBean.getData(), PoiGroupBlMember.class);
										if (query.equals(searchAdd)) {
											// Search results replace the list; an empty result
											// shows an empty list.
											dataList.clear();
											if (list != null) {
												dataList.addAll(list);
											}
											// Assumes an adapter already exists, which holds once
											// a page-1 load has produced sqid, since that same
											// load builds the adapter.
											adapter.setDate(dataList);
										}
									} else {
										Toasts.makeText(getActivity(), resultBean.getMsg());
									}
									// The dialog is closed only when t is not null.
									progressDialog.cancel();
								}
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								Toasts.makeText(getActivity(), strMsg);
								progressDialog.cancel();
							}
						});
					} else {
						progressDialog.cancel();
						Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
					}
				}
			}
		});
		// Only the first load checks the network here; getData itself sends the request without
		// checking.
		if (Utility.isNetworkAvailable(getActivity())) {
			getData();
		} else {
			Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
		}
	}
	/**
	 * Requests the current page with the paging callback; callers set page to 1 first, in init or
	 * in afterTextChanged.
	 */
	private void getData(){
		progressDialog.show();

		HttpAPI.listPagePoiGroupBlMemberInfo(mapdictid, page,
				10, callBack);
	}
	@Override
	public void onClick(View v) {
		
	}


}
