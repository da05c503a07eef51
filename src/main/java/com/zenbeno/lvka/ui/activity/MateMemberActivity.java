/*
 * Lists the members of one pairing group in a pull-to-refresh grid, loading 10 at a time, either
 * as the full list or filtered by a nickname search. Both request paths share mateMembers and the
 * page index in dividerPager. A first-page request must follow initIndex, because each callback
 * checks indexIsInit to choose between replacing the list and appending to it. Pulling down
 * reloads the first page and pulling up asks for the next one. Tapping an avatar opens that
 * member's profile, or the user's own page if the member is the current user.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.MateEngine;
import com.zenbeno.lvka.entity.PairGroupMember;
import com.zenbeno.lvka.entity.PairGroupMemberVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 结伴成员Activity
 *
 */
public class MateMemberActivity extends BaseActivity{
    private ImageView title_back;
    private TextView title_text;
    /**
     * Holds the group whose members are listed; it is read from the "groupid" intent extra and
     * sent with every request.
     */
    private String groupid;
    private PullToRefreshGridView staggeredGridView;
    /**
     * Holds the members gathered across loaded pages. After the first setData the adapter holds
     * this same list, so clearing it and notifying the adapter empties the grid.
     */
    private List<PairGroupMember> mateMembers;

    private TribeThirdAdapter memberAdapter;
    /**
     * Tracks the page index for both the full list and the search: initIndex goes back to the
     * first page and indexPlus advances it.
     */
    private DividerPage dividerPager;
    private EditText search_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mate_member);

        initView();
        initData();
        
    }
    private void initView(){
    	title_back=(ImageView) findViewById(R.id.title_back);
        title_text=(TextView) findViewById(R.id.title_text);
        search_et=(EditText) findViewById(R.id.search_et);
        staggeredGridView=(PullToRefreshGridView) findViewById(R.id.staggeredGridView);
        // BOTH turns on pull-down, which reloads from the first page, and pull-up, which loads the
        // next page.
        staggeredGridView.setMode(PullToRefreshBase.Mode.BOTH);
    	
        mateMembers=new ArrayList<PairGroupMember>();
        memberAdapter = new TribeThirdAdapter(this);
		dividerPager = new DividerPage();//控制分页  
		staggeredGridView.setAdapter(memberAdapter);
    }
    
    private void initData(){
    	groupid = getIntent().getStringExtra("groupid");
    	title_back.setOnClickListener(this);
    	
    	//搜索监听
    	search_et.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the key-down of Enter, so one press starts one search, and a blank
				// query only shows a toast.
				if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
					String content=search_et.getText().toString().trim();
					if(content==null||content.equals("")){
						PromptManager.showToast(MateMemberActivity.this, "搜索内容不能为空!");
					}else{
						// Old results are cleared and the index reset before the search, because
						// search appends unless the index is at the first page.
						mateMembers.clear();
						memberAdapter.notifyDataSetChanged();
						dividerPager.initIndex();
						search(content);
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// it.
				return false;
			}
		});
    	//第一次进入，默认获取结伴列表全部数据
		getMember();
		//刷新回调
		staggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			// Reloads the first page of the mode the search box implies: blank text means the full
			// list, and any other text means the nickname search.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 根据当前的界面来加载相应的数据
				String content = search_et.getText().toString().trim();
				// For the plain list the old items are not cleared here. getMember replaces them
				// with the first page, or clears them if it returns no member.
				dividerPager.initIndex();
				if (content == null || content.equals("")) {
					getMember();
				} else {
					mateMembers.clear();
					memberAdapter.notifyDataSetChanged();
					search(content);
				}
			}

			// Asks for the next page only while dividerPager does not report the end. The
			// indicator is closed here at once, even when no request was sent.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String content = search_et.getText().toString().trim();
				if (content == null || content.equals("")) {
					if (!dividerPager.isEnd()) {
						dividerPager.indexPlus();
						 getMember();
					}
				} else {
					if (!dividerPager.isEnd()) {
						dividerPager.indexPlus();
						search(content);
					}
				}
				staggeredGridView.onRefreshComplete();
			}
		});

    }
    /**
     * 获取结伴成员
     */
    public void getMember() {
	// 加载结伴数据
	progressDialog.show();
	// 加载当前页，每页10条
	BeanFactory
		.getImpl(MateEngine.class)
		.listPagePairGroupMemberInfo(this, groupid, dividerPager.getIndex(), 10,
				new HttpCallBack() {

					// Only result code "100" counts as success, and its data is an object that
					// wraps the member list. On the first page the loaded list replaces the old
					// one, and on later pages it is appended. Any other code, or an empty page,
					// records a page count of zero in dividerPager.
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						staggeredGridView.onRefreshComplete();
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);

						if ("100".equals(resultBean.getCode())) {

							PairGroupMemberVO pairGroupMemberVO = JSON
									.parseObject(resultBean.getData(),
											PairGroupMemberVO.class);
							List<PairGroupMember> pairMembers = pairGroupMemberVO
									.getPairGroupMemberList();
							// 集合不为空数据存进List，为空不加，根据条数显示无结果
							if (pairMembers != null && pairMembers.size() > 0) {
								if (dividerPager.indexIsInit()) {
									mateMembers.clear();
								}
								dividerPager.setCurrentPageCount(pairMembers.size());
								mateMembers.addAll(pairMembers);
								memberAdapter.setData(mateMembers);
							} else {
								// An empty first page clears the grid, so a stale list is not left
								// after a pull-down, while an empty later page keeps the items
								// already loaded.
								dividerPager.setCurrentPageCount(0);
								if (dividerPager.indexIsInit()) {
									mateMembers.clear();
									memberAdapter.notifyDataSetChanged();
								}
							}

						} else {
							dividerPager.setCurrentPageCount(0);
						}

					}

					// On failure the page count is set to zero and both the dialog and the refresh
					// indicator are closed; the items already shown stay.
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.dismiss();
						dividerPager.setCurrentPageCount(0);
						staggeredGridView.onRefreshComplete();
					}

				});
    }
    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		}
	}
    /**
     * Searches the group's members by nickname, 10 per page at the current index. Unlike
     * getMember, the data here is a plain JSON array of members. An empty result does not clear
     * the list, so callers clear it themselves before a first-page search.
     */
    public void search(String nickname){
    	 progressDialog.show();
    	 BeanFactory.getImpl(MateEngine.class).getPairGroupMemberByNickName(this, groupid, nickname, dividerPager.getIndex(), 10, new HttpCallBack() {

    		@Override
    		public void onSuccess(String t) {
    			super.onSuccess(t);
    			progressDialog.dismiss();
    			staggeredGridView.onRefreshComplete();

    			ResultBean resultBean = JSON.parseObject(t, ResultBean.class);

    			if ("100".equals(resultBean.getCode())) {
    				
    				List<PairGroupMember> pairMembers=  JSON.parseArray(resultBean.getData(), PairGroupMember.class);
					// 集合不为空数据存进List，为空不加，根据条数显示无结果
					if (pairMembers != null && pairMembers.size() > 0) {
						if (dividerPager.indexIsInit()) {
							mateMembers.clear();
						}
						dividerPager.setCurrentPageCount(pairMembers.size());
						mateMembers.addAll(pairMembers);
						memberAdapter.setData(mateMembers);
					} else {
						dividerPager.setCurrentPageCount(0);
					}

    			} else {
    				dividerPager.setCurrentPageCount(0);
    			}
    		}

    		@Override
    		public void onFailure(int errorNo, String strMsg) {
    			super.onFailure(errorNo, strMsg);
    			dividerPager.setCurrentPageCount(0);
    			progressDialog.dismiss();
    			staggeredGridView.onRefreshComplete();
    		}

    	});
    }
	/**
	 * Shows each member's avatar and nickname in the grid and opens the member's page when the
	 * avatar is tapped.
	 */
	class TribeThirdAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<PairGroupMember> list;
		
		public TribeThirdAdapter(Context context) {
			// The field is always null at this point, so the adapter starts with an empty list and
			// getCount returns 0 until setData is called.
			if (list == null){
				list = new ArrayList<PairGroupMember>();
			}
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		
		/**
		 * Keeps the given list by reference, without copying it, and then redraws the grid.
		 */
		public void setData(List<PairGroupMember> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position also serves as the item id.
			return position;
		}

		class ViewHolder {
			public RoundedImageView img_hear;
			public TextView tvName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its views are cached in a ViewHolder tag, while a recycled
			// row reuses its cached views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_trib_frist, null);
				holder.img_hear = (RoundedImageView) convertView
						.findViewById(R.id.img_hear);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PairGroupMember bean = list.get(position);
			//加载头像
			Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getMemberHeadimgPath())).into(holder.img_hear);
			holder.tvName.setText(bean.getMemberNickname());
			// A new listener is set on every bind, so a tap opens the member at this position and
			// not the member the recycled view showed before.
			holder.img_hear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					// A member whose id equals Constants.userId opens MyActivity, and any other
					// member opens PersonalInfoActivity with their "userid" as an extra.
					if(!bean.getMemberuserid().equals(Constants.userId)){
						intent.setClass(context, PersonalInfoActivity.class);
						intent.putExtra("userid", bean.getMemberuserid());
					}else{
						intent.setClass(context, MyActivity.class);
					}
					context.startActivity(intent);
				}
			});

			return convertView;
		}
	}
}
