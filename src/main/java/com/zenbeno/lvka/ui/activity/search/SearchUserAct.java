/*
 * Searches users by keyword and, until the first search, shows a panel of up to six suggested
 * users who are not yet followed, with a follow button on each row and one button to follow them
 * all. Pressing Enter or pulling down resets dividerPage and searches from the first page; pulling
 * up advances the page only when dividerPage.isEnd() is false. search() swaps the suggestion panel
 * for the results scroll view and clears stale rows. searchUser() then fills users ten at a time
 * and rebinds the results list. The suggestion panel pages through unAttentedPager with
 * getUnattenedUser(), and batchGzUserHandle() and the per-row button update the isGz flags shown
 * in it.
 */
package com.zenbeno.lvka.ui.activity.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.photo.AnimationUtils;
import com.zenbeno.lvka.wigdet.ListViewForScrollView;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 搜索活动
 */
public class SearchUserAct extends BaseActivity {
	/**
	 * Panel of suggested users who are not yet followed; it stays visible until the first
	 * non-empty search replaces it with index_scroll.
	 */
	private RelativeLayout attention_rl;
	private Button btn_all_attention;
	private ImageView btn_next_attention;
	private PullToRefreshScrollView index_scroll;
	private EditText search_content;
	private DividerPage dividerPage; // 分页
	/**
	 * Search results; the same list object is handed to every SearchUserAdapter built over it.
	 */
	private ArrayList<UserVO> users;
	private ListViewForScrollView search_user_list;
	private SearchUserAdapter searchUserAdapter;
	private ListView user_attention;
	private int unAttentedPager = 1; // 未关注用户页数
	private UnAttentionedUserAdapter unAttentionedUserAdapter;
	/**
	 * Replaced by the list parsed from each page of suggestions, so this field and the adapter
	 * both point at the page on screen.
	 */
	private List<User> unAttenedUsers;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);

		index_scroll = (PullToRefreshScrollView) findViewById(R.id.index_scorll);
		index_scroll.setMode(PullToRefreshBase.Mode.BOTH);

		search_content = (EditText) findViewById(R.id.search_content);
		search_user_list = (ListViewForScrollView) findViewById(R.id.search_user_list);
		users = new ArrayList<UserVO>();
		dividerPage = new DividerPage();
		searchUserAdapter = new SearchUserAdapter(this, users, R.layout.fragment_search_user_item);
		search_user_list.setAdapter(searchUserAdapter);
		attention_rl = (RelativeLayout) findViewById(R.id.attention_rl);
		btn_all_attention = (Button) findViewById(R.id.btn_all_attention);
		user_attention = (ListView) findViewById(R.id.user_attention);
		btn_next_attention = (ImageView) findViewById(R.id.btn_next_attention);
		btn_all_attention.setOnClickListener(this);
		// Results stay hidden and the suggestion panel stays shown until search() swaps them.
		index_scroll.setVisibility(View.GONE);
		attention_rl.setVisibility(View.VISIBLE);
		btn_next_attention.setOnClickListener(this);

		loading = new ProgressDialog(this);
		loading.setMessage("正在请求!");
		loading.setCanceledOnTouchOutside(false);

		initData();
	}

	public void initData() {
		// Suggestions are requested as soon as the screen opens, starting at unAttentedPager 1.
		getUnattenedUser();
		search_content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					dividerPage.initIndex();
					search();
				}
				return false;

			}

		});
		search_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// position indexes straight into users, the list behind search_user_list.
				String uid = users.get(position).getId();
				// Tapping your own entry opens MyActivity; tapping anyone else opens
				// PersonalInfoActivity with the id in the "userid" extra.
				if (!uid.equals(Constants.userId)) {
					Intent intent = new Intent(SearchUserAct.this,PersonalInfoActivity.class);
					intent.putExtra("userid",uid);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchUserAct.this,MyActivity.class);
					startActivity(intent);
				}
			}
		});
		index_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				dividerPage.initIndex();
				search();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (!dividerPage.isEnd()) {
					dividerPage.indexPlus();
					search();
				} else {
					// At the last page no request is sent, so the pull-up indicator is closed here
					// after one second.
					index_scroll.postDelayed(new Runnable() {

						@Override
						public void run() {
							index_scroll.onRefreshComplete();
						}
					}, 1000L);
				}

			}

		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_next_attention :
				// Empties the current suggestions so the list is blank while the next page loads.
				if (unAttenedUsers != null && unAttenedUsers.size() > 0) {
					unAttenedUsers.clear();
					if (unAttentionedUserAdapter != null) {
						unAttentionedUserAdapter.notifyDataSetChanged();
					}
				}
				// Moves to the next suggestion page; getUnattenedUser() wraps this back to 1 when
				// a page comes back empty.
				unAttentedPager ++ ;
				getUnattenedUser();
				break;
			case R.id.btn_all_attention :
				batchGzUserHandle();
				break;
		}
	}

	private void search() {
		String search = search_content.getText().toString().trim();
		// A non-empty keyword switches from the suggestion panel to the results scroll view before
		// the request returns.
		if (search != null && !search.equals("")) {
			search_user_list.setVisibility(View.VISIBLE);
			searchUser(search);
			index_scroll.setVisibility(View.VISIBLE);
			attention_rl.setVisibility(View.GONE);
		} else {
			PromptManager.showToast(SearchUserAct.this, "输入内容不能为空!");
			// No request is sent for blank input, so the pull indicator has to be closed here.
			index_scroll.onRefreshComplete();
		}
		// On a fresh search the old results are cleared right away, while the request from
		// searchUser() is still pending; a pull-up keeps them so the next page can be appended.
		if (dividerPage.indexIsInit() && users != null && users.size() > 0) {
			users.clear();
			if (searchUserAdapter != null) {
				searchUserAdapter.notifyDataSetChanged();
			}
		}
		CommonUtil.closeKeyBoard(SearchUserAct.this, search_content);
	}

	private void searchUser(String content) {
		// Sends the current user id, the keyword, the current dividerPage index and a page size of
		// 10.
		HttpAPI.findUser(Constants.userId, content, dividerPage.getIndex(), 10, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				index_scroll.onRefreshComplete();
				Logs.i(tag,t);
				ResultBean bean = JSON.parseObject(t,ResultBean.class);
				if ("100".equals(bean.getCode())) {
					ArrayList<UserVO> userVOs = (ArrayList<UserVO>) JSON.parseArray(bean.getData(),UserVO.class);
					if (userVOs != null && userVOs.size() > 0) {
						dividerPage.setCurrentPageCount(userVOs.size());
						// The callback clears again on a fresh search, so a first page replaces
						// any rows added in the meantime instead of stacking on them.
						if (dividerPage.indexIsInit() && users.size() > 0) {
							users.clear();
						}
						users.addAll(userVOs);
						// For every non-empty page, a new adapter is built over the same users
						// list and attached, instead of calling notifyDataSetChanged().
						searchUserAdapter = new SearchUserAdapter(SearchUserAct.this, users, R.layout.fragment_search_user_item);
						search_user_list.setAdapter(searchUserAdapter);
					} else {
						dividerPage.setCurrentPageCount(0);
						// An empty later page keeps the rows shown and gives no message; only an
						// empty first page shows the not-found message.
						if (dividerPage.indexIsInit()) PromptManager.showToast(SearchUserAct.this, "没有找到您搜索的数据!");
					}
				} else {
					// Any code other than "100" steps the page index back by one, so after a
					// pull-up the next pull-up requests the same page again.
					dividerPage.indexMinus();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				dividerPage.indexMinus();
				index_scroll.onRefreshComplete();
			}
		});
	}
	
	private void loadUnattened() {
		// Spins the next-page button without end, one turn per 500 ms, until clearLoad() runs in
		// either callback of getUnattenedUser().
		RotateAnimation rotate = AnimationUtils.getRotateAnimationByCenter(500L);
		rotate.setRepeatCount(Animation.INFINITE);
		btn_next_attention.startAnimation(rotate);
	}
	
	private void clearLoad () {
		btn_next_attention.clearAnimation();
	}
	
	/**
	 * Binds each search result row: the avatar from the user's head image path under a fixed
	 * server prefix, then the nickname.
	 */
	class SearchUserAdapter extends MyBaseAdapter {
		private List<UserVO> users;

		public SearchUserAdapter(Context context, List list, int layoutRes) {
			super(SearchUserAct.this, list, layoutRes);
			this.users = list;
		}

		@Override
		public void showView(ViewHolder viewHolder, List datas, int position) {
			RoundedImageView img = (RoundedImageView) viewHolder.getView(R.id.search_item_user_img);
			TextView text = (TextView) viewHolder.getView(R.id.search_item_user_nickname);
			UserVO user = (UserVO) datas.get(position);
			// 显示头像
			ImageLoaderUtils.display(Utility.getHeadThImage("http://203.0.113.10:8899" + user.getHeadimgPath()), img);
			// 显示昵称
			text.setText(user.getNickname());
		}
	}
	
	/**
	 * Binds a suggestion row with an avatar, a nickname and a follow button whose look depends on
	 * isGz(), and wires up the button and avatar taps.
	 */
	class UnAttentionedUserAdapter extends MyBaseAdapter {
		private List<User> users;

		public UnAttentionedUserAdapter(Context context, List list, int layoutRes) {
			super(SearchUserAct.this, list, layoutRes);
			this.users = list;
		}

		@Override
		public void showView(ViewHolder viewHolder, List datas, int position) {
			RoundedImageView img = (RoundedImageView) viewHolder.getView(R.id.search_item_user_img);
			TextView text = (TextView) viewHolder.getView(R.id.search_item_user_nickname);
			ImageView attention = (ImageView) viewHolder.getView(R.id.search_item_user_attention);
			final User user = (User) datas.get(position);
			ImageLoaderUtils.display(Utility.getHeadThImage("http://203.0.113.10:8899" + user.getHeadimgPath()), img);

			text.setText(user.getNickname());
			// When isGz() is true the row shows the followed icon and background; when false it
			// shows the add icon.
			if (user.isGz()) {
				attention.setBackgroundResource(R.drawable.search_retangle_btn_bg);
				attention.setImageResource(R.drawable.ic_added_friend);
			} else {
				attention.setBackgroundResource(R.drawable.search_retangle_btn_bg2);
				attention.setImageResource(R.drawable.ic_add_a);
			}
			attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loading.show();
					// Sends the shown user's id with the current user's id; the shared loading
					// dialog blocks touches outside it until either callback dismisses it.
					HttpAPI.saveUserFans(user.getId(), Constants.userId, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							loading.dismiss();
							ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
							if (resultBean.getCode().equals("100")) {
								// 关注成功
								for (User user1 : unAttenedUsers) {
									// Finds the entry with the same id in unAttenedUsers, sets its
									// follow flag to the opposite of the captured user's value,
									// and then redraws the rows.
									if (user.getId().equals(user1.getId())) {
										user1.setGz(!user.isGz());
										break;
									}
								}
								notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							loading.dismiss();
						}
					});
				}
			});
			// An avatar tap follows the same own-profile rule as a tap on a search result.
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!user.getId().equals(Constants.userId)) {
						Intent intent = new Intent(SearchUserAct.this,PersonalInfoActivity.class);
						intent.putExtra("userid",user.getId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(SearchUserAct.this,MyActivity.class);
						startActivity(intent);
					}
				}
			});

		}
	}
	
	/**
	 * 获取未关注的好友
	 */
	public void getUnattenedUser() {
		// Starts the button spin before the request; both callbacks stop it.
		loadUnattened();
		// The page number and page size are sent as strings, so each page holds at most six
		// suggestions.
		BeanFactory.getImpl(IndexEngine.class).listPageNotGzUser(this, Constants.userId, "" + unAttentedPager, "6", new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				clearLoad();
				ResultBean bean = JSON.parseObject(t,ResultBean.class);
				if ("100".equals(bean.getCode())) {
					ArrayList<User> userVOs = (ArrayList<User>) JSON.parseArray(bean.getData(),User.class);
					if (userVOs != null && userVOs.size() > 0) {
						// A non-empty page replaces the list outright, and a new adapter is
						// attached to user_attention.
						unAttenedUsers = userVOs;
						unAttentionedUserAdapter = new UnAttentionedUserAdapter(SearchUserAct.this, unAttenedUsers, R.layout.fragment_search_attention_item);
						user_attention.setAdapter(unAttentionedUserAdapter);
					} else {
						// An empty page after the first wraps around: if pages 1 and 2 return data
						// and page 3 is empty, unAttentedPager resets to 1 and page 1 is requested
						// again. An empty page 1 stops here, which ends the recursion.
						if (unAttentedPager != 1) {
							if (unAttenedUsers != null && unAttenedUsers.size() > 0)
								unAttenedUsers.clear();
							unAttentedPager = 1;
							getUnattenedUser();
						}
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				clearLoad();
			}
		});
	}
	
	/**
	 * 批量关注好友
	 */
	public void batchGzUserHandle() {
		// Collects the ids of suggestions not yet followed into {"useridList": [...]} and sends
		// them in a single request.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (unAttenedUsers != null && unAttenedUsers.size() > 0) {
			for (User user : unAttenedUsers) {
				if (!user.isGz()) {
					jsonArray.put(user.getId());
				}
			}
			// If every shown user is already followed, nothing is sent and a message is shown
			// instead.
			if (jsonArray.length() > 0) {
				// JSONObject.put declares JSONException, so building the body and sending the
				// request both sit inside this try.
				try {
					jsonObject.put("useridList", jsonArray);
					loading.show();
					HttpAPI.batchGzUserHandle(Constants.userId, jsonObject.toString(), new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							loading.dismiss();
							ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
							if (resultBean.getCode().equals("100")) {
								// 关注成功
								for (User user : unAttenedUsers) {
									// On success every suggestion on the page is marked as
									// followed, and the rows redraw with the followed icon.
									user.setGz(true);
								}
								unAttentionedUserAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							loading.dismiss();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				PromptManager.showToast(this, "没有需关注的人");
			}
		} else {
			PromptManager.showToast(this, "没有需关注的人");
		}
	}
}
