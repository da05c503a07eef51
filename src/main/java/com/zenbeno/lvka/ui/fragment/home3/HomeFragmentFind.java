/*
 * Builds the home discovery screen: a gallery of ranked users for the current city or country at
 * the top, and below it a pull-to-refresh feed of sign posts that switches between a choice tab
 * and a friend tab, plus a list of suggested users and an app update check. initView inflates the
 * layout, binds each list to an adapter that shares its data list, and starts the version check;
 * initData sets the location label, wires the listeners and loads the first choice page. onResume
 * and OnLocationSuccess reload the gallery from its first page. Each feed has its own DividerPage
 * counter: it is reset with initIndex before a first-page load and advanced with indexPlus before
 * an append, and stateType decides which feed a pull gesture reloads. Location is read from and
 * written to the shared Constants.COUNTRY and Constants.CITY, and server replies are treated as
 * successful when their code is 100.
 */
package com.zenbeno.lvka.ui.fragment.home3;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.AppVersion;
import com.zenbeno.lvka.entity.GoodsVO;
import com.zenbeno.lvka.entity.PoiGroupBl;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.entity.index.IndexTopEntity;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.Arts.MyArts;
import com.zenbeno.lvka.ui.activity.Arts.MyVIPArts;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.ui.activity.HotActivity.ActExerciseList;
import com.zenbeno.lvka.ui.activity.MateActivity;
import com.zenbeno.lvka.ui.activity.facescore.FaceScoreMainAct;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.ui.activity.meet.MeetLocationAct;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.activity.search.SearchUserAct;
import com.zenbeno.lvka.ui.activity.tribe.TribeActivity1;
import com.zenbeno.lvka.ui.adapter.home.IndexAdapterNew;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.wigdet.ForScrollListView;
import com.zenbeno.lvka.wigdet.GalleryFlow;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 首页找的Fragment
 *
 */
