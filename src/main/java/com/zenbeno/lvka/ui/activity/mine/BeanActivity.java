/*
 * Shows a user's coffee-bean total, avatar and nickname, with two paged lists: bean rows under the
 * ranking tab and reward rows under the reward tab. init(LinearLayout) inflates the layout, reads
 * the "userid" extra and calls init(), which binds the views and requests the first page of both
 * lists. Each pull-to-refresh listener moves its own page counter forward and requests that page.
 * A response appends rows to the shared list and builds the adapter on the first non-empty page.
 * An empty page, an error code, a failure or no network steps the counter back, never below 1. Tab
 * clicks swap which list is visible and restyle the tabs through chooseText.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.RewardVO;
import com.zenbeno.lvka.entity.UCenterCoffebeansVO;
import com.zenbeno.lvka.entity.UserRewardsInfo;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.BeanAdapter;
import com.zenbeno.lvka.ui.adapter.RewardAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 咖豆
 */

public class BeanActivity extends TopTemplate implements CallBack {

	private ImageView bean_person_img;
	private TextView bean_name_text, bean_icon_number;
	private TextView rewardTv, rankingTv;
	private View rewardView, rankingView;
	private LinearLayout rewardLayout, rankingLayout;
	private PullToRefreshListView pullToRefreshLv, rewardListLv;
	private BeanAdapter mAdapter;
	private RewardAdapter rewardAdapter;
	/**
	 * list holds every UserRewardsInfo row loaded so far for the ranking tab, and list1 every
	 * RewardVO row for the reward tab; both only grow by appending pages and are handed by
	 * reference to their adapters.
	 */
	private List<UserRewardsInfo> list = null;
	private List<RewardVO> list1 = null;
	/**
	 * One-based page counters for the two lists; each is raised before a pull's request and
	 * lowered again when that page brings nothing.
	 */
	private int thisPage = 1;
	private int thisPage1 = 1;
	private String userId;

