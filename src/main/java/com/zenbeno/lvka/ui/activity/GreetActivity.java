/*
 * Lets the user pick a preset greeting from a server-provided list and send it to the user given
 * by the USER_ID extra. Pages of UserSiDict items, thirty per request, load through
 * listPageContentInfo into datasList, while datas holds only their item names for the
 * ArrayAdapter. Pull-down reloads from the first page, pull-up appends the next, and
 * requestedPages/loadedPages let a failed request put the DividerPage index back. A tap sends the
 * chosen greeting through saveGreetContent, limited per recipient by a send time stored through
 * Constants.
 */
package com.zenbeno.lvka.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSiDict;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.wigdet.popupwindow.PopToastCommon;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 打招呼
 */
public class GreetActivity extends BaseActivity{
	
	private LinearLayout title_back;
	private TextView  title_text;
	private PullToRefreshListView  greetList;
	private ArrayAdapter adapter;
	private List<String> datas;
	private DividerPage dividerPager;
	private List<UserSiDict> datasList;
	/**
	 * Read from the GREET_TYPE extra, defaulting to 1, and sent with every greeting; type 2 also
	 * makes the GREET_ID extra the preGreetId sent along.
	 */
	private int type=1;
	private String userid;
	/**
	 * Stays empty unless type is 2.
	 */
	private String preGreetId="";
	private long currentTime=0;
	/**
	 * Times indexPlus has been called since initIndex for the request in progress, and for the
	 * last page that loaded.
	 */
	private int requestedPages=0;
	private int loadedPages=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_greet);
		title_back = (LinearLayout) findViewById(R.id.back_layout);
		title_text =(TextView) findViewById(R.id.title_tv);
		greetList  =(PullToRefreshListView) findViewById(R.id.greet_list);
		greetList.setMode(PullToRefreshBase.Mode.BOTH);
		type = getIntent().getIntExtra("GREET_TYPE", 1);
		userid =getIntent().getStringExtra("USER_ID");
		if(type==2){
			preGreetId +=getIntent().getStringExtra("GREET_ID");
		}
		initData();
	}
	
	private void initData(){
		title_text.setText("打招呼");
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		
		datas = new ArrayList<String>();
		datasList = new ArrayList<UserSiDict>();
		adapter = new ArrayAdapter(this, R.layout.activity_greet_item, R.id.greet_item_text, datas);
		greetList.setAdapter(adapter);
		dividerPager  = new DividerPage();
		// Kept equal to the 30 requested in loadData.
		dividerPager.setPerpagercount(30);
		
		loadData();
		
		greetList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				dividerPager.initIndex();
				// Resets the counter along with the index; loadedPages keeps its old count until
				// this reload succeeds.
				requestedPages=0;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!dividerPager.isEnd()) {
					dividerPager.indexPlus();
					// Counts each indexPlus so restorePageIndex can replay them.
					requestedPages++;
					loadData();
				} else {
					greetList.postDelayed(new Runnable() {
						@Override
						public void run() {
							greetList.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});
		
		greetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// a greet to the same user may be sent at most once per minute
				currentTime = Constants.getGreetTime(GreetActivity.this,userid);
				// A stored time of zero skips the wait check entirely.
				if(currentTime!=0){
					if( System.currentTimeMillis()- currentTime>60000){
						// position-1 skips the pull-to-refresh header row when indexing datasList.
						saveGreetContent(datasList.get(position-1));
					}else{
						PopToastCommon popToastCommon = new PopToastCommon(GreetActivity.this);
						popToastCommon.setText("1分钟内不能重复发送,请稍等!");
						popToastCommon.setIcon(R.drawable.icon_hello_popup_user);
						popToastCommon.show();
					}
				}else{
					saveGreetContent(datasList.get(position-1));
				}
				
			}
			
		});
		
	}
	
	private void loadData(){
		progressDialog.show();
		HttpAPI.listPageContentInfo(dividerPager.getIndex(),30, new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				greetList.onRefreshComplete();
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					// A "100" result marks the requested page as loaded, even when it comes back
					// empty.
					loadedPages = requestedPages;
					ArrayList<UserSiDict> pairInfos = (ArrayList<UserSiDict>) JSON.parseArray(resultBean.getData(), UserSiDict.class);
					if (pairInfos != null && pairInfos.size() > 0) {
						// A first-page result replaces all rows instead of appending.
						if (dividerPager.indexIsInit()) {
							 clearData();
						}
						dividerPager.setCurrentPageCount(pairInfos.size());
						
						datasList.addAll(pairInfos);
						// addContent rebuilds datas from all of datasList in the same order, so a
						// click position indexes both lists alike.
						addContent();
						adapter.notifyDataSetChanged();
						
					} else {
						
						dividerPager.setCurrentPageCount(0);
						// An empty first page empties the list; an empty later page keeps the rows
						// already shown.
						if (dividerPager.indexIsInit()) {
							clearData();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// Any other result code rolls the index back as a failure does.
					restorePageIndex();
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				greetList.onRefreshComplete();
				restorePageIndex();
			}
		});
	}
	
	/**
	 * Puts the page index back to the last page that loaded.
	 */
	private void restorePageIndex(){
		// Example: after two pull-ups have loaded, a third moves requestedPages to 3; if it fails,
		// requestedPages returns to 2 and the index is reset and advanced twice, landing on the
		// last loaded page.
		requestedPages = loadedPages;
		dividerPager.initIndex();
		for (int i = 0; i < loadedPages; i++) {
			dividerPager.indexPlus();
		}
	}
	
	public void saveGreetContent(UserSiDict	userSi){
		progressDialog.show();
		HttpAPI.saveGreetContent(userid,
				Constants.userId,
				""+userSi.getId(),
				userSi.getItemname(),
				type,
				preGreetId,
				new HttpCallBack() {
					
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
						if("100".equals(resultBean.getCode())){
							// The send time is cached per recipient only on success, so a failed
							// send does not start the one-minute wait.
							Constants.cacheGreetTime(GreetActivity.this, System.currentTimeMillis(), userid);
							PopToastCommon popToastCommon = new PopToastCommon(GreetActivity.this);
							popToastCommon.setText("你已经发送成功");
							popToastCommon.setIcon(R.drawable.icon_hello_popup_user);
							popToastCommon.show();
						}else{
							PopToastCommon popToastCommon = new PopToastCommon(GreetActivity.this);
							popToastCommon.setText("发送失败,请重新发送");
							popToastCommon.setIcon(R.drawable.incon_info_popover_error);
							popToastCommon.show();
						}
					}
					
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.dismiss();
						PopToastCommon popToastCommon = new PopToastCommon(GreetActivity.this);
						popToastCommon.setText("发送失败,请重新发送");
						popToastCommon.setIcon(R.drawable.incon_info_popover_error);
						popToastCommon.show();
					}
				});
	}
	
	/**
	 * Replaces datas with the item names of every entry in datasList.
	 */
	public void addContent(){
		if(datas!=null)datas.clear();
			if(datasList!=null){
				for(UserSiDict userSiDict:datasList){
					if(datas!=null){
						datas.add(userSiDict.getItemname());
					}
				}
			}
	}
	
	/**
	 * Empties both lists together so datas and datasList stay the same length.
	 */
	public void clearData(){
		if(datasList!=null)datasList.clear();
			if(datas!=null) datas.clear();
	}
}
