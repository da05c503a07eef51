/*
 * Shows the current user's own profile page. It has a header of counts, name, avatar and badges, a
 * paged list of footprint entries, and a floating menu of shortcuts. The header comes from
 * getPersonMsg and the list from getTreavelMsg. Both are fired on creation, and both are fired
 * again by a pull-down. A pull-up requests only the next list page, and the shared thisPage
 * counter says which page that is. Every server reply is JSON whose code "100" marks success, and
 * every path ends by calling onRefreshComplete so the pull-to-refresh indicator stops.
 */
package com.zenbeno.lvka.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.UserEngine;
import com.zenbeno.lvka.entity.PersonalInfoVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.ui.activity.MyGreetMsgActivity;
import com.zenbeno.lvka.ui.activity.MyLikesActivity;
import com.zenbeno.lvka.ui.activity.TerritoryActivity;
import com.zenbeno.lvka.ui.activity.collect.CollectionActivity;
import com.zenbeno.lvka.ui.activity.journey.BigImageActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.ui.activity.love.ActRewardLovelist;
import com.zenbeno.lvka.ui.activity.love.ActVoiceList;
import com.zenbeno.lvka.ui.activity.mine.AssociatorActivity;
import com.zenbeno.lvka.ui.activity.mine.AttentionActivity;
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.ui.activity.mine.BeanActivity;
import com.zenbeno.lvka.ui.activity.mine.FansActivity;
import com.zenbeno.lvka.ui.activity.mine.SettingActivity;
import com.zenbeno.lvka.ui.activity.mine.VisitorActivity;
import com.zenbeno.lvka.ui.activity.mine.WalletActivity;
import com.zenbeno.lvka.ui.adapter.MeAdapterNew;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollListView;
import com.makeramen.RoundedImageView;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Every view registered in init routes its clicks to onClick, which dispatches on the view id.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener{

	//views
	private View view;
	/**
	 * Round avatar image; a tap on it opens the full image only once IMGURI has been filled in.
	 */
	private RoundedImageView me_img;
	private TextView me_introduction;//个人简介
	private TextView me_level_text;//等级文本
	private TextView other_name;
	private TextView me_fans;
	private TextView me_bean;
	private TextView me_keep;
	private TextView me_medal;
	private TextView me_attention;
	private TextView me_visitor;
	private RelativeLayout me_wallet;
	private RelativeLayout relat_background;
	private ForScrollListView me_listview;
	private PullToRefreshScrollView refresh_scrollview;
	private RelativeLayout relatvie_level;//点击认证等级
	/**
	 * Absolute avatar URL and nickname from the last successful profile load. They are public and
	 * static, so they outlive this fragment and can be read by other classes; they stay null until
	 * a load returns a user with a nickname.
	 */
	public static String IMGURI;
	public static String NAME;
	private RelativeLayout me_foot_print;
	private RelativeLayout relat_medal;
	private RelativeLayout relat_bean;
	private LinearLayout relat_attention;
	private LinearLayout relat_fans;
	private ImageView img_background;
	private ImageView me_hy_img;
	private ImageView btn_menu;
	private ImageView grend_img;
	/**
	 * The floating button and its menu are built in initFloat and are not part of the inflated
	 * layout. That is why onHiddenChanged and onDestroyView hide, close and detach them by hand.
	 */
	private FloatingActionMenu actionMenu;
	private FloatingActionButton actionButton;

	//flag And else fields
	private List<SignAndFootmarkVO> list;
	/**
	 * Created on the first non-empty page and reset to null in onStop, so the next non-empty page
	 * after a stop builds a new adapter over the same list.
	 */
	private MeAdapterNew mAdapter;
	private int BACKGROUND_REQ=10;
	private Uri background_uri;
	/**
	 * Starts as an empty string and becomes the absolute avatar URL after a profile load; the
	 * wallet and settings screens receive whatever value it has at click time.
	 */
	private String imgUri = "";
	/**
	 * One-based page counter for the footprint list. It is stepped up before a pull-up request and
	 * stepped back down when that request yields nothing.
	 */
	private int thisPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout; the views are looked up later in init through getView().
		View view = inflater.inflate(R.layout.fragment_me_layout,null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because both loaders write into the views and the refresh control
		// it looks up.
		init();
		getPersonMsg();
		// The first page is requested here, so thisPage is set back to 1 to match.
		thisPage = 1;
		getTreavelMsg(Constants.userId,20,1);
	}

	@Override
	public void onStop() {
		mAdapter = null;
		super.onStop();
	}

	/**
	 * Looks up each view, registers this fragment as the click handler, and enables pulling in
	 * both directions on the scroll container.
	 */
	private void init() {
		view = getView();
		list = new ArrayList<>();
		relatvie_level = (RelativeLayout) view.findViewById(R.id.relative_medal);
		refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.refresh_scrollview);
		relat_background = (RelativeLayout) view.findViewById(R.id.me_background_cover_relat);
		img_background = (ImageView) view.findViewById(R.id.me_backgound_img);
		grend_img = (ImageView) view.findViewById(R.id.grend_img);
		relat_background.setOnClickListener(this);
		me_img = (RoundedImageView) view.findViewById(R.id.me_img);
		me_foot_print = (RelativeLayout) view.findViewById(R.id.relat_foot_print);
		me_wallet = (RelativeLayout) view.findViewById(R.id.relat_wallet);
		me_introduction = (TextView) view.findViewById(R.id.me_introduction);
		other_name = (TextView) view.findViewById(R.id.other_name);
		other_name.getPaint().setFakeBoldText(true);
		me_medal = (TextView) view.findViewById(R.id.me_medal);
		me_attention = (TextView) view.findViewById(R.id.me_attention);
		relat_bean = (RelativeLayout) view.findViewById(R.id.relat_bean);
		relat_medal = (RelativeLayout) view.findViewById(R.id.relat_medal);
		relat_attention = (LinearLayout) view.findViewById(R.id.relat_attention);
		relat_fans = (LinearLayout) view.findViewById(R.id.relat_fans);
		me_fans = (TextView) view.findViewById(R.id.me_fans);
		me_bean = (TextView) view.findViewById(R.id.me_bean);
		me_keep = (TextView) view.findViewById(R.id.me_keep);
		me_visitor = (TextView) view.findViewById(R.id.me_visitor);
		me_listview = (ForScrollListView) view.findViewById(R.id.me_forscrolllistview);
		me_level_text = (TextView) view.findViewById(R.id.me_level_text);
		me_hy_img = (ImageView) view.findViewById(R.id.me_hy_img);
		me_hy_img.setOnClickListener(this);
		relatvie_level.setOnClickListener(this);
		me_img.setOnClickListener(this);
		me_wallet.setOnClickListener(this);
		me_foot_print.setOnClickListener(this);
		relat_attention.setOnClickListener(this);
		relat_fans.setOnClickListener(this);
		relat_bean.setOnClickListener(this);
		relat_medal.setOnClickListener(this);
		me_keep.setOnClickListener(this);
		me_visitor.setOnClickListener(this);
		view.findViewById(R.id.me_setting).setOnClickListener(this);
		refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_scrollview.setOnRefreshListener(onRefreshListener);
		// The list sits inside the pull-to-refresh scroll view, and it is made unfocusable so it
		// does not take focus there.
		me_listview.setFocusable(false);
		initFloat();
	}

	/**
	 * Builds a 52dp floating button, inset 15dp from the right and 30dp from the bottom, with four
	 * 35dp sub buttons. The icon rotates to -90 degrees when the menu opens and back to 0 when it
	 * closes.
	 */
	private void initFloat() {

		final ImageView icon = new ImageView(getActivity());
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(CommonUtil.dip2px(getActivity(),52),CommonUtil.dip2px(getActivity(),52));
		FloatingActionButton.LayoutParams params1=new FloatingActionButton.LayoutParams(CommonUtil.dip2px(getActivity(),52),CommonUtil.dip2px(getActivity(),52));
		FloatingActionButton.LayoutParams params2=new FloatingActionButton.LayoutParams(FloatingActionButton.LayoutParams.MATCH_PARENT, FloatingActionButton.LayoutParams.MATCH_PARENT);
		params1.setMargins(0,0,CommonUtil.dip2px(getActivity(),15),CommonUtil.dip2px(getActivity(),30));
		icon.setLayoutParams(params);
		icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_add_user));
		actionButton = new FloatingActionButton.Builder(getActivity())
				.setContentView(icon, new FloatingActionButton.LayoutParams(FloatingActionButton.LayoutParams.MATCH_PARENT, FloatingActionButton.LayoutParams.MATCH_PARENT))
				.setLayoutParams(params1)
				.build();

		// A single builder is reused. Each build takes the content view set just before it, so
		// each sub button gets its own icon.
		SubActionButton.Builder itemBuilder = new SubActionButton.Builder(getActivity());
		ImageView itemIcon = new ImageView(getActivity());
		itemIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_like_hi));
		SubActionButton button1 = itemBuilder.setContentView(itemIcon, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();
		ImageView itemIcon1 = new ImageView(getActivity());
		itemIcon1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_like_like));
		SubActionButton button2 = itemBuilder.setContentView(itemIcon1, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();
		ImageView itemIcon2 = new ImageView(getActivity());
		itemIcon2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_like_msg));
		SubActionButton button3 = itemBuilder.setContentView(itemIcon2, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();
		ImageView itemIcon3 = new ImageView(getActivity());
		itemIcon3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_like_shang));
		SubActionButton button4 = itemBuilder.setContentView(itemIcon3, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();

		// Sub buttons are added in reverse order, button4 first and button1 last.
		actionMenu = new FloatingActionMenu.Builder(getActivity())
				.addSubActionView(button4,CommonUtil.dip2px(getActivity(),35),CommonUtil.dip2px(getActivity(),35))
				.addSubActionView(button3,CommonUtil.dip2px(getActivity(),35),CommonUtil.dip2px(getActivity(),35))
				.addSubActionView(button2,CommonUtil.dip2px(getActivity(),35),CommonUtil.dip2px(getActivity(),35))
				.addSubActionView(button1,CommonUtil.dip2px(getActivity(),35),CommonUtil.dip2px(getActivity(),35))
				.attachTo(actionButton)
				.build();

		actionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
			@Override
			public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon,"rotation", 0f,-90f);
				anim1.start();
			}

			@Override
			public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon,"rotation", -90f,0f);
				anim1.start();
			}
		});

		// Click handlers go on the inner icons, not on the sub buttons themselves. Two of them
		// pass the current user id as viewed_userid.
		itemIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpService.getInstance().jumpToTarget(getActivity(), MyGreetMsgActivity.class);
			}
		});
		itemIcon1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpService.getInstance().jumpToTarget(getActivity(),MyLikesActivity.class);
			}
		});
		itemIcon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActVoiceList.class);
				intent.putExtra("viewed_userid",Constants.userId);
				startActivity(intent);
			}
		});
		itemIcon3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActRewardLovelist.class);
				intent.putExtra("viewed_userid",Constants.userId);
				startActivity(intent);
			}
		});

	}

	/**
	 * Pull-down starts over. It resets the page to 1, empties the shared list, and reloads both
	 * the header and the first page, so the new page replaces the old entries rather than adding
	 * to them.
	 */
	PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			thisPage = 1;
			list.clear();
			getPersonMsg();
			getTreavelMsg(Constants.userId, 20, thisPage);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Paging is optimistic. The counter moves before the request, and getTreavelMsg undoes
			// the step when the page comes back empty or the request does not succeed.
			thisPage++;
			getTreavelMsg(Constants.userId,20,thisPage);
		}
	};

	/**
	 * Reloads the header each time the fragment resumes, so counts changed on other screens show
	 * up when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getPersonMsg();
	}

	/**
	 * The floating button is not a child of this fragment's view, so hiding the fragment would
	 * leave it on screen. An open menu is first closed with animation, and then the button is
	 * removed from view.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			if (actionMenu.isOpen()){
				actionMenu.toggle(true);
			}
			actionButton.setVisibility(View.GONE);
		}else{
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * scrollview滚动到顶部
	 */
	private void setNoteData() {
		Runnable scrollViewRunable = new Runnable() {
			public void run() {
				ScrollView view = refresh_scrollview.getRefreshableView();
				view.smoothScrollTo(0, 0);

			}
		};
		Handler mHandler = new Handler();
		mHandler.post(scrollViewRunable);
	}


	/**
	 * A single Intent is created for every click and given its target class inside the matching
	 * case; ids without a case do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			// 点击头像
			case R.id.me_img: {
				// The avatar tap does nothing until a profile load has set IMGURI.
				if (IMGURI != null) {
					intent.setClass(getActivity(), BigImageActivity.class);
					intent.putExtra("flag", "1");
					intent.putExtra("uri", IMGURI);
					startActivity(intent);
				}
			}
			break;
			//点击认证等级
			case R.id.relative_medal: {
				intent.setClass(getActivity(), AuthenticateActivity.class);
				startActivity(intent);
			}
			break;
			//点击足迹
			case R.id.relat_foot_print: {
				intent.setClass(getActivity(), TrackActivity.class);
				intent.putExtra("userid", Constants.userId);
				startActivity(intent);
			}
			break;
			//点击余额
			case R.id.relat_wallet: {
				intent.setClass(getActivity(), WalletActivity.class);
				intent.putExtra("uri", imgUri);
				startActivity(intent);
			}
			break;
			//点击会员等级
			case R.id.me_hy_img: {
				intent.setClass(getActivity(), AssociatorActivity.class);
				startActivity(intent);
			}
			break;
			//点击关注
			case R.id.relat_attention: {
				intent.setClass(getActivity(), AttentionActivity.class);
				intent.putExtra("userid", Constants.userId);
				startActivity(intent);
			}
			break;
			//点击粉丝
			case R.id.relat_fans: {
				intent.setClass(getActivity(), FansActivity.class);
				intent.putExtra("userid", Constants.userId);
				startActivity(intent);
			}
			break;
			//点击设置
			case R.id.me_setting: {
				intent.setClass(getActivity(), SettingActivity.class);
				// Passes the name currently shown on screen, which is whatever text the view held
				// before any profile load has filled it.
				intent.putExtra("name", other_name.getText().toString());
				intent.putExtra("uri", imgUri);
				startActivity(intent);
			}
			break;
			//点击旅游豆
			case R.id.relat_bean: {
				intent.setClass(getActivity(), BeanActivity.class);
				intent.putExtra("userid", Constants.userId);
				startActivity(intent);
			}
			break;
			//点击勋章
			case R.id.relat_medal: {
				intent.setClass(getActivity(), TerritoryActivity.class);
				intent.putExtra("userid", Constants.userId);
				startActivity(intent);
			}
			break;
			//点击收藏
			case R.id.me_keep: {
				intent.setClass(getActivity(), CollectionActivity.class);
				intent.putExtra("userid", Constants.userId);
				startActivity(intent);
			}
			break;
			//点击访客
			case R.id.me_visitor: {
				intent.setClass(getActivity(), VisitorActivity.class);
				intent.putExtra("userid", Constants.userId);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for BACKGROUND_REQ with RESULT_OK are handled, and these show
		// background_uri in the header background.
		if (requestCode==BACKGROUND_REQ) {
			if (resultCode==getActivity().RESULT_OK) {
				img_background.setImageURI(background_uri);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获取所有的信息
	 */
	private void getPersonMsg() {
		// Without a network, no request is made; the refresh indicator is stopped and a no-network
		// toast is shown.
		if (Utility.isNetworkAvailable(getActivity())) {
			HttpAPI.toPersonalPage(Constants.userId, new HttpCallBack() {
				public void onSuccess(String t) {
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(
								t, ResultBean.class);
						Logs.e("----------->" + resultBean.getCode());
						// Any code other than "100" leaves the header unchanged but still stops
						// the refresh indicator.
						if ("100".equals(resultBean.getCode())) {
							Logs.i(resultBean.getData());
							PersonalInfoVO personalInfoVO = JSON.parseObject(
									resultBean.getData(), PersonalInfoVO.class);
							// Numeric counts are turned into text by concatenating them with an
							// empty string. The bean count alone is formatted through
							// Utility.getKDSum.
							me_medal.setText(personalInfoVO
									.getPoiSignAddressSumNum() + "");
							me_visitor.setText(personalInfoVO
									.getVisitorSumNum() + "");
							me_attention.setText(personalInfoVO
									.getGzUserSumNum() + "");
							me_fans.setText(personalInfoVO.getFansUserSumNum()
									+ "");
							me_keep.setText(personalInfoVO.getCollectsSumNum()
									+ "");
							me_bean.setText(Utility.getKDSum(personalInfoVO
									.getKdSumNum()));
							User user = personalInfoVO.getUser();
							if (user != null) {
								// The name, the avatar URL, Constants.userHeanPath and the static
								// IMGURI and NAME are updated only when a nickname is present. The
								// avatar URL is a fixed host prefix followed by the server's head
								// image path.
								if (user.getNickname() != null) {
									other_name.setText(user
											.getNickname());
									imgUri = "http://203.0.113.10:8899"
											+ user.getHeadimgPath();
									Constants.userHeanPath="http://203.0.113.10:8899"
											+ user.getHeadimgPath();
									IMGURI = imgUri;
									NAME = user.getNickname();
								}
								grend_img.setVisibility(View.VISIBLE);
								// Sex 0 shows the me_girl badge; every other value shows me_boy.
								if (user.getSex() == 0) {
									grend_img
											.setBackgroundResource(R.drawable.me_girl);
								} else {
									grend_img
											.setBackgroundResource(R.drawable.me_boy);
								}
							}
							// Runs even when no nickname came back, in which case it loads from
							// the previous imgUri, or from an empty string on first load.
							Glide.with(MeFragment.this)
									.load(Utility.getHeadThImage(imgUri))
									.into(me_img);
							setLevel(personalInfoVO.getIsauth(),
									personalInfoVO.getIsmember(),
									personalInfoVO.getLevel());
							// Membership status is also published to Constants.ISVIP so other
							// screens can read it; the level and member badges stay hidden until
							// this first success.
							Constants.ISVIP=personalInfoVO.getIsmember();
							me_level_text.setVisibility(View.VISIBLE);
							me_hy_img.setVisibility(View.VISIBLE);
						}
					}
					// Runs on every success reply, including a null body or a non-"100" code.
					refresh_scrollview.onRefreshComplete();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					refresh_scrollview.onRefreshComplete();
				}
			});
		} else {
			refresh_scrollview.onRefreshComplete();
			Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
		}
	}

	/**
	 * 获取旅行足迹
	 */
	private void getTreavelMsg(String userid,int showcount,int currentPage) {
		// The page number is sent as a string. The server's reply is appended to the shared list,
		// never replacing it; only pull-down clears the list beforehand.
		BeanFactory.getImpl(UserEngine.class).toPersonalPageDataV31(getActivity(), userid, "" + currentPage, "10", new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				ResultBean bean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(bean.getCode())) {
					List<SignAndFootmarkVO> infoList = JSON.parseArray(bean.getData(), SignAndFootmarkVO.class);
					// An empty page steps thisPage back so the same page is asked for again next
					// time. For example, a pull-up from page 3 requests page 4, and if page 4 is
					// empty the counter returns to 3. Page 1 is never stepped below 1.
					if (infoList.size() == 0){
						if (thisPage != 1){
							thisPage --;
						}
						// The toast is skipped when the fragment is no longer attached, since
						// getActivity() would then be null.
						if (getActivity() != null) {
							Toasts.makeText(getActivity(),getActivity().getResources().getString(R.string.no_more_data));
						}
					}else {
						list.addAll(infoList);
						// The first non-empty page binds a new adapter to the shared list; later
						// pages only notify it, because the adapter already sees the appended
						// entries.
						if (mAdapter == null) {
							mAdapter = new MeAdapterNew(getActivity(), list, true);
							me_listview.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
				} else if (thisPage != 1) {
					thisPage --;
				}
				refresh_scrollview.onRefreshComplete();
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failed request undoes the page step the same way as an empty page, then stops
				// the indicator and shows a retry message.
				if (thisPage != 1) {
					thisPage --;
				}
				refresh_scrollview.onRefreshComplete();
				Toasts.makeText(getActivity(),"网络错误，请重试！");
			}
		});
	}

	/**
	 * 设置等级
	 */
	private void setLevel(int auth, int member, int level) {
		Logs.i(auth + "----" + member);
		if (auth == 1) {
			me_level_text.setBackgroundResource(R.drawable.not_rz);
		} else {
			me_level_text.setBackgroundResource(R.drawable.rz);
		}
		if (member == 1) {
			Logs.i("未认证，普通会员");
			me_hy_img.setBackgroundResource(R.drawable.ic_associator);
			other_name.setTextColor(getResources().getColor(R.color.color_yellow));
		} else if (member == 2) {
			Logs.i("未认证，非会员");
			me_hy_img.setBackgroundResource(R.drawable.ic_associator_none);
			other_name.setTextColor(getResources().getColor(R.color.white));
		} else {
			Logs.i("未认证，年费会员");
			me_hy_img.setBackgroundResource(R.drawable.ic_associator);
			other_name.setTextColor(getResources().getColor(R.color.color_yellow));
		}
	}

	@Override
	public void onDestroyView() {
		view = null;
		// Closes an open menu without animation and detaches the floating button, since neither is
		// removed along with this fragment's layout.
		if (actionMenu.isOpen()) {
			actionMenu.toggle(false);
		}
		actionButton.detach();
		super.onDestroyView();
	}
}
