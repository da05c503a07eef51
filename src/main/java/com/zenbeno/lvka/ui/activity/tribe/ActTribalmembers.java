/*
 * Shows a tribe's members in a grid that can be pulled down to reload or up to load more, ten per
 * page, and lets the user filter them by nickname. The group and map ids from the starting intent
 * go into every page request. One shared callback adds each page to dataList, or replaces the list
 * on page 1, and builds the adapter. Nickname search is a separate request keyed by sqid, and sqid
 * is only known once a non-empty page has arrived, so typing before that just reloads the plain
 * list. Tapping any member other than the signed-in user opens that member's profile.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupBlMember;
import com.zenbeno.lvka.entity.PoiGroupMemberVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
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
 * 部落成员列表
 * 
 */
public class ActTribalmembers extends BaseActivity implements View.OnClickListener{
	
	private String mapdictid;//map页id
	
	private String groupId;//部落Id
	
	private List<PoiGroupBlMember> dataList;
	
	private PullToRefreshGridView pullGridView;
	
	private Activity context;
	
	private TribeThird1Adapter adapter;
	/**
	 * Current page, starting at 1. It is raised before a load-more request and lowered again when
	 * that request fails or returns nothing, so it ends up naming the last page that was shown.
	 */
	private int page = 1;
	/**
	 * Belongs to this screen. It stays null until a non-empty page has loaded, and it
	 * is then taken from the first member's blid. Nickname search needs it.
	 */
	private String sqid;
	private TextView title_tv;
	
	private EditText searchEt;//搜索
	
