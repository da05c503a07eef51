/*
 * Shows a home tab in one of three modes: a footprint list (tab 3, the default) or one of two
 * article lists (tabs 1 and 2), which also show a banner carousel and filter entries. The tab
 * value picks the loader: setFootData for 3 and setData otherwise. Each loader requests page
 * currentPage and appends the results to a list that its lazily created adapter shares, while
 * clearData empties both lists, drops the adapters and returns to page 1 before a fresh load.
 * Pulling down reloads from page 1 and pulling up fetches the next page. A Timer posts to the
 * Handler every two seconds so the bell icon follows the static news flags, and the address chosen
 * in the city picker filters the article lists and is required by several entry points.
 */
package com.zenbeno.lvka.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Banner;
import com.zenbeno.lvka.entity.ExtData;
import com.zenbeno.lvka.entity.JourneyBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.ui.activity.journey.EditNewsActivity;
import com.zenbeno.lvka.ui.activity.journey.FootDetailActivity;
import com.zenbeno.lvka.ui.activity.journey.JourneyDetailActivity;
import com.zenbeno.lvka.ui.activity.journey.JourneyListActivity;
import com.zenbeno.lvka.ui.activity.journey.MessageActivity;
import com.zenbeno.lvka.ui.activity.journey.ReleasePhotoActivity;
import com.zenbeno.lvka.ui.activity.journey.SearchJourneyActivity;
import com.zenbeno.lvka.ui.activity.journey.SignAddActivity;
import com.zenbeno.lvka.ui.activity.journey.Yangchengji;
import com.zenbeno.lvka.ui.activity.journey.ZupuActivity;
import com.zenbeno.lvka.ui.adapter.FootListAdapter;
import com.zenbeno.lvka.ui.adapter.JourneyListAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.ViewFactory;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Every header button, tab switch and filter entry uses this fragment as its click listener, and
 * onClick dispatches on the view id.
 */