public class HomeFragmentFind extends MyFragment implements
		HomePagerActivity.LocationCallBack {
	private int screenW;
	private int screenH;

	private GalleryFlow home_pager_head;
	/**
	 * The gallery adapter is given this same list instance, so getUsers clears and fills it in
	 * place and then notifies the adapter rather than replacing the list.
	 */
	List<UserFootMarkVO> users;
	private GalleryImageAdapter adapter;
	/**
	 * Separate page counters for the gallery, the choice feed and the friend feed, so paging one
	 * list never moves another.
	 */
	private DividerPage pageUser;
	private DividerPage pageChoice;
	private DividerPage pageFriend;

	private ForScrollListView index_sign_list_choice;
	/**
	 * Shared with choiceAdapter; the item click handler indexes into this list, so adapter
	 * positions and list positions stay the same.
	 */
	private List<PoiSignVO> choiceData;
	private IndexAdapterNew choiceAdapter;

	private ForScrollListView index_sign_list_friend;
	private List<PoiSignVO> friendData;
	private IndexAdapterNew friendAdapter;

	private TextView choice_state;
	private TextView friend_state;
	private LinearLayout ll_friend_state;

	/**
	 * Indicator views under the two tab labels; exactly one of them is made visible when a tab is
	 * chosen.
	 */
	private View select_choice, select_friend;

	/**
	 * Shared spinner for the gallery paging, tribe lookup and version check. pd is the separate
	 * horizontal bar used only while the update APK downloads.
	 */
	protected ProgressDialog progressDialog;
	protected ProgressDialog pd;// 带进度条进度

	private RelativeLayout index_friend, index_meet, index_face_score,
			index_activity, index_cp, index_arts;
	private TextView index_count, index_light_address, index_light_time,
			home_index_nickname, search_hint;
	private RelativeLayout index_tribe, rl_search;
	/**
	 * Position of the gallery item currently selected. getView draws that item enlarged, and the
	 * click handler uses it to tell a tap on the selected user from a tap on another user.
	 */
	public int selectNum = 0;

	public static boolean isLocationSuccessed = false;

	/** 用户分析关注 **/
	private RelativeLayout un_attention_tip;
	private ForScrollListView user_attention;
	private HomeUnAttenedUserAdapter unAttentionedUserAdapter;
	private List<User> unAttenedUsers;
	/**
	 * Page number sent to listPageNotGzUser; getUnattenedUser resets it to 1 when a later page
	 * comes back empty.
	 */
	private int unAttentedPager = 1;
	private PullToRefreshScrollView index_scorll;
	private TextView home_address;
	private TextView tv_hot_address;
	private ImageView earth_img;
	private LinearLayout index_footer;

	@Override
	public View initView(LayoutInflater inflater) {
		// Builds every view, adapter and page counter that initData and the loaders use later, so
		// this must run before them.
		view = inflater.inflate(R.layout.fragment_home_find, null);

		index_scorll = (PullToRefreshScrollView) view
				.findViewById(R.id.index_scorll);
		// BOTH enables pull-down and pull-up gestures, which the OnRefreshListener2 set in
		// initData maps to reload and load-more.
		index_scorll.setMode(PullToRefreshBase.Mode.BOTH);

		index_footer = (LinearLayout) view.findViewById(R.id.index_footer);// 底部布局
		home_pager_head = (GalleryFlow) findViewById(R.id.home_pager_head);
		// The gallery and the lists sit inside the scroll view and are made non-focusable so they
		// do not take focus there.
		home_pager_head.setFocusable(false);
		index_friend = (RelativeLayout) findViewById(R.id.index_friend);
		index_meet = (RelativeLayout) findViewById(R.id.index_meet);
		index_face_score = (RelativeLayout) findViewById(R.id.index_face_score);
		index_activity = (RelativeLayout) findViewById(R.id.index_activity);
		index_cp = (RelativeLayout) findViewById(R.id.index_cp);
		index_arts = (RelativeLayout) findViewById(R.id.index_arts);
		// progressDialog has to exist before getNewVersion at the end of this method shows it.
		progressDialog = new ProgressDialog(context);
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
		pd.setMessage("正在下载更新");

		earth_img = (ImageView) findViewById(R.id.earth_img);// 地球图标

		tv_hot_address = (TextView) findViewById(R.id.tv_hot_address);

		index_count = (TextView) findViewById(R.id.home_index_count);
		index_light_address = (TextView) findViewById(R.id.home_index_light_address);
		index_light_time = (TextView) findViewById(R.id.home_index_light_time);
		home_index_nickname = (TextView) findViewById(R.id.home_index_nickname);
		index_tribe = (RelativeLayout) findViewById(R.id.index_tribe);
		index_sign_list_choice = (ForScrollListView) findViewById(R.id.index_sign_list_choice);
		index_sign_list_choice.setFocusable(false);
		choice_state = (TextView) findViewById(R.id.choice_state);
		friend_state = (TextView) findViewById(R.id.friend_state);
		ll_friend_state = (LinearLayout) findViewById(R.id.ll_friend_state);

		un_attention_tip = (RelativeLayout) findViewById(R.id.un_attention_tip);
		user_attention = (ForScrollListView) findViewById(R.id.user_attention);
		user_attention.setFocusable(false);
		index_sign_list_friend = (ForScrollListView) findViewById(R.id.index_sign_list_friend);
		index_sign_list_friend.setFocusable(false);
		select_choice = (View) findViewById(R.id.select_choice);
		select_friend = (View) findViewById(R.id.select_friend);

		// Each adapter is given the same list that its loader later clears and fills, so a
		// notifyDataSetChanged call is enough to redraw it.
		pageChoice = new DividerPage();
		choiceData = new ArrayList<PoiSignVO>();
		choiceAdapter = new IndexAdapterNew(context, choiceData);
		index_sign_list_choice.setAdapter(choiceAdapter);

		pageFriend = new DividerPage();
		friendData = new ArrayList<PoiSignVO>();
		friendAdapter = new IndexAdapterNew(context, friendData);
		index_sign_list_friend.setAdapter(friendAdapter);

		screenW = CommonUtil.getScreenWidth(context);
		screenH = CommonUtil.getScreenHeight(context);

		pageUser = new DividerPage();
		// Five per page, the same page size that getUsers requests from getIndexTop.
		pageUser.setPerpagercount(5);
		users = new ArrayList<>();
		adapter = new GalleryImageAdapter(context, users);
		home_pager_head.setAdapter(adapter);

		rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);

		home_address = (TextView) view.findViewById(R.id.home_address);
		search_hint = (TextView) view.findViewById(R.id.search_hint);
		search_hint.setHint("搜索用户");
		rl_search.setOnClickListener(this);
		home_address.setOnClickListener(this);
		// Runs last because it needs progressDialog and, for the update dialog, pd.
		getNewVersion();// 获取最新版本号码

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Outside China the label shows the country; inside China it shows the city.
		if (!Constants.COUNTRY.equals("中国")) {
			home_address.setText(Constants.COUNTRY);
		} else {
			home_address.setText(Constants.CITY);
		}
		index_scorll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {// 对中间的信息流信息实现下拉和上拉
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新数据
				if (stateType == STATE_TYPE_CHOICE) {
					pageChoice.initIndex();
					loadChoiceData();
				} else {
					pageFriend.initIndex();
					loadFriendData();
				}
				// The gallery is refilled only when it is null or empty; otherwise it keeps the
				// users already loaded by onResume or the location callback.
				if (users == null) {
					initUser();
				} else if (users.size() < 1) {
					initUser();// 滚动条
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 上拉刷新更多数据
				if (stateType == STATE_TYPE_CHOICE) {
					// When the current feed has no more pages, refreshComplete is still called so
					// the pull indicator stops spinning.
					if (!pageChoice.isEnd()) {
						pageChoice.indexPlus();
						loadChoiceData();
					} else {
						refreshComplete();
					}
				} else {
					if (!pageFriend.isEnd()) {
						pageFriend.indexPlus();
						loadFriendData();
					} else {
						refreshComplete();
					}
				}
			}
		});

		index_tribe.setOnClickListener(this);
		index_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MateActivity.class);
				startActivity(intent);
			}
		});
		index_meet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpService.getInstance().jumpToTarget(context,
						MeetLocationAct.class);
			}
		});
		index_face_score.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpService.getInstance().jumpToTarget(context,
						FaceScoreMainAct.class);
			}
		});
		index_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpService.getInstance().jumpToActivity(context,
						ActExerciseList.class);
			}
		});
		index_cp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		index_arts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches the membership state first, because the screen opened depends on it.
				getGoodsVOInfo();
			}
		});

		choice_state.setOnClickListener(this);
		friend_state.setOnClickListener(this);
		index_sign_list_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position maps straight into choiceData because the list adapter renders that
				// same list.
				JumpService.getInstance().jumpToSignDetail(context,choiceData.get(position).getId());
			}
		});

		// 好友列表点击事件
		index_sign_list_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JumpService.getInstance().jumpToSignDetail(context,friendData.get(position).getId());
			}
		});
		// The first load is the choice feed, matching the default value of stateType.
		loadChoiceData();// 请求奇遇信息；
	}

	/**
	 * Requests the current user's goods info and opens MyArts when isMember is 0 and MyVIPArts for
	 * any other value. A code of 101 shows the server message instead, and progressDialog is
	 * cancelled on both success and failure.
	 */
	private void getGoodsVOInfo() {
		HttpAPI.getGoodsVOInfo(Constants.userId,new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						GoodsVO listReward = JSON.parseObject(
								resultBean.getData(), GoodsVO.class);
						if (listReward.getIsMember() == 0) {
							Intent intent1 = new Intent(context, MyArts.class);
							startActivity(intent1);
						} else {
							Intent intent1 = new Intent(context,
									MyVIPArts.class);
							startActivity(intent1);
						}
					} else if ("101".equals(resultBean.getCode())) {
						Toasts.makeText(getActivity(), resultBean.getMsg());
					}
				}
				progressDialog.cancel();
				super.onSuccess(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.cancel();
				Toasts.makeText(getActivity(), strMsg);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment reloads the gallery from its first page.
		initUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			JumpService.getInstance().jumpToTarget(getActivity(),
					SearchUserAct.class);
			break;
		case R.id.home_address:
			Intent cityselect = new Intent(getActivity(),
					CitySelectorActivity.class);
			// The request code is checked in onActivityResult, which applies the chosen city or
			// country.
			startActivityForResult(cityselect, Constants.CODE_CITY_SELECT);
			break;
		case R.id.index_tribe:// 星球
			isGo();
			break;
		case R.id.choice_state:
			// A tab switch clears the old items and notifies the adapter before reloading, so
			// stale posts do not show while the first page is loading.
			select_friend.setVisibility(View.GONE);
			select_choice.setVisibility(View.VISIBLE);
			stateType = STATE_TYPE_CHOICE;
			index_sign_list_choice.setVisibility(View.VISIBLE);
			ll_friend_state.setVisibility(View.GONE);
			choiceData.clear();
			choiceAdapter.notifyDataSetChanged();
			pageChoice.initIndex();
			loadChoiceData();
			break;
		case R.id.friend_state:
			select_friend.setVisibility(View.VISIBLE);
			select_choice.setVisibility(View.GONE);
			stateType = STATE_TYPE_FRIEND;
			// The friend section container ll_friend_state is shown in place of the choice list,
			// and the two lists are never visible at the same time.
			index_sign_list_choice.setVisibility(View.GONE);
			ll_friend_state.setVisibility(View.VISIBLE);
			friendData.clear();
			friendAdapter.notifyDataSetChanged();
			pageFriend.initIndex();
			loadFriendData();
			break;
		}
	}

	/**
	 * Acts only when the choice tab is already active and initView has created pageChoice; it then
	 * resets the tab and reloads its first page.
	 */
	public void firstChoiceData() {
		if (stateType == STATE_TYPE_CHOICE && null != pageChoice) {
			choiceData.clear();
			choiceAdapter.notifyDataSetChanged();
			select_friend.setVisibility(View.GONE);
			select_choice.setVisibility(View.VISIBLE);
			stateType = STATE_TYPE_CHOICE;
			index_sign_list_choice.setVisibility(View.VISIBLE);
			ll_friend_state.setVisibility(View.GONE);
			pageChoice.initIndex();
			loadChoiceData();
		}
	}

	// 默认精选加载数据
	public void loadChoiceData() {
		// Requests 10 posts for the current country and city at pageChoice's index. A non-empty
		// page records its size and is appended, and on a first-page load the list is cleared
		// first. Example: the first page returns 10 posts, giving 10 rows; a pull-up advances the
		// index and a page of 4 is added, giving 14 rows. An empty page records 0. Any other code
		// leaves the list unchanged, and both callbacks stop the pull indicator and pdLog.
		pdLog.show();
		PoiAddress poiAddress = new PoiAddress();
		poiAddress.setCountry(Constants.COUNTRY);
		poiAddress.setCity(Constants.CITY);
		BeanFactory.getImpl(IndexEngine.class).listPageSignInfoV33(context,
				poiAddress, STATE_TYPE_CHOICE, pageChoice.getIndex(), 10,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						refreshComplete();
						pdLog.dismiss();
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							ArrayList<PoiSignVO> signVOs = (ArrayList<PoiSignVO>) JSON
									.parseArray(resultBean.getData(),
											PoiSignVO.class);
							if (null != signVOs && signVOs.size() > 0) {
								pageChoice.setCurrentPageCount(signVOs.size());
								if (pageChoice.indexIsInit()) {
									choiceData.clear();
								}
								choiceData.addAll(signVOs);
								choiceAdapter.notifyDataSetChanged();
							} else {
								pageChoice.setCurrentPageCount(0);
							}
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						refreshComplete();
						pdLog.dismiss();
					}
				});
	}

	/**
	 * 发现页面中，“好友动态”切换时数据更新
	 * **/
	public void loadFriendData() {
		// Loads the friend feed the same way as loadChoiceData, but a first-page load also
		// refreshes the suggested users below the feed: 3 of them when the feed has posts and 6
		// when it is empty.
		pdLog.show();
		PoiAddress poiAddress = new PoiAddress();
		poiAddress.setCountry(Constants.COUNTRY);
		poiAddress.setCity(Constants.CITY);
		BeanFactory.getImpl(IndexEngine.class).listPageSignInfoV33(context,
				poiAddress, STATE_TYPE_FRIEND, pageFriend.getIndex(), 10,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						refreshComplete();

						pdLog.dismiss();
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							ArrayList<PoiSignVO> signVOs = (ArrayList<PoiSignVO>) JSON
									.parseArray(resultBean.getData(),
											PoiSignVO.class);
							if (null != signVOs && signVOs.size() > 0) {
								pageFriend.setCurrentPageCount(signVOs.size());

								if (pageFriend.indexIsInit()) {
									friendData.clear();
									getUnattenedUser(3);
								}
								friendData.addAll(signVOs);
								friendAdapter.notifyDataSetChanged();
							} else {// 结果是空的
								pageFriend.setCurrentPageCount(0);
								// Only a first page that comes back empty clears the feed. An
								// empty later page just ends paging and keeps the posts already
								// shown.
								if (pageFriend.indexIsInit()) {
									friendData.clear();
									friendAdapter.notifyDataSetChanged();
									getUnattenedUser(6);
								}
							}
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						refreshComplete();
						pdLog.dismiss();
					}
				});
	}

	/**
	 * * 获取未关注的用户
	 */
	public void getUnattenedUser(int showcount) {
		// Requests showcount users that the current user does not follow, on page unAttentedPager,
		// and on success builds a new adapter over the returned list.
		pdLog.show();
		BeanFactory.getImpl(IndexEngine.class).listPageNotGzUser(context,
				Constants.userId, "" + unAttentedPager, "" + showcount,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pdLog.dismiss();
						ResultBean bean = JSON.parseObject(t, ResultBean.class);
						if ("100".equals(bean.getCode())) {
							ArrayList<User> userVOs = (ArrayList<User>) JSON
									.parseArray(bean.getData(), User.class);
							if (null != userVOs && userVOs.size() > 0) {

								unAttenedUsers = userVOs;
								unAttentionedUserAdapter = new HomeUnAttenedUserAdapter(
										context, unAttenedUsers,
										R.layout.fragment_search_attention_item);
								user_attention
										.setAdapter(unAttentionedUserAdapter);

							} else {
								// An empty later page resets to page 1 and asks for 3 users. An
								// empty page 1 stops here, so this retry cannot repeat without
								// end.
								if (unAttentedPager != 1) {
									// 清空数据之后，重新请求第一页数据
									if (null != unAttenedUsers
											&& unAttenedUsers.size() > 0) {
										unAttenedUsers.clear();
									}
									unAttentedPager = 1;
									getUnattenedUser(3);
								}
							}
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						pdLog.dismiss();
					}
				});
	}

	/**
	 * These values are both the stateType markers and the type argument passed to
	 * listPageSignInfoV33, so 1 selects the choice feed and 2 the friend feed.
	 */
	private int STATE_TYPE_CHOICE = 1;
	private int STATE_TYPE_FRIEND = 2;
	private int stateType = STATE_TYPE_CHOICE;

	/**
	 * Fetches whether the current user has lit the current city and stores data.footmarkState in
	 * Constants.IS_LIGHTED_CURRENT_CITY. If the JSON cannot be parsed the old value stays, and any
	 * code other than 100 shows the server message.
	 */
	private void initUserState() {
		BeanFactory.getImpl(IndexEngine.class).getUserState(context,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						BaseEntity entity = GsonUtils
								.jsonToBean(t, BaseEntity.class);
						if (entity.getCode() == 100) {
							// {"code":100,"data":{"footmarkState":0},"msg":"ok"}
							int isLight;
							try {
								isLight = new JSONObject(t).getJSONObject(
										"data").getInt("footmarkState");
								Constants.IS_LIGHTED_CURRENT_CITY = isLight;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							PromptManager.showToast(context, entity.getMsg());
						}
					}
				});
	}

	/**
	 * Resets the header to placeholders: rank 0, the city inside China or the country elsewhere,
	 * the current date from CommonUtil.formatDate, and an empty nickname. Used when there are no
	 * ranked users to show.
	 */
	private void initTop() {
		index_count.setText("0");

		if (Constants.COUNTRY.equals("中国")) {
			index_light_address.setText(Constants.CITY);
		} else {
			index_light_address.setText(Constants.COUNTRY);
		}

		index_light_time.setText(CommonUtil.formatDate());

		home_index_nickname.setText("");
	}

	public void getUsers() {
		// Uses the city when it is non-empty and otherwise the country, so a country chosen
		// without a city still returns results.
		String cityOrCountry;
		if (Constants.CITY != null && !Constants.CITY.equals("")) {
			cityOrCountry = Constants.CITY;
		} else {
			cityOrCountry = Constants.COUNTRY;
		}
		// Fetches page pageUser.getIndex() with 5 users per page. The listeners are attached only
		// after a code-100 reply, so the gallery does not react to selection until the first
		// successful load.
		BeanFactory.getImpl(IndexEngine.class).getIndexTop(context,
				cityOrCountry, pageUser.getIndex(), 5, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						IndexTopEntity base = GsonUtils.jsonToBean(t,
								IndexTopEntity.class);

						progressDialog.dismiss();
						if (base.getCode() == 100) {
							// An empty page counts 0, so paging stops; a page with users sets its size.
							pageUser.setCurrentPageCount(0);
							if (null != base.getData()
									&& base.getData().size() > 0) {
								List<UserFootMarkVO> userFootMarkVOs = base
										.getData();
								pageUser.setCurrentPageCount(userFootMarkVOs
										.size());
								// The list is cleared only on a first-page load; later pages are
								// appended for the gallery's load-more.
								if (pageUser.indexIsInit()
										&& users != null
										&& users.size() > 0) {
									users.clear();
								}
								users.addAll(userFootMarkVOs);
								// On a first-page load the gallery moves back to item 0 and the
								// header shows that user's rank, place, time and nickname.
								if (pageUser.indexIsInit()) {
									home_pager_head.setSelection(0);
									UserFootMarkVO user = users.get(0);
									index_count.setText(user.getRanknum() + "");

									if (Constants.COUNTRY.equals("中国")) {
										index_light_address.setText(user
												.getCityname() + "");
									} else {
										index_light_address
												.setText(Constants.COUNTRY);
									}

									index_light_time.setText(CommonUtil
											.timeTrim("" + user.getCreatetime()));
									home_index_nickname.setText(user
											.getNickname() + "");
								}
								adapter.notifyDataSetChanged();
							} else if (pageUser.indexIsInit()) {
								if (null != users && users.size() > 0) {
									users.clear();
									adapter.notifyDataSetChanged();
								}
								initTop();
							}

							home_pager_head
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position, long id) {
											// Storing the position first lets getView, triggered
											// by the notify below, enlarge the newly selected
											// item.
											selectNum = position;
											UserFootMarkVO user = users
													.get(position);
											index_count.setText(user.getRanknum()
													+ "");

											if (Constants.COUNTRY
													.equals("中国")) {
												index_light_address.setText(user
														.getCityname() + "");
											} else {
												index_light_address
														.setText(Constants.COUNTRY);
											}

											index_light_time.setText(CommonUtil
													.timeTrim(user
															.getCreatetime()
															+ ""));

											// 滑到倒数第二个时加载下一页
											if (users.size() > 2) {
												// Prefetch example: with 5 users loaded, selecting
												// index 3 requests the next page. The size greater
												// than 2 guard keeps a short list from loading again
												// on every selection.
												if (position == users.size() - 2
														&& !pageUser.isEnd()) {
													pageUser.indexPlus();
													progressDialog.show();
													getUsers();
													adapter.notifyDataSetChanged();
												}
											}

											adapter.notifyDataSetChanged();
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});
							home_pager_head
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// A tap on a user other than the selected one opens
											// their profile, or MyActivity when it is the current
											// user. A tap on the selected user opens TrackActivity
											// with their id.
											String uid = users.get(position)
													.getUserid();
											// 点击脚印 如果是当前选择的人 点击调起地图 如果不是当前选择的人 调起详细信息
											if (selectNum != position) {
												if (!uid
														.equals(Constants.userId)) {
													Intent intent = new Intent(
															context,
															PersonalInfoActivity.class);
													intent.putExtra("userid",
															uid);
													startActivity(intent);
												} else {
													Intent intent = new Intent(
															context,
															MyActivity.class);
													startActivity(intent);
												}
											} else {
												Intent intent = new Intent();
												intent.setClass(getActivity(),
														TrackActivity.class);
												intent.putExtra("userid",
														users.get(position)
																.getUserid());
												startActivity(intent);
											}
										}
									});
						} else {
							// Any code other than 100 leaves the header as placeholders.
							initTop();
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
	 * Renders the gallery from the fragment's users list and reuses item views through a
	 * ViewHolder stored in the view's tag.
	 */
	class GalleryImageAdapter extends BaseAdapter {
		public List<UserFootMarkVO> list = null;
		public Context ctx = null;

		public GalleryImageAdapter(Context ctx, List<UserFootMarkVO> list) {
			this.list = list;
			this.ctx = ctx;
		}

		class ViewHolder {
			RoundedImageView image;
			RelativeLayout imageRel;
			ImageView foot_print;
			TextView home_index_nickname;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx,
						R.layout.fragment_home_find_head_item, null);
				holder.image = (RoundedImageView) convertView
						.findViewById(R.id.image);
				holder.imageRel = (RelativeLayout) convertView
						.findViewById(R.id.image_rel);
				holder.foot_print = (ImageView) convertView
						.findViewById(R.id.foot_print);
				holder.home_index_nickname = (TextView) convertView
						.findViewById(R.id.home_index_nickname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The head image path is appended to a fixed server base and then passed through
			// Utility.getHeadThImage.
			String imgPath = Utility.getHeadThImage("http://203.0.113.10:8899"
					+ list.get(position).getHeadImgPath());
			ImageLoaderUtils.displayHead(imgPath, holder.image); // 加载网络头像
			// The selected item is drawn at 70dp with a 2dp highlight border, a footprint icon and
			// the nickname. The others are drawn at 60dp with a 1dp white border and the nickname
			// INVISIBLE, so they keep their layout space.
			if (selectNum == position) {
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						CommonUtil.dip2px(context, 70),
						CommonUtil.dip2px(context, 70)));
				holder.image.setBorderWidth(CommonUtil.dip2px(context, 2));
				holder.image.setBorderColor(Color.parseColor("#FFD600"));
				holder.foot_print.setVisibility(View.VISIBLE);
				holder.home_index_nickname.setVisibility(View.VISIBLE);
				holder.home_index_nickname.setText(list.get(position)
						.getNickname() + "");
			} else {
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						CommonUtil.dip2px(context, 60),
						CommonUtil.dip2px(context, 60)));
				holder.image.setBorderWidth(CommonUtil.dip2px(context, 1));
				holder.image.setBorderColor(Color.parseColor("#FFFFFF"));
				holder.foot_print.setVisibility(View.GONE);
				holder.home_index_nickname.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	public void initUser() {
		// Does nothing until initView has created pageUser, because the location callback can
		// arrive before that.
		if (pageUser != null) {
			pageUser.initIndex();
			getUsers();
		}
	}

	private void isGo() {
		// Looks up the tribe group for the current country and city and opens TribeActivity1 with
		// its group id, group name, map dictionary id as addressid, and the user id. On success
		// the spinner is dismissed only when the reply is non-null.
		progressDialog.show();
		HttpAPI.getGroupBlInfo(Constants.COUNTRY, "", Constants.CITY,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						if (t != null) {
							ResultBean resultBean = JSON.parseObject(t,
									ResultBean.class);
							if ("100".equals(resultBean.getCode())) {
								PoiGroupBl poiGroupSq = JSON.parseObject(
										resultBean.getData(), PoiGroupBl.class);
								String groupId = poiGroupSq.getGroupid();
								String addressid = String.valueOf(poiGroupSq
										.getMapdictid());
								Intent Intent1 = new Intent(context,
										TribeActivity1.class);
								Intent1.putExtra("groupId", groupId);
								Intent1.putExtra("groupname",
										poiGroupSq.getGroupname());
								Intent1.putExtra("addressid", addressid);
								Intent1.putExtra("userid", Constants.userId);
								startActivity(Intent1);
							} else {
								Toasts.makeText(context, resultBean.getMsg());
							}
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Toasts.makeText(context, strMsg);
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Returns 0 when package info cannot be read, so any positive server version number then
	 * triggers the update dialog.
	 */
	public int getVersionCode() {
		// 获取版本号
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
			Logs.i("版本----》" + versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void OnLocationSuccess() {
		if (pageUser != null) {
			initUser();
			initUserState();
		}
		if (pageChoice != null) {
			pageChoice.initIndex();
			loadChoiceData();// 刷新数据
		}
	}

	public void refreshComplete() {
		index_scorll.onRefreshComplete();
	}

	private void getNewVersion() {
		// Without a network the check is skipped and a no-network toast is shown. Otherwise the
		// update dialog appears only when the server version is higher than the installed one, for
		// example installed 12 against server 13.
		if (Utility.isNetworkAvailable(getActivity())) {
			progressDialog.show();
			HttpAPI.getNewVersion(new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					progressDialog.cancel();
					if (t != null) {
						Logs.e(t);
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							AppVersion appVersion = JSON.parseObject(
									resultBean.getData(), AppVersion.class);
							if (getVersionCode() < appVersion.getVersionNum()) {
								showUpdataDialog(appVersion.getDownloadPath(),
										appVersion);
							}
						}
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					super.onFailure(errorNo, strMsg);
				}
			});
		} else {
			Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
		}
	}

	protected void showUpdataDialog(final String url, AppVersion appVersion) {
		String[] str = { appVersion.getBeizhu() };
		// The release notes are split on the full-width "；", and the dialog text uses at most the
		// first three segments, one per line.
		if (appVersion.getBeizhu().contains("；")) {
			str = appVersion.getBeizhu().split("；");
		}
		final Dialog dialog = new Dialog(getActivity(),
				R.style.CustomProgressDialog);
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.index_dialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(contentView, params);
		// A non-zero isForce makes the dialog impossible to dismiss and hides the cancel button,
		// which leaves only the download button.
		if (appVersion.getIsForce() != 0) {
			dialog.setCancelable(false);
			contentView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
		} else {
			dialog.setCancelable(true);
			contentView.findViewById(R.id.cancel_btn).setVisibility(
					View.VISIBLE);
		}
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The dialog is 80% of the device width, for example 864px on a 1080px wide screen.
		wl.width = (int) (ImageLoader.getDeviceSize(getActivity()).x * 0.8);
		dialog.onWindowAttributesChanged(wl);
		((TextView) contentView.findViewById(R.id.tv_title)).setText("版本升级");
		StringBuilder text = new StringBuilder();
		// Example: notes "a；b；c；d" give "a<br/>b<br/>c", which Html.fromHtml turns into three
		// lines.
		for (int i = 0; i < str.length && i < 3; i++) {
			text.append(i > 0 ? "<br/>" : "").append(str[i]);
		}
		((TextView) contentView.findViewById(R.id.tv_context)).setText(Html
				.fromHtml(text.toString()));
		contentView.findViewById(R.id.middle_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Downloads the APK to Constants.LKFile/lvka.apk, with pd showing
						// progress. The dialog is dismissed at once, and pd stays visible until
						// onFinish cancels it.
						pd.show();
						HttpAPI.kjHttp.download(Constants.LKFile + "/lvka.apk",
								url, new HttpCallBack() {
									@Override
									public void onLoading(long count,
											long current) {
										super.onLoading(count, current);
										// The byte counts are cast to int for the ProgressDialog,
										// which takes int values.
										pd.setMax((int) count);
										pd.setProgress((int) current);
									}

									@Override
									public void onFailure(int errorNo,
											String strMsg) {
										Toasts.makeText(getActivity(), "下载失败");
									}

									@Override
									public void onFinish() {
										pd.cancel();
										File apk = new File(Constants.LKFile
												+ "/lvka.apk");
										// The downloaded file is installed only if its package
										// name and signatures match the running app; otherwise the
										// download-failed toast is shown.
										if (matchesInstalledSignature(apk)) {
											installApk(apk);
										} else {
											Toasts.makeText(getActivity(), "下载失败");
										}
										super.onFinish();
									}
								});
						dialog.dismiss();

					}
				});
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
		dialog.show();
	}

	/**
	 * Returns true only when the archive can be parsed, carries at least one signature, has the
	 * app's own package name, and has a signature array equal, element by element in order, to the
	 * installed package's array. Any exception gives false.
	 */
	private boolean matchesInstalledSignature(File apk) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo archive = manager.getPackageArchiveInfo(
					apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = manager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Opens the system installer for the file as an Android package archive. NEW_TASK is set on
	 * the intent, and the app's own process is killed right after the installer starts.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// if you don't set
														// this,it'll be error
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the city selector (CODE_CITY_SELECT) with data is handled;
		// everything else is ignored.
		if (resultCode != Activity.RESULT_OK || requestCode != Constants.CODE_CITY_SELECT
				|| data == null) {
			return;
		}
		String city = data.getStringExtra("area");
		String chiorfor = data
				.getStringExtra("chiorfor");
		CityModel cityOrcountry = (CityModel) data
				.getSerializableExtra("cityOrcountry");
		// The selected CityModel is stored even when the city and country strings are empty.
		Constants.CurrentCity = cityOrcountry;

		if (null != city && !city.equals("")) {// 切换城市
			home_address.setText(city);
			Constants.CITY = city;
		}
		if (null != chiorfor && !chiorfor.equals("")) {// 来自国家，只有国家没有城市
			if (StringUtils.isEmpty(city)) {
				home_address.setText(chiorfor);
			}
			// When a country comes back, CITY is overwritten even if it is empty. Example: a
			// country with no city shows the country name, sets CITY to empty, and makes getUsers
			// fall back to the country.
			Constants.COUNTRY = chiorfor;
			Constants.CITY = city;
		}
	}

	/**
	 * 用户关注列表适配器，
	 *
	 */
	class HomeUnAttenedUserAdapter extends MyBaseAdapter {

		/**
		 * Holds the suggested-user list given to this adapter; it is separate from the fragment's
		 * gallery users field of the same name.
		 */
		private List<User> users;

		/**
		 * MyBaseAdapter inflates layoutRes and calls showView for each row with the list passed in
		 * here.
		 */
		public HomeUnAttenedUserAdapter(Context context, List list,
				int layoutRes) {
			super(context, list, layoutRes);
			users = list;
		}

		@Override
		public void showView(MyBaseAdapter.ViewHolder viewHolder, List datas, int position) {
			RoundedImageView img = (RoundedImageView) viewHolder
					.getView(R.id.search_item_user_img);
			TextView text = (TextView) viewHolder
					.getView(R.id.search_item_user_nickname);
			ImageView attention = (ImageView) viewHolder
					.getView(R.id.search_item_user_attention); 

			final User user = (User) datas.get(position);
			ImageLoaderUtils.display(Utility.getHeadThImage("http://203.0.113.10:8899"
					+ user.getHeadimgPath()), img);
			text.setText(user.getNickname());

			// The follow button reflects isGz: a followed icon and background when true, and an
			// add icon and background when false.
			if (user.isGz()) {
				attention.setBackgroundResource(R.drawable.search_retangle_btn_bg);
				attention.setImageResource(R.drawable.ic_added_friend);
			} else {
				attention.setBackgroundResource(R.drawable.search_retangle_btn_bg2);
				attention.setImageResource(R.drawable.ic_add_a);
			}

			attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Follows the row's user on behalf of Constants.userId; the row icon is not
					// changed directly, only through the reloads below.
					HttpAPI.saveUserFans(user.getId(), Constants.userId,
							new HttpCallBack() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									ResultBean resultBean = JSON.parseObject(
											t, ResultBean.class);
									if (resultBean.getCode().equals("100")) {
										// After a follow succeeds, the friend feed reloads from
										// its first page.
										pageFriend.initIndex();
										loadFriendData();
									}
								}

								@Override
								public void onFailure(int errorNo, String strMsg) {
									super.onFailure(errorNo, strMsg);
								}
							});
				}
			});

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The avatar opens the user's info screen, using the adapter's own context.
					JumpService.getInstance().jumpToUserInfo(
							HomeUnAttenedUserAdapter.this.context,
							user.getId());
				}
			});
		}
	}
}