	@Override
	protected void init(LinearLayout contentLayout) {
		contentLayout.addView(getLayoutInflater().inflate(R.layout.bean_layout,
				null), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("咖豆");
		rightTv.setText("获取");
		rightTv.setTextColor(getResources().getColor(R.color.color_yellow));
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(BeanActivity.this,
						GetBeansAcitvity.class);
				startActivity(intent1);
			}
		});
		
		// The shown profile comes from the "userid" extra and must be read before init(), which
		// sends the first requests with it.
		userId = getIntent().getStringExtra("userid");
		// init() assigns both list views, so the mode and listener setup below has to come after
		// it.
		init();

		// With Mode.BOTH, a pull at either end fires the listener, and every pull requests the
		// next page.
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
		rewardListLv.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(onRefreshListener);
		rewardListLv.setOnRefreshListener(onRefreshListener1);
		// Only the ranking list is visible at first, matching the chooseText(2) call in init().
		rewardListLv.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wallet_person_img:
			Intent intent = new Intent();
			// Another user's avatar opens their profile with their id; the logged-in user's own
			// avatar opens MyActivity instead.
			if (!userId.equals(Constants.userId)) {
				intent.setClass(this, PersonalInfoActivity.class);
				intent.putExtra("userid", userId);
				startActivity(intent);
			} else {
				intent.setClass(this, MyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.reward_layout:
			// 赞赏
			pullToRefreshLv.setVisibility(View.GONE);
			rewardListLv.setVisibility(View.VISIBLE);
			chooseText(1);
			break;
		case R.id.ranking_layout:
			// 排名
			pullToRefreshLv.setVisibility(View.VISIBLE);
			rewardListLv.setVisibility(View.GONE);
			chooseText(2);
			break;
		default:
			break;
		}
		// Every click is also passed on to TopTemplate after the tab handling.
		super.onClick(view);
	}

	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is raised before the request so an empty or failed answer can undo it: from
			// page 2, an empty page 3 leaves thisPage at 2 and the next pull asks for page 3
			// again.
			thisPage++;
			getData(userId, 20, thisPage);

		}

	};

	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener1 = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			thisPage1++;
			getRewardData();

		}

	};

	private void init() {
		list = new ArrayList<UserRewardsInfo>();
		list1 = new ArrayList<RewardVO>();
		bean_person_img = (ImageView) findViewById(R.id.wallet_person_img);
		bean_person_img.setOnClickListener(this);
		bean_name_text = (TextView) findViewById(R.id.wallet_name_text);

		bean_icon_number = (TextView) findViewById(R.id.wallet_beans_text);

		bean_name_text.getPaint().setFakeBoldText(true);

		rewardTv = (TextView) findViewById(R.id.reward_tv);
		rankingTv = (TextView) findViewById(R.id.ranking_tv);

		rewardView = (View) findViewById(R.id.reward_tv_dj);
		rankingView = (View) findViewById(R.id.ranking_tv_dj);

		rewardLayout = (LinearLayout) findViewById(R.id.reward_layout);
		rankingLayout = (LinearLayout) findViewById(R.id.ranking_layout);

		rewardLayout.setOnClickListener(this);
		rankingLayout.setOnClickListener(this);

		chooseText(2);

		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.bean_list);
		rewardListLv = (PullToRefreshListView) findViewById(R.id.reward_list);
		pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is reduced by one before indexing, so row position 1 maps to
				// list.get(0); tapping one's own row does nothing.
				if (!Constants.userId.equals(list.get(position - 1)
						.getRewardUserid())) {
					Intent intent = new Intent(BeanActivity.this,
							PersonalInfoActivity.class);
					intent.putExtra("userid",
							list.get(position - 1).getRewardUserid());
					startActivity(intent);
					// When the starting intent carried flag 1, this screen closes after opening
					// the profile.
					if (getIntent().getIntExtra("flag", -1) == 1) {
						finish();
					}
				}
			}
		});

		rewardListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!Constants.userId.equals(list1.get(position - 1)
						.getRewardUserid())) {
					Intent intent = new Intent(BeanActivity.this,
							PersonalInfoActivity.class);
					intent.putExtra("userid",
							list1.get(position - 1).getRewardUserid());
					startActivity(intent);
					if (getIntent().getIntExtra("flag", -1) == 1) {
						finish();
					}
				}
			}
		});
		// The first pages of both tabs are loaded up front, so switching tabs sends no request.
		getData(userId, 20, thisPage);
		getRewardData();
	}

	private void getData(String id, int showcount, int currentPage) {
		// The dialog is shown before the network check, and every path below cancels it again.
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.getBeanList(id, showcount, currentPage,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							ResultBean bean = JSON.parseObject(t,
									ResultBean.class);
							// Only code "100" counts as success; any other code rolls the page
							// back and leaves the list untouched.
							if ("100".equals(bean.getCode())) {
								Logs.e(bean.getData());
								UCenterCoffebeansVO coffebeans = JSON
										.parseObject(bean.getData(),
												UCenterCoffebeansVO.class);
								if (coffebeans != null) {
									Glide.with(BeanActivity.this)
											.load(Utility
													.getHeadThImage("http://203.0.113.10:8899"
															+ coffebeans
																	.getUserHeadImgPath()))
											.centerCrop()
											.crossFade()
											.into(bean_person_img);
									bean_name_text.setText(coffebeans
											.getUserNickname());
									bean_icon_number.setText(Utility
											.getKDSum(coffebeans
													.getUserTotalCoffebeans()));
								}
								// A null payload object is treated like an empty page.
								List<UserRewardsInfo> list11 = coffebeans != null ? coffebeans
										.getUserRewardsList() : null;
								// An empty or missing page means the end was reached, so the page
								// is stepped back unless it is 1.
								if (list11 == null || list11.size() == 0) {
									Toasts.makeText(BeanActivity.this, "没有更多了哦~~");
									if (thisPage != 1) {
										thisPage--;
									}
								} else {
									list.addAll(list11);
									// The adapter is built from the first non-empty page and keeps
									// the same list object, so later pages only need a notify.
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
									} else {
										mAdapter = new BeanAdapter(
												BeanActivity.this, list,
												BeanActivity.this,
												releaseBitmap);
										pullToRefreshLv.setAdapter(mAdapter);
									}
								}
								
							} else if (thisPage != 1) {
								thisPage--;
							}
							// The dialog and the pull indicator are reset on each outcome so the
							// list can be pulled again.
							progressDialog.cancel();
							pullToRefreshLv.onRefreshComplete();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Logs.i("fail-----" + strMsg);
							if (thisPage != 1) {
								thisPage--;
							}
							progressDialog.cancel();
							super.onFailure(errorNo, strMsg);
							pullToRefreshLv.onRefreshComplete();
						}

					});
		} else {
			if (thisPage != 1) {
				thisPage--;
			}
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(this, "网络错误，请重试！");
		}
	}

	private void getRewardData() {
		progressDialog.show();
		// The page number comes from thisPage1 rather than a parameter, and the payload is parsed
		// as a JSON array of RewardVO.
		HttpAPI.getRewardList(userId, thisPage1, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				ResultBean bean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(bean.getCode())) {
					Logs.e("bean.getData()=====" + bean.getData());
					List<RewardVO> _list = JSON.parseArray(bean.getData(),
							RewardVO.class);
					// Same rollback rule as the ranking list, applied to thisPage1.
					if (_list == null || _list.size() == 0) {
						Toasts.makeText(BeanActivity.this, "没有更多了哦~~");
						if (thisPage1 != 1) {
							thisPage1--;
						}
					} else {
						list1.addAll(_list);
						if (rewardAdapter != null) {
							rewardAdapter.notifyDataSetChanged();
						} else {
							rewardAdapter = new RewardAdapter(
									BeanActivity.this, list1, releaseBitmap);
							rewardListLv.setAdapter(rewardAdapter);
						}
					}
				} else if (thisPage1 != 1) {
					thisPage1--;
				}
				progressDialog.cancel();
				rewardListLv.onRefreshComplete();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				if (thisPage1 != 1) {
					thisPage1--;
				}
				progressDialog.cancel();
				super.onFailure(errorNo, strMsg);
				rewardListLv.onRefreshComplete();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 头像
	 */
	@Override
	public void click(View v, ItemMessage position) {
		// Only the avatar's view id is acted on, and then only by logging the item.
		if (v.getId() == R.id.wallet_person_img) {
			Logs.i("排名---->" + position);

		}
	}

	/**
	 * 选择文字样式： 1打赏,2排名
	 * 
	 * @param flag
	 */
	private void chooseText(int flag) {
		// Both tabs are first reset to white with hidden indicators; flag 1 or 2 then highlights
		// one tab in yellow, and any other flag leaves both unselected.
		rewardTv.setTextColor(Color.parseColor("#ffffff"));
		rankingTv.setTextColor(Color.parseColor("#ffffff"));
		rewardView.setVisibility(View.INVISIBLE);
		rankingView.setVisibility(View.INVISIBLE);
		if (flag == 1) {
			rewardTv.setTextColor(Color.parseColor("#ffd600"));
			rewardView.setVisibility(View.VISIBLE);
		}
		if (flag == 2) {
			rankingTv.setTextColor(Color.parseColor("#ffd600"));
			rankingView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