public class JourneyFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout layout;
	private ListView journeyLv;
	private LinearLayout footLayout, photoLayout, travllLayout,filterLayout,zujiFilterLayout;
	private ImageView searchLayout, msgNotification, editImg,yangchengjiImg, prompt;
	private TextView footTv, photoTv, travllTv, addressTv,jingxuanTv;
	private View footView, photoView, travllView, mView;
	/**
	 * Value 1 selects the 见闻 list, 2 the 视角 list and 3 the footprint list. chooseText reads it to
	 * pick the highlight, and it is sent to the server as the list and banner type. Starting at 3
	 * means the footprint list loads first.
	 */
	private int tab = 3;
	private LinearLayout new_layout, hot_layout, vip_layout, att_layout,
			zupu_layout, guiji_layout, qiandao_layout, liuyanshu_layout;
	/**
	 * queryType stays 1 and is only passed to listPageFootMark. currentPage is 1-based, is reset
	 * to 1 by clearData and goes up by one on each pull up.
	 */
	private int queryType = 1, currentPage = 1;
	/**
	 * An empty address means no location filter, and the Yangchengji, Zupu and sign-in entries are
	 * refused while it is empty. country is filled only from the city picker's "chiorfor" extra.
	 */
	private String address = "",country;
	private JourneyListAdapter journeyListAdapter;
	private FootListAdapter footListAdapter;
	/**
	 * beans backs JourneyListAdapter and markVOs backs FootListAdapter. Each adapter is built over
	 * the same list object, so the lists are filled and cleared in place and then the adapter is
	 * notified, never replaced.
	 */
	private List<JourneyBean> beans;
	private ArrayList<ExtData> bannerList;
	private List<UserFootMarkVO> markVOs;
	/**
	 * Public and static so other screens can set it. Each timer tick combines it with
	 * MessageActivity.hasNotification to choose the bell icon.
	 */
	public static boolean hasNews = false;
	private TimerTask task;
	private GestureDetector mGestureDetector;
	private HomePagerActivity.MyOnTouchListener myOnTouchListener;
	private PullToRefreshScrollView pullToRefreshScrollView;
	Timer timer;
	private LinearLayout fragment_cycle_viewpager_content_layout;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JourneyFragment.this.setNewsNotification();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached for the life of the fragment instance, so initView and its
		// listener registration run only once. onDestroyView detaches the view from its old
		// container so it can be returned here again.
		if (mView == null) {
			mView = inflater
					.inflate(R.layout.fragment_home_journey_107, container, false);
			initView(mView);
		}

		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The banner is fetched only when the network is up. The list loaders check the network
		// themselves.
		if (Utility.isNetworkAvailable(getActivity())) {
			getBannerListData();
		} else {
			Toasts.makeText(getActivity(), getResources()
					.getString(R.string.no_net));
		}
		// Once this fragment has been shown, the flag is stored as false, so later initView calls
		// hide the first-use prompt image.
		SharedPreferenceUtil.setParam(getActivity(), "isfrist", false);
		filterLayout.setVisibility(View.GONE);
		fragment_cycle_viewpager_content_layout.setVisibility(View.GONE);
		zujiFilterLayout.setVisibility(View.VISIBLE);
		yangchengjiImg.setVisibility(View.VISIBLE);
		editImg.setVisibility(View.GONE);
		// Resetting before the load makes the first request page 1 and makes the loader build a
		// new adapter over the emptied list.
		clearData();
		if (tab == 3) {
			setFootData();
		} else {
			setData();
		}
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(onRefreshListener);

		// The first tick comes after 1000 ms and then one every 2000 ms. TimerTask.run executes on
		// the Timer's own thread, so it only posts message 0 to the handler.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		timer.schedule(task, 1000, 2000);
	}

	@Override
	public void onResume() {
		// The mode's layout is applied again on return from other activities. Only visibility and
		// the highlight change here, and no data is reloaded.
		chooseText(tab);
		if (tab == 3) {
			editImg.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			fragment_cycle_viewpager_content_layout.setVisibility(View.GONE);
			zujiFilterLayout.setVisibility(View.VISIBLE);
			yangchengjiImg.setVisibility(View.VISIBLE);
		} else {
			zujiFilterLayout.setVisibility(View.GONE);
			yangchengjiImg.setVisibility(View.GONE);
			addressTv.setVisibility(View.VISIBLE);
			filterLayout.setVisibility(View.VISIBLE);
			fragment_cycle_viewpager_content_layout.setVisibility(View.VISIBLE);
			editImg.setVisibility(View.VISIBLE);
		}

		System.gc();
		System.runFinalization();
		setNewsNotification();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated starts a new timer for each new view, so the old one stops here.
		if (timer != null) {
			timer.cancel();
		}
		// The footprint rows are emptied now. onActivityCreated clears and loads them again when
		// the view is reused.
		markVOs.clear();
		if (footListAdapter != null)
			footListAdapter.notifyDataSetChanged();
		// ViewGroup.addView throws IllegalStateException for a child that still has a parent, so
		// the cached view must leave its old container before onCreateView returns it again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Either flag being true is enough to show the bell with the news badge. Otherwise the plain
	 * bell is restored on every tick.
	 */
	private void setNewsNotification() {
		if (hasNews || MessageActivity.hasNotification)
			msgNotification.setImageResource(R.drawable.bell_icon_news);
		else
			msgNotification.setImageResource(R.drawable.bell_icon);
	}

	@SuppressLint("NewApi")
	private void initView(View view) {
		beans = new ArrayList<JourneyBean>();
		bannerList = new ArrayList<ExtData>();
		markVOs = new ArrayList<UserFootMarkVO>();
		addressTv = (TextView) view.findViewById(R.id.journey_address);
		editImg = (ImageView) view.findViewById(R.id.journey_edit);
		prompt = (ImageView) view.findViewById(R.id.prompt);
		msgNotification = (ImageView) view.findViewById(R.id.journey_message);
		journeyLv = (ListView) view.findViewById(R.id.list);
		searchLayout = (ImageView) view.findViewById(R.id.search_layout);
		// 三个展示效果
		footTv = (TextView) view.findViewById(R.id.foot_tv);
		photoTv = (TextView) view.findViewById(R.id.photo_tv);
		travllTv = (TextView) view.findViewById(R.id.travll_tv);
		footView = (View) view.findViewById(R.id.foot_tv_dj);
		photoView = (View) view.findViewById(R.id.photo_tv_dj);
		travllView = (View) view.findViewById(R.id.travll_tv_dj);
		footLayout = (LinearLayout) view.findViewById(R.id.foot_layout);
		photoLayout = (LinearLayout) view.findViewById(R.id.photo_layout);
		travllLayout = (LinearLayout) view.findViewById(R.id.travll_layout);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
		zujiFilterLayout = (LinearLayout) view.findViewById(R.id.zuji_filter_layout);
		new_layout = (LinearLayout) view.findViewById(R.id.new_layout);
		hot_layout = (LinearLayout) view.findViewById(R.id.hot_layout);
		vip_layout = (LinearLayout) view.findViewById(R.id.vip_layout);
		att_layout = (LinearLayout) view.findViewById(R.id.guanzhu_layout);
		zupu_layout = (LinearLayout) view.findViewById(R.id.zupu_layout);
		guiji_layout = (LinearLayout) view.findViewById(R.id.guiji_layout);
		qiandao_layout = (LinearLayout) view.findViewById(R.id.qiandao_layout);
		liuyanshu_layout = (LinearLayout) view
				.findViewById(R.id.liuyanshu_layout);
		jingxuanTv = (TextView) view.findViewById(R.id.jingxuan_tv);
		yangchengjiImg = (ImageView) view.findViewById(R.id.yangchengji_img);
		fragment_cycle_viewpager_content_layout = (LinearLayout) view
				.findViewById(R.id.fragment_cycle_viewpager_content_layout);
		// The carousel is looked up in the host activity's platform FragmentManager by id, not
		// among this fragment's children.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.home_scrollview);
		
		zujiFilterLayout.setVisibility(View.GONE);
		yangchengjiImg.setVisibility(View.GONE);
		yangchengjiImg.setOnClickListener(this);
		new_layout.setOnClickListener(this);
		hot_layout.setOnClickListener(this);
		vip_layout.setOnClickListener(this);
		att_layout.setOnClickListener(this);
		zupu_layout.setOnClickListener(this);
		guiji_layout.setOnClickListener(this);
		qiandao_layout.setOnClickListener(this);
		liuyanshu_layout.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		editImg.setOnClickListener(this);
		msgNotification.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		footLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		travllLayout.setOnClickListener(this);
		prompt.setOnClickListener(this);

		// 手势事件
		mGestureDetector = new GestureDetector(getActivity(),
				new GestureDetector.SimpleOnGestureListener());
		// 是否第一次打开文章页
		if (!(boolean) SharedPreferenceUtil.getParam(getActivity(), "isfrist",
				true)) {
			prompt.setVisibility(View.GONE);
		}

		// Any touch on the root layout hides the prompt. Returning false lets the touch go on to
		// the child views.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (prompt.getVisibility() == View.VISIBLE) {
					prompt.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// The host activity must be a HomePagerActivity, or the cast below fails. It forwards
		// touch events here, and a touch outside the prompt's bounds hides the prompt.
		myOnTouchListener = (new HomePagerActivity.MyOnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				boolean result = mGestureDetector.onTouchEvent(ev);
				if (!Utility.inRangeOfView(prompt, ev)) {
					// 点击提示图以外的区域时隐藏提示图
					int visibility = prompt.getVisibility();
					if (visibility != View.GONE)
						prompt.setVisibility(View.GONE);
				}
				return result;
			}
		});
		((HomePagerActivity) getActivity())
				.registerMyOnTouchListener(myOnTouchListener);
		chooseText(tab);
		journeyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the footprint mode opens a detail screen. The row position indexes markVOs
				// directly, matching the order FootListAdapter shows.
				if (tab == 3) {
					Intent intent = new Intent(getActivity(),
							FootDetailActivity.class);
					intent.putExtra("articleid", markVOs.get(position)
							.getFootmarkid());
					intent.putExtra("userid", markVOs.get(position).getUserid());
					startActivity(intent);
				}

			}
		});
	}

	// 切换展示效果
	private void chooseText(int flag) {

		// All three labels and underline views are reset first, then the one matching flag is
		// highlighted. With flag 1 the 见闻 label is lit, with 2 the 视角 label and with 3 the
		// footprint label. Any other value leaves all of them unlit.
		footTv.setTextColor(Color.parseColor("#000000"));
		photoTv.setTextColor(Color.parseColor("#000000"));
		travllTv.setTextColor(Color.parseColor("#000000"));
		footView.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.INVISIBLE);
		travllView.setVisibility(View.INVISIBLE);
		if (flag == 1) {
			travllTv.setTextColor(Color.parseColor("#fbd44f"));
			travllView.setVisibility(View.VISIBLE);
		}
		if (flag == 2) {
			photoTv.setTextColor(Color.parseColor("#fbd44f"));
			photoView.setVisibility(View.VISIBLE);
		}
		if (flag == 3) {
			footTv.setTextColor(Color.parseColor("#fbd44f"));
			footView.setVisibility(View.VISIBLE);
		}
	}

	// 获取旅见photo data 列表
	private void setData() {
		if (Utility.isNetworkAvailable(getActivity())) {
			// The tab at request time is captured so a late response is dropped if the user has
			// switched modes meanwhile. The pull indicator is still completed in that case.
			final int requestTab = tab;
			HttpAPI.getjourneyJingList(tab, Constants.userId, address, "",
					currentPage, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							Logs.e(address + t);
							if (t != null && requestTab == tab) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								// Only the code "100" is treated as success. Any other code shows
								// the server's message, and the list stays unchanged.
								if ("100".equals(resultBean.getCode())) {
									@SuppressWarnings("unchecked")
									ArrayList<JourneyBean> journeyBeans = (ArrayList<JourneyBean>) JSON
											.parseArray(resultBean.getData(),
													JourneyBean.class);
									// On an empty page after page 1, the counter steps back so the
									// next pull up asks for the same page again. For example, if
									// page 3 comes back empty, currentPage becomes 2 and the next
									// pull up requests 3 again.
									if (journeyBeans.size() == 0) {
										if (currentPage != 1){
											currentPage = currentPage - 1;
										}
										else {
											// When page 1 is empty, the list is bound to the emptied
											// beans so the previous tab's rows stop showing.
											journeyListAdapter = new JourneyListAdapter(
													getActivity(),
													beans, tab);
											journeyLv
													.setAdapter(journeyListAdapter);
										}
										Toasts.makeText(
												getActivity(),
												getResources()
														.getString(
																R.string.no_more_data));
										if (journeyListAdapter != null)
											journeyListAdapter
													.notifyDataSetChanged();
									} else {
										for (JourneyBean bean : journeyBeans) {
											beans.add(bean);
										}

										// After clearData the adapter is null, so the first
										// non-empty page builds it with the current tab. Later
										// pages only append rows and notify.
										if (journeyListAdapter == null) {
											journeyListAdapter = new JourneyListAdapter(
													getActivity(), beans, tab);
											journeyLv
													.setAdapter(journeyListAdapter);
										}
										journeyListAdapter
												.notifyDataSetChanged();
									}
								} else {
									Toasts.makeText(getActivity(),
											resultBean.getMsg());
								}
							}
							// This runs whether or not the response was used, so the
							// pull-to-refresh indicator always stops after a reply.
							pullToRefreshScrollView.onRefreshComplete();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							pullToRefreshScrollView.onRefreshComplete();
						}
					});
		} else {
			Toasts.makeText(getActivity(),
					getResources().getString(R.string.no_net));
		}
	}

	// 获取轨迹数据列表
	private void setFootData() {
		if (Utility.isNetworkAvailable(getActivity())) {
			// Here the live tab is checked in the callback instead of a captured value, so
			// footprint results are ignored once the user has left tab 3.
			HttpAPI.listPageFootMark(queryType, currentPage, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (t != null && tab == 3) {
						Logs.d(t);
						ResultBean resultBean = JSON
								.parseObject(t, ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							@SuppressWarnings("unchecked")
							ArrayList<UserFootMarkVO> userFootMarkVOs = (ArrayList<UserFootMarkVO>) JSON
									.parseArray(resultBean.getData(),
											UserFootMarkVO.class);
							if (userFootMarkVOs.size() == 0) {
								if (currentPage != 1)
									currentPage = currentPage - 1;
								else {
									// If page 1 is empty, the list is bound to the empty markVOs
									// so that no rows from an earlier mode remain.
									if (footListAdapter != null)
										footListAdapter.notifyDataSetChanged();
									else {
										footListAdapter = new FootListAdapter(
												getActivity(), markVOs);
										journeyLv.setAdapter(footListAdapter);
									}
								}
								Toasts.makeText(
										getActivity(),
										getResources().getString(
												R.string.no_more_data));
							} else {
								for (UserFootMarkVO bean : userFootMarkVOs) {
									markVOs.add(bean);
								}
								if (footListAdapter != null)
									footListAdapter.notifyDataSetChanged();
								else {
									footListAdapter = new FootListAdapter(
											getActivity(), markVOs);
									journeyLv.setAdapter(footListAdapter);
								}
							}
						} else {
							Toasts.makeText(getActivity(), resultBean.getMsg());
						}
					}
					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					pullToRefreshScrollView.onRefreshComplete();
				}
			});
		} else {
			Toasts.makeText(getActivity(),
					getResources().getString(R.string.no_net));
		}
	}

	// 获取轮动图
	private void getBannerListData() {
		// The request uses the tab value at call time: 3 when the activity is created, and 1 or 2
		// after a tab switch.
		HttpAPI.getBannerList(tab, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				Logs.e(t);
				if (t != null) {
					ResultBean resultBean = JSON.parseObject(t,
							ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						Banner banner = JSON.parseObject(resultBean.getData(),
								Banner.class);
						// Only a non-empty ExtData list rebuilds the carousel. Otherwise the pages
						// already set stay in place.
						if (banner.getExtData() != null
								&& banner.getExtData().size() > 0) {
							initialize(banner.getExtData());
						}
						pullToRefreshScrollView.scrollTo(0, 60);
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				Logs.d(errorNo + "    " + strMsg);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	

	/**
	 * Pull down resets to page 1 and loads again. Pull up raises currentPage by one and appends
	 * the next page to the rows already shown.
	 */
	PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			clearData();
			if (tab == 3)
				setFootData();
			else 
				setData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			currentPage++;
			if (tab == 3)
				setFootData();
			else 
				setData();
		}
	};

	PopupWindow popupWindow = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout: // 搜索
			// Search is offered only in the two article modes and carries the current tab and
			// address.
			if (tab != 3) {
				Intent searchIntent = new Intent(getActivity(),
						SearchJourneyActivity.class);
				searchIntent.putExtra("tab", tab);
				searchIntent.putExtra("address", address);
				startActivity(searchIntent);
			} else {
				Toasts.makeText(getActivity(), "只能搜索视角和见闻哦~~~");
			}
			break;
		case R.id.journey_message: // 消息列表
			RongIM.getInstance().startConversationList(getActivity());
			break;
		// Each switch sets the layout first, then tab, and only then clears and loads. The loaders
		// read tab, and clearData must come first so the request is for page 1 and fills empty
		// lists.
		case R.id.foot_layout: // 轨迹显示
			filterLayout.setVisibility(View.GONE);
			fragment_cycle_viewpager_content_layout.setVisibility(View.GONE);
			zujiFilterLayout.setVisibility(View.VISIBLE);
			yangchengjiImg.setVisibility(View.VISIBLE);
			editImg.setVisibility(View.GONE);
			tab = 3;
			chooseText(tab);
			clearData();
			setFootData();
			break;
		case R.id.photo_layout: // 视角
			zujiFilterLayout.setVisibility(View.GONE);
			yangchengjiImg.setVisibility(View.GONE);
			addressTv.setVisibility(View.VISIBLE);
			jingxuanTv.setText("精选视角");
			filterLayout.setVisibility(View.VISIBLE);
			fragment_cycle_viewpager_content_layout.setVisibility(View.VISIBLE);
			editImg.setVisibility(View.VISIBLE);
			tab = 2;
			chooseText(tab);
			clearData();
			setData();
			// The article modes also fetch their carousel again for the new tab.
			bannerList.clear();
			getBannerListData();
			break;
		case R.id.travll_layout: // 见闻
			zujiFilterLayout.setVisibility(View.GONE);
			yangchengjiImg.setVisibility(View.GONE);
			addressTv.setVisibility(View.VISIBLE);
			jingxuanTv.setText("精选见闻");
			filterLayout.setVisibility(View.VISIBLE);
			fragment_cycle_viewpager_content_layout.setVisibility(View.VISIBLE);
			editImg.setVisibility(View.VISIBLE);
			tab = 1;
			chooseText(tab);
			clearData();
			setData();
			bannerList.clear();
			getBannerListData();
			break;
		case R.id.journey_edit:
			Intent openItent;
			// Tab 2 opens the photo release screen. Any other tab opens EditNewsActivity with the
			// tab as tabType, though the edit icon is hidden in tab 3.
			if (tab == 2) {
				openItent = new Intent(getActivity(),
						ReleasePhotoActivity.class);
			} else {
				openItent = new Intent(getActivity(), EditNewsActivity.class);
				openItent.putExtra("tabType", tab);
			}
			startActivity(openItent);
			break;
		case R.id.prompt:
			prompt.setVisibility(View.GONE);
			break;
		case R.id.journey_address: // 地点选择
			Intent intent = new Intent(getActivity(),
					CitySelectorActivity.class);
			// The chosen city comes back through onActivityResult under this request code.
			startActivityForResult(intent, Constants.CODE_CITY_SELECT);
			break;
		// These four entries all open JourneyListActivity with the current tab and address and
		// differ only in the type extra: 1 here, 2 for hot, 4 for vip and 3 for attention.
		case R.id.new_layout: // 最新热点
			Intent newIntent = new Intent(getActivity(),
					JourneyListActivity.class);
			newIntent.putExtra("tab", tab);
			newIntent.putExtra("type", 1);
			newIntent.putExtra("address", address);
			startActivity(newIntent);
			break;
		case R.id.hot_layout: // 热点
			Intent hotIntent = new Intent(getActivity(),
					JourneyListActivity.class);
			hotIntent.putExtra("tab", tab);
			hotIntent.putExtra("type", 2);
			hotIntent.putExtra("address", address);
			startActivity(hotIntent);
			break;
		case R.id.vip_layout: // 达人
			Intent vipIntent = new Intent(getActivity(),
					JourneyListActivity.class);
			vipIntent.putExtra("tab", tab);
			vipIntent.putExtra("type", 4);
			vipIntent.putExtra("address", address);
			startActivity(vipIntent);
			break;
		case R.id.guanzhu_layout: // 关注
			Intent attentionIntent = new Intent(getActivity(),
					JourneyListActivity.class);
			attentionIntent.putExtra("tab", tab);
			attentionIntent.putExtra("type", 3);
			attentionIntent.putExtra("address", address);
			startActivity(attentionIntent);
			break;
		case R.id.yangchengji_img: // 养成记
			if (!"".equals(address)) {
				Intent yangchengjiIntent = new Intent(getActivity(),
						Yangchengji.class);
				yangchengjiIntent.putExtra("add", address);
				startActivity(yangchengjiIntent);
			} else {
				Toasts.makeText(getActivity(),"请选择地点再进入养成记");
			}
			break;
		case R.id.zupu_layout: // 足谱
			if (!"".equals(address)) {
				Intent zupuIntent = new Intent(getActivity(), ZupuActivity.class);
				zupuIntent.putExtra("add", address);
				startActivity(zupuIntent);
			}else {
				Toasts.makeText(getActivity(),"请选择地点再进入足谱");
			}
			break;
		case R.id.guiji_layout: // 轨迹
			Toasts.makeText(getActivity(), "该功能正在开发中，敬请期待");
			break;
		case R.id.qiandao_layout: // 签到
			if (!"".equals(address)) {
				Intent qiandaoIntent = new Intent(getActivity(), SignAddActivity.class);
				// An empty country means the chosen area itself is sent as the country with an
				// empty "add". Otherwise country and area are sent separately.
				if (country.equals("")) {
					qiandaoIntent.putExtra("country", address);
					qiandaoIntent.putExtra("add", "");
				}else {
					qiandaoIntent.putExtra("country", country);
					qiandaoIntent.putExtra("add", address);  //省份   或者城市
				}
				startActivity(qiandaoIntent);
			} else {
				Toasts.makeText(getActivity(),"请选择地点再签到");
			}
			break;

		case R.id.liuyanshu_layout: // 留言树
			Toasts.makeText(getActivity(), "该功能正在开发中，敬请期待");
			break;
		}
	}

	/**
	 * The lists are emptied in place and the old adapters are notified, so the ListView shows no
	 * rows before its adapters are dropped. Setting both to null makes the next load build a new
	 * adapter with the current tab. currentPage goes back to 1.
	 */
	private void clearData() {
		beans.clear();
		markVOs.clear();
		if (journeyListAdapter != null) {
			journeyListAdapter.notifyDataSetChanged();
			journeyListAdapter.notifyDataSetInvalidated();
		}
		if (footListAdapter != null) {
			footListAdapter.notifyDataSetChanged();
			footListAdapter.notifyDataSetInvalidated();
		}
		journeyListAdapter = null;
		footListAdapter = null;
		currentPage = 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constants.CODE_CITY_SELECT:
			// CODE_CITY_SELECT matches the city picker started from journey_address. A cancelled
			// pick resets address to "", which is shown as 全球 and is sent to the server as no
			// location filter.
			if (getActivity().RESULT_OK == resultCode) {
				address = data.getStringExtra("area");
				addressTv.setText(address);	
				country = data.getStringExtra("chiorfor");
			} else {
				address = "";
				addressTv.setText("全球");
			}
			// Only the article lists use the address filter, so the footprint list is not
			// reloaded.
			if (tab != 3) {
				clearData();
				setData();
			}
			break;
		}
	}

	private CycleViewPager cycleViewPager;// 进行页签切换的类

	private List<ImageView> views = new ArrayList<ImageView>();// 显示图片的ImageVIew控件的集合

	/**
	 * 初始化展示轮换广告界面，进行相关的设置
	 */
	private void initialize(List<ExtData> data) {
		// Pages are built as the last item, then every item, then the first item, so the pager can
		// wrap around. For example, three items a, b and c give five views: c, a, b, c, a.
		views.clear();
		// 将最后一页的图片重复放在最前面，使其达到循环的目的
		views.add(ViewFactory.getImageView(getActivity(),
				"http://203.0.113.10:8899" + data.get(data.size() - 1).getArticle_faceimg()));
		for (int i = 0; i < (data.size()); i++) {
			views.add(getImageView(getActivity(),
					"http://203.0.113.10:8899" + data.get(i).getArticle_faceimg()));
		}
		// 将第一页的图片重复放在最后面，使其达到循环的目的
		views.add(getImageView(getActivity(),
				"http://203.0.113.10:8899" + data.get(0).getArticle_faceimg()));
		// 初始化显示视图,进行设置视图、设置数据、显示等操作
		cycleViewPager.setCycle(true);// 是否循环，true为循环
		cycleViewPager.setData(views, data, mAdCycleViewListener);
		// Only a carousel with more than one item rotates on its own, every 3000 ms.
		if (data.size() > 1) {// 如果导航广告数组的数目大于1,则自动轮播，否则不轮播
			cycleViewPager.setWheel(true);
			// 设置自动播放间隔时间
			cycleViewPager.setTime(3000);
		} else {
			cycleViewPager.setWheel(false);
		}
		cycleViewPager.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ExtData info, int position, View imageView) {
			// initialize always turns cycle mode on, so a tap opens the article detail with the
			// item's article id and author id and the current tab.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				Intent i = new Intent(getActivity(),
						JourneyDetailActivity.class);
				i.putExtra("articleID", info.getArticle_id());
				i.putExtra("tab", tab);
				i.putExtra("userid", info.getArticle_userid());
				startActivity(i);
			}
		}

	};

	/**
	 * 获取ImageView视图的同时加载显示url
	 */
	private ImageView getImageView(Context context, String url) {
		// The view is inflated without a parent, so the pager that receives it supplies the
		// layout. Glide fills it with the image once it has loaded.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		Glide.with(context).load(url).into(imageView);
		return imageView;
	}

}
