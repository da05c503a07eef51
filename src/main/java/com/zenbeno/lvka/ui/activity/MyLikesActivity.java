/*
 * Lists UserSiLike records in a pull-to-refresh view, fetched ten per page through HttpAPI into
 * mLikes, which MyLikeAdapter renders. Pull-down resets dividerPage and reloads page one,
 * replacing the rows; pull-up advances the page index and appends, until dividerPage reports the
 * end. Rows and taps branch on the same two flags: a state of 1 or an isMember of 1 shows the
 * other user's head image and nickname, otherwise the row stays anonymous and a tap offers the
 * AssociatorActivity screen. From a revealed popup the user can open chat, open the profile, or
 * call saveData for that user.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSiLike;
import com.zenbeno.lvka.ui.activity.mine.AssociatorActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.popupwindow.LikeLikeOpenVip;
import com.zenbeno.lvka.wigdet.popupwindow.LikeLikeOpenedVip;
import com.zenbeno.lvka.wigdet.popupwindow.LikeLikeSend;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class MyLikesActivity extends BaseActivity {
	
	private LinearLayout title_back;
	private TextView title_text;
	private PullToRefreshListView greetList;
	private MyLikeAdapter adapter;
	/**
	 * Backing list shared with the adapter; loadData clears and fills it in place and then
	 * notifies, so it must stay the same instance the adapter was given.
	 */
	private List<UserSiLike> mLikes;
	/**
	 * Page cursor shared by the refresh callbacks and loadData, whose index is sent as the page
	 * number.
	 */
	private DividerPage dividerPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_likes);
		title_back = (LinearLayout) findViewById(R.id.back_layout);
		title_text = (TextView) findViewById(R.id.title_tv);
		greetList  = (PullToRefreshListView) findViewById(R.id.greet_list);
		// BOTH enables pull-down and pull-up, which drive the two callbacks of the
		// OnRefreshListener2 set in initData.
		greetList.setMode(PullToRefreshBase.Mode.BOTH);
		// initData needs the views found above and ends by requesting the first page.
		initData();
	}
	
	private void initData(){
		title_text.setText("偷偷喜欢你");
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		dividerPage = new DividerPage();
		mLikes = new ArrayList<>();
		adapter = new MyLikeAdapter(MyLikesActivity.this, mLikes, R.layout.activity_my_likes_item);
		greetList.setAdapter(adapter);
		greetList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the index first makes loadData clear mLikes when the response arrives,
				// so the fresh first page replaces the old rows instead of being appended to them.
				dividerPage.initIndex();
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!dividerPage.isEnd()){
					dividerPage.indexPlus();
					loadData();
				}else{
					// No request is sent on this path, so nothing else would end the pull-up; the
					// delayed call stops the indicator after one second.
					greetList.postDelayed(new Runnable() {
						@Override
						public void run() {
							greetList.onRefreshComplete();
						}
					},1000);
				}
			}
		});
		
		// list positions are offset by one for the pull-to-refresh header
		greetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
				// A state of 1 shows the revealed popup straight away, with no server call first.
				if(mLikes.get(position-1).getState() == 1){
					final LikeLikeOpenedVip openedVip = new LikeLikeOpenedVip(MyLikesActivity.this);
					ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899"+mLikes.get(position-1).getXhUserHeadImgPath()), openedVip.like_user_img);
					openedVip.like_user_head.setText(mLikes.get(position-1).getXhUserNickname());
					openedVip.btn_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openedVip.dismiss();
							JumpService.getInstance().jumpToChat(MyLikesActivity.this, mLikes.get(position-1).getXhUserid(),mLikes.get(position-1).getXhUserNickname(), "http://203.0.113.10:8899"+mLikes.get(position-1).getXhUserHeadImgPath());
						}
					});
					openedVip.btn_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openedVip.dismiss();
							saveData(mLikes.get(position-1));
						}
					});
					openedVip.like_user_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							JumpService.getInstance().jumpToUserInfo(MyLikesActivity.this, mLikes.get(position-1).getXhUserid());
						}
					});
					openedVip.show();
				}else if(mLikes.get(position-1).getIsMember() == 1){
					// With only isMember at 1, modifyState sends this like's id before the same
					// revealed popup as above is shown; the popup does not wait for its response.
					modifyState(mLikes.get(position-1).getId());
					final LikeLikeOpenedVip openedVip = new LikeLikeOpenedVip(MyLikesActivity.this);
					ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899"+mLikes.get(position-1).getXhUserHeadImgPath()), openedVip.like_user_img);
					openedVip.like_user_head.setText(mLikes.get(position-1).getXhUserNickname());
					openedVip.btn_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openedVip.dismiss();
							JumpService.getInstance().jumpToChat(MyLikesActivity.this, mLikes.get(position-1).getXhUserid(),mLikes.get(position-1).getXhUserNickname(), "http://203.0.113.10:8899"+mLikes.get(position-1).getXhUserHeadImgPath());
						}
					});
					openedVip.btn_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openedVip.dismiss();
							saveData(mLikes.get(position-1));
						}
					});
					openedVip.like_user_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							JumpService.getInstance().jumpToUserInfo(MyLikesActivity.this, mLikes.get(position-1).getXhUserid());
						}
					});
					openedVip.show();
				}else{
					// Neither flag is 1, so the other user stays hidden and the popup's only
					// action leads to AssociatorActivity.
					final LikeLikeOpenVip openVip = new LikeLikeOpenVip(MyLikesActivity.this);
					openVip.btn_submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openVip.dismiss();
							JumpService.getInstance().jumpToTarget(MyLikesActivity.this, AssociatorActivity.class);
						}
					});
					openVip.show();
				}
			}
		});
		loadData();
	}
	
	/**
	 * Sends the like's id to HttpAPI.modifyUserSiLikeByPro; nothing on this screen changes on its
	 * response.
	 */
	public void modifyState(String preLikeId) {
		HttpAPI.modifyUserSiLikeByPro(preLikeId, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if("100".equals(JSON.parseObject(t, ResultBean.class).getCode())){
					
				}
			}
		});
	}
	
	/**
	 * Binds one UserSiLike per row with the same state and isMember rule as the click handler, so
	 * a row that shows a user also opens the revealed popup.
	 */
	class MyLikeAdapter extends MyBaseAdapter{

		public MyLikeAdapter(Context context, List list, int id) {
			super(context, list, id);
		}

		@Override
		public void showView(MyBaseAdapter.ViewHolder viewHolder, List datas, int position) {
			final UserSiLike userSiLike = (UserSiLike) datas.get(position);
			RoundedImageView like_item_user_img = (RoundedImageView) viewHolder.getView(R.id.like_item_user_img);

			TextView mate_chat_item_name = (TextView) viewHolder.getView(R.id.mate_chat_item_name);
			TextView like_item_date = (TextView) viewHolder.getView(R.id.like_item_date);
			TextView view = (TextView) viewHolder.getView(R.id.like_item_item_content);
			// Caps the name at a third of the screen width, e.g. 360 px on a 1080 px wide screen.
			mate_chat_item_name.setMaxWidth(CommonUtil.getScreenWidth(MyLikesActivity.this)/3);
			if(userSiLike.getState() == 1){
				ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899"+userSiLike.getXhUserHeadImgPath()), like_item_user_img);
				mate_chat_item_name.setText(userSiLike.getXhUserNickname());

				like_item_user_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JumpService.getInstance().jumpToUserInfo(MyLikesActivity.this, userSiLike.getXhUserid());
					}
				});
			}else if(userSiLike.getIsMember() == 1){
				ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899"+userSiLike.getXhUserHeadImgPath()), like_item_user_img);
				mate_chat_item_name.setText(userSiLike.getXhUserNickname());
				like_item_user_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JumpService.getInstance().jumpToUserInfo(MyLikesActivity.this, userSiLike.getXhUserid());
					}
				});
			}else{
				// Hidden rows show a fixed placeholder image and a generic name instead of the
				// user's own.
				like_item_user_img.setImageResource(R.drawable.icon_secret_love);
				mate_chat_item_name.setText("有人");
				// Setting a listener even here replaces one left by a revealed row if this item
				// view is reused, so tapping a hidden row's image opens no profile.
				like_item_user_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}
			// The creation time is converted to a string and then formatted by
			// Utility.getCommentTime; this runs for every branch.
			like_item_date.setText(Utility.getCommentTime(Utility.ConverToString(userSiLike.getCreatetime())));
		}
	}
	
	/**
	 * Sends the given user's id to HttpAPI.saveUserLikeInfo behind the progress dialog, which is
	 * dismissed on both success and failure.
	 */
	private void saveData(UserSiLike userLike) {
		progressDialog.show();
		HttpAPI.saveUserLikeInfo(userLike.getXhUserid(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				// Code 100 shows the LikeLikeSend popup and code 102 shows the server's message;
				// any other code only closes the dialog.
				if("100".equals(resultBean.getCode())){
					final LikeLikeSend likeSend = new LikeLikeSend(MyLikesActivity.this);
					likeSend.show();
				}else if("102".equals(resultBean.getCode())){
					PromptManager.showToast(MyLikesActivity.this,resultBean.getMsg());
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
			}
		});
	}
	
	/**
	 * Requests page dividerPage.getIndex() with a size of 10; both callbacks end the progress
	 * dialog and the refresh indicator so neither stays on screen.
	 */
	private void loadData(){
		progressDialog.show();
		HttpAPI.listPageUserSiLikeInfo(dividerPage.getIndex(), 10, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				greetList.onRefreshComplete();
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if("100".equals(resultBean.getCode())){
					ArrayList<UserSiLike> pairInfos = (ArrayList<UserSiLike>) JSON.parseArray(resultBean.getData(), UserSiLike.class);
					if(pairInfos != null && pairInfos.size() > 0){
						// The page's item count is reported to dividerPage, which the pull-up
						// handler consults through isEnd.
						dividerPage.setCurrentPageCount(pairInfos.size());
						// Only a reset index clears mLikes, so a pull-down result replaces the
						// rows and a pull-up result is appended after them.
						if(dividerPage.indexIsInit()){
							mLikes.clear();
						}
						mLikes.addAll(pairInfos);
						adapter.notifyDataSetChanged();
					}else{
						// An empty page reports a count of zero and leaves the current rows as
						// they are.
						dividerPage.setCurrentPageCount(0);
					}
				}else{
					// A code other than 100 is treated like an empty page: count zero, rows
					// unchanged.
					dividerPage.setCurrentPageCount(0);
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				greetList.onRefreshComplete();
			}
		});
	} 
}