	/**
	 * Text currently in the search box. A non-empty value together with a known sqid means the
	 * grid holds search results rather than paged members.
	 */
	private String searchAdd = "";
	private TextView tv_tishi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.act_tribe_members);
		 context = this;
		 mapdictid = this.getIntent().getStringExtra("mapdictid");
		 groupId = this.getIntent().getStringExtra("groupId");
		 init();
	}
	
	//初始化
	private void init(){
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		findViewById(R.id.titl_rl).setOnClickListener(this);
		dataList = new ArrayList<>();
		pullGridView = (PullToRefreshGridView) findViewById(R.id.staggeredGridView);
		pullGridView.setMode(PullToRefreshBase.Mode.BOTH);
		pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down starts again from page 1. The list is emptied and the adapter told
				// before the request, so old rows vanish at once, and the page-1 response then
				// swaps in a new list and adapter.
				page = 1;
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				HttpAPI.listPagePoiGroupBlMemberInfoNew(groupId, mapdictid,page, 10, callBack);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Search results are not paged, so while a search is active a pull-up only ends
				// the spinner.
				if (!searchAdd.equals("") && sqid != null) {
					pullGridView.onRefreshComplete();
					return;
				}
				// The page is raised before the request, and the shared callback lowers it again
				// if that page comes back empty or the request fails.
				page++;
				HttpAPI.listPagePoiGroupBlMemberInfoNew(groupId, mapdictid,page, 10, callBack);
			}
		});
		
		searchEt = (EditText) findViewById(R.id.search_et);
		pullGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The signed-in user's own entry does nothing when tapped; every other member
				// opens the profile screen with that member's user id.
				if (!dataList.get(position).getMemberuserid().equals(Constants.userId)) {
					Intent intent = new Intent(context, PersonalInfoActivity.class);
					intent.putExtra("userid",dataList.get(position).getMemberuserid());
					startActivity(intent);
				}
			}
		});
		//搜索事件监听
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit resets paging to page 1 and empties the list before anything is
				// reloaded.
				searchAdd = s.toString();
				dataList.clear();
				page = 1;
				Logs.e(s.toString());
				// When the box is empty, or no page has supplied sqid yet, the edit just reloads
				// page 1 of the full member list.
				if(searchAdd.equals("") || sqid == null){
					getData();
				}else{
					if (Utility.isNetworkAvailable(context)) {
						progressDialog.show();
						// The sent text is kept so a late reply can be spotted: if the user has
						// typed again, searchAdd no longer equals query and the result is dropped.
						// For example, a reply for "ab" is ignored once the box reads "abc"; a
						// current reply replaces the whole list.
						final String query = searchAdd;
						HttpAPI.getPoiGroupBlMemberByNickName(sqid, searchAdd, new HttpCallBack(){
							@Override
							public void onSuccess(String t) {
								if (t != null) {
									ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
									if ("100".equals(resultBean.getCode())) {
										List<PoiGroupBlMember> list = JSON.parseArray(resultBean.getData(), PoiGroupBlMember.class);
										if (query.equals(searchAdd)) {
											dataList.clear();
											if (list != null) {
												dataList.addAll(list);
											}
											adapter.setDate(dataList);
										}
									}else {
										Toasts.makeText(context, resultBean.getMsg());
									}
									progressDialog.cancel();
								}
							}
							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								Toasts.makeText(context, strMsg);
								progressDialog.cancel();
							}
						});
				}else{
					progressDialog.cancel();
					Toasts.makeText(context, getResources().getString(R.string.no_net));
				}
			}
				
			}
		});
	
		// Only the first load checks the network here; later reloads through getData send the
		// request directly.
		if (Utility.isNetworkAvailable(context)) {
			 getData();
		}else{
			 Toasts.makeText(context, getResources().getString(R.string.no_net));
		}
	}
	
	
	//加载数据
	private void getData(){
		progressDialog.show();
		HttpAPI.listPagePoiGroupBlMemberInfoNew(groupId, mapdictid,page, 10, callBack);
	}
	
	/**
	 * Shared handler for every paged member request, whether it comes from the first load, a pull,
	 * or a cleared search box.
	 */
	private HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			Logs.e(t);
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					PoiGroupMemberVO poiGroupMemberVO = JSON.parseObject(resultBean.getData(), PoiGroupMemberVO.class);
					//设置 总标题数目
					if (page ==1) {
						// The header shows the server's total member count, and it is only
						// refreshed when page 1 arrives.
						title_tv.setText("成员"+" ( "+poiGroupMemberVO.getTotalMember()+" ) ");
					}
					List<PoiGroupBlMember> footmarkSignVOs = poiGroupMemberVO.getPoiGroupBlMemberList();
					if (footmarkSignVOs != null) {
						// An empty page after the first moves page back. For example, a pull-up
						// from page 3 asks for page 4, gets nothing and leaves page at 3, so the
						// next pull asks for 4 again; tv_tishi is hidden in that case.
						if (footmarkSignVOs.size() == 0) {
							if (page != 1) {
								page--;
								tv_tishi.setVisibility(View.GONE);
							}
						}else{
						  tv_tishi.setVisibility(View.VISIBLE);
						  // Each non-empty page sets sqid from its first member's blid, which
						  // turns on nickname search.
						  sqid = footmarkSignVOs.get(0).getBlid();
						  dataList.addAll(footmarkSignVOs);
						  // On page 1 the rows just added are thrown away: dataList becomes the
						  // server's list itself and the adapter is rebuilt, so a reload never
						  // keeps rows from earlier pages.
						  if (page == 1) {
							dataList = footmarkSignVOs;
							adapter = null;
						  }
						  Logs.i(resultBean.getData());
						  if(adapter != null){
								adapter.notifyDataSetChanged();
						   }else {
							adapter = new TribeThird1Adapter(context);
							pullGridView.setAdapter(adapter);
							adapter.setDate(dataList);
						  }
						}
					}
				}else {
					Toasts.makeText(context, resultBean.getMsg());
				}
			}
			pullGridView.onRefreshComplete();
			progressDialog.cancel();
		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			// A failed load-more gives its page number back, so the next pull-up asks for the same
			// page again.
			if (page != 1) {
				page--;
			}
			pullGridView.onRefreshComplete();
			progressDialog.cancel();
			super.onFailure(errorNo, strMsg);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titl_rl:
			finish();
			break;

		default:
			break;
		}	
	}

}
