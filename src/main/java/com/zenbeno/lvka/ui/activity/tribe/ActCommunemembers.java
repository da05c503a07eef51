/*
 * Shows the members of the group tied to the addressid passed in the Intent, in a pull-to-refresh
 * grid loaded ten at a time. Pulling down restarts at page 1 and pulling up asks for the next
 * page. One shared callback fills dataList and builds or refreshes the adapter. The first
 * non-empty page also records the group's sqid, which the search box needs: typed text runs a
 * nickname search by sqid, while empty text or an unknown sqid reloads the paged list. Tapping a
 * member other than the current user opens their profile.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupMemberVO;
import com.zenbeno.lvka.entity.PoiGroupSqMember;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.TribeThirdAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 成员
 */
public class ActCommunemembers extends BaseActivity implements OnClickListener {
	private Activity context;
	private TribeThirdAdapter adapter;
	private PullToRefreshGridView pullGridView;
	/**
	 * Page to request next. A later page that comes back empty or fails moves it back by one, so
	 * the following pull-up asks for the same page again.
	 */
	private int page = 1;
	private List<PoiGroupSqMember> dataList;
	private EditText searchEt;
	private String addressid;
	/**
	 * Current search text; while it is empty the paged list is shown.
	 */
	private String searchAdd = "";
	private TextView title_tv,tv_tishi;
	/**
	 * Belongs to this screen's group. It stays null until a non-empty member page
	 * arrives, and until then a search reloads the full list instead.
	 */
	private String sqid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tribe_members);
		context = this;
		addressid = getIntent().getStringExtra("addressid");
		init();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		findViewById(R.id.titl_rl).setOnClickListener(this);
		dataList = new ArrayList<PoiGroupSqMember>();
		pullGridView = (PullToRefreshGridView) findViewById(R.id.staggeredGridView);
		pullGridView.setMode(Mode.BOTH);
		pullGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Clearing and notifying first keeps the grid from showing old rows while page 1
				// reloads; the page-1 reply then replaces dataList anyway.
				page = 1;
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				HttpAPI.listPagePoiGroupSqMemberInfo(addressid, page, 10, callBack);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A nickname search result is not paged here, so while one is showing, pulling up
				// only ends the refresh gesture.
				if (!searchAdd.equals("") && sqid != null) {
					pullGridView.onRefreshComplete();
					return;
				}
				page++;
				HttpAPI.listPagePoiGroupSqMemberInfo(addressid, page, 10, callBack);

			}
		});
		
		searchEt = (EditText) findViewById(R.id.search_et);
		pullGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A member whose user id matches the logged-in user is not opened, so tapping
				// yourself does nothing.
				if (!dataList.get(position).getMemberuserid().equals(Constants.userId)) {
					Intent intent = new Intent();
					intent.setClass(context, PersonalInfoActivity.class);
					intent.putExtra("userid", dataList.get(position)
							.getMemberuserid());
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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchAdd = s.toString();
				dataList.clear();
				// Going back to page 1 lets a reload through getData rebuild the grid from its
				// first page.
				page = 1;
				Logs.e(s.toString());
				//查询所有
				if (searchAdd.equals("")||sqid==null) {
					getData();
				}else {
					if (Utility.isNetworkAvailable(context)) {
						progressDialog.show();
						// Results replace the whole list.
						HttpAPI.getPoiGroupSqMemberByNickName(sqid, searchAdd, new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								if (t != null) {
									ResultBean result=JSON.parseObject(t,ResultBean.class);
									if ("100".equals(result.getCode())){
										List<PoiGroupSqMember> list = JSON.parseArray(result.getData(), PoiGroupSqMember.class);
										// An empty or missing search result shows an empty
										// list on screen.
										if (list != null&&list.size()>0) {
											dataList.clear();
											dataList.addAll(list);
											adapter.setDate(dataList);
										} else if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}else{
										Toasts.makeText(context, result.getMsg());
									}
								}
								progressDialog.cancel();
							}
							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo,strMsg);
								Toasts.makeText(context,strMsg);
								progressDialog.cancel();
							}
						  });
					} else {
						progressDialog.cancel();
						Toasts.makeText(context,
								getResources().getString(R.string.no_net));
					}
					
				}
			}
		});
		// Only this first load shows a toast when there is no network; getData stays silent
		// offline.
		if (Utility.isNetworkAvailable(context)) {
			getData();
		}else{
			Toasts.makeText(context, getResources().getString(R.string.no_net));
		}
	}
	/**
	 * Requests the current page with the shared callback and does nothing when offline.
	 */
	private void getData() {
		if (Utility.isNetworkAvailable(context)) {
			progressDialog.show();
			HttpAPI.listPagePoiGroupSqMemberInfo(addressid, page, 10, callBack);
		}
	}
	/**
	 * Serves the first load, both pull directions and search resets. It reads the field page to
	 * decide whether to replace the rows or append to them.
	 */
	private HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			Logs.e(t);

			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())){
					PoiGroupMemberVO vo=JSON.parseObject(resultBean.getData(), PoiGroupMemberVO.class);
					// The header count comes from totalMember on the first page only; later pages
					// leave the title unchanged.
					if(page==1){
						title_tv.setText("成员 ( "+vo.getTotalMember()+" ) ");
					}
					List<PoiGroupSqMember> footmarkSignVOs=vo.getPoiGroupSqMemberList();
					
				if(footmarkSignVOs!=null){
					// An empty later page means the end was passed. If page 3 returns nothing,
					// page goes back to 2 and the hint is hidden. An empty first page changes
					// nothing.
					if (footmarkSignVOs.size() == 0) {
						if (page != 1) {
							page--;
							tv_tishi.setVisibility(View.GONE);
						}
					} else {
						tv_tishi.setVisibility(View.VISIBLE);
						// sqid is taken from the first member of any non-empty page, so the search
						// box starts working once members load.
						sqid=footmarkSignVOs.get(0).getSqid();
						dataList.addAll(footmarkSignVOs);
						
						// On page 1 the reply list itself becomes dataList and a new adapter is
						// made, dropping earlier rows. Later pages stay appended, so two pages of
						// 10 give 20 rows.
						if (page == 1) {
							dataList = footmarkSignVOs;
							adapter = null;
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else if (adapter == null) {
							adapter = new TribeThirdAdapter(context);
							pullGridView.setAdapter(adapter);
							adapter.setDate(dataList);
						}
					}

					Logs.i(resultBean.getData());
				}
			}else{
				Toasts.makeText(context, resultBean.getMsg());
			}
				// Ending the refresh and closing the dialog happen for any non-null reply,
				// whatever its code.
				pullGridView.onRefreshComplete();
				progressDialog.cancel();
			}
			
		}
		@Override
		public void onFailure(int errorNo,String strMsg) {
			// Undoes the page++ of a failed pull-up so the same page is requested next time.
			if (page != 1) {
				page--;
			}
			pullGridView.onRefreshComplete();
			progressDialog.cancel();
			super.onFailure(errorNo,strMsg);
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
