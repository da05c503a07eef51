/*
 * Shows one article's detail screen in one of two layouts, chosen by the intent extra "tab". With
 * tab 1 it shows a cover image and a list of items. With any other value it shows a paged image
 * viewer inside two pull-to-refresh panes, and pulling swaps between the panes. onCreate picks the
 * layout, initView binds views and listeners, and setNoteData triggers getDetailData, which
 * fetches the article through HttpAPI and fills every view; articleInfoVO stays null until that
 * first success. Comment, zan and delete requests also go through HttpAPI, and all comment changes
 * reload the list through the shared commentCallback. The tap handlers set commentType, commentid,
 * secondUserId and secondPrediscussUserid, and publishComment reads them, so the target of a reply
 * is whatever the last tap chose.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleCommentsSecond;
import com.zenbeno.lvka.entity.ArticleCommentsVO;
import com.zenbeno.lvka.entity.ArticleInfoVO;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.ArticleZans;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.CommentExAdapter;
import com.zenbeno.lvka.ui.adapter.GiveBeanAdapter;
import com.zenbeno.lvka.ui.adapter.PerviewAdapter;
import com.zenbeno.lvka.ui.adapter.PraiseListAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollListView;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;
import com.zenbeno.lvka.wigdet.HackyViewPager;
import com.zenbeno.lvka.wigdet.HorizontalListView;
import com.umeng.analytics.MobclickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * The HandlerLeak lint check is suppressed because the anonymous Handler assigned to the handler
 * field keeps a reference to this activity.
 */
@SuppressLint("HandlerLeak") public class JourneyDetailActivity extends
		FragmentActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the ArrayList of full image URLs that is handed to ImagePagerActivity.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	/**
	 * Intent extra key for a page index; it is read as the start page here and written when
	 * opening ImagePagerActivity.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private CommentExAdapter commentExAdapter;
	private PraiseListAdapter praiseListAdapter;
	private ForScrollViewExpendableListView commentList;
	private LinearLayout bottomLayout;
	private RelativeLayout contentLayout;
	private EditText commentEdit;
	private Button commentButton;
	private ImageView zanBtn, commentBtn, shareBtn, coffebean, shang;
	private LinearLayout bottom_layout, backLayout;
	private ImageView headIcon;
	private ForScrollListView noteLv;
	private TextView titleTv, nameTv, kadouTv, zanNumTv, commentNumTv,
			jw_summary_tv;
	private ForScrollListView giveBeanLv;
	private ArticleInfoVO articleInfoVO;
	private String articleID;
	private String userid;
	private HorizontalListView praiseLv;
	private TextView indicator;
	/**
	 * Start page for mPager: the EXTRA_IMAGE_INDEX extra, replaced by the saved STATE_POSITION
	 * when the activity is recreated.
	 */
	private int pagerPosition;
	/**
	 * 1 selects the item-list layout, and every other value selects the paged layout; a missing
	 * extra gives -1, so it also gets the paged layout. Several click cases test for tab == 2
	 * specifically before swapping panes.
	 */
	private int tab;
	private ImageView cover_img;
	private TextView jw_title_tv, jw_location_tv;
	private FinalBitmap finalBitmap;
	/**
	 * Full image URLs of tab 1 items whose image path is non-empty, in item order. It is rebuilt
	 * as a new ArrayList on each successful load and stays null before that.
	 */
	private List<String> journeyUrls;
	/**
	 * Full URLs of every item in the paged layout, including items with an empty path; this list
	 * backs ImagePagerAdapter.
	 */
	private List<String> urls;
	private HackyViewPager mPager;
	private PullToRefreshScrollView scrollView, scrollView1;
	private static final String STATE_POSITION = "STATE_POSITION";
	private InputMethodManager imm;
	/**
	 * Mirrors the server's zanflag after a load and is flipped after each successful zan request;
	 * it picks which icons are shown.
	 */
	private boolean isZan;
	/**
	 * 1 means a top-level comment and 0 means a reply; publishComment sends it and also uses it to
	 * decide topUserId.
	 */
	private int commentType;
	private int position;
	/**
	 * The current user's id, set by the reply paths and sent as secondUserId in publishComment.
	 */
	private String secondUserId = "";
	/**
	 * The user being replied to. A reply is only offered when this differs from the current user's
	 * id.
	 */
	private String secondPrediscussUserid = "";
	/**
	 * Comment count shown on commentNumTv: the number of top-level comments plus all of their
	 * replies.
	 */
	private int sum;
	/**
	 * Id of the top-level comment that a reply belongs to. The top-level comment path does not
	 * reset it, so it keeps the value from the last reply tap.
	 */
	private String commentid = "";
	private FrameLayout sysLayout;

	/**
	 * The layout and analytics event depend on tab, the shared views are bound afterwards in
	 * initView, and the article is then requested.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView below, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ShareSDK.initSDK(this);

		finalBitmap = FinalBitmap.create(this);
		tab = getIntent().getIntExtra("tab", -1);
		if (tab == 1) {
			MobclickAgent.onEvent(this, "youji1");
			setContentView(R.layout.journey_detail_activity);
			cover_img = (ImageView) findViewById(R.id.cover_img);
			jw_title_tv = (TextView) findViewById(R.id.jw_title_tv);
		} else {
			MobclickAgent.onEvent(this, "tuji1");
			setContentView(R.layout.journey_detail_sys_activity);
			pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

			scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
			scrollView1 = (PullToRefreshScrollView) findViewById(R.id.scrollView1);

			// The two panes hand off to each other. Pulling up on scrollView shows scrollView1,
			// and pulling down on scrollView1 shows scrollView again. Neither pull loads data; the
			// refresh indicator is closed at once.
			scrollView.setMode(Mode.PULL_UP_TO_REFRESH);
			scrollView1.setMode(Mode.PULL_DOWN_TO_REFRESH);
			scrollView.setVisibility(View.VISIBLE);
			scrollView1.setVisibility(View.GONE);
			scrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
				@Override public void onPullDownToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {

				}

				@Override public void onPullUpToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {

					// Closing the refresh first stops the pane from being left in its refreshing
					// state when it is hidden.
					scrollView.onRefreshComplete();
					scrollView.setVisibility(View.GONE);
					scrollView1.setVisibility(View.VISIBLE);
				}

			});
			scrollView1.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
				@Override public void onPullDownToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					scrollView1.onRefreshComplete();
					scrollView.setVisibility(View.VISIBLE);
					scrollView1.setVisibility(View.GONE);
				}

				@Override public void onPullUpToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {

				}

			});
			mPager = (HackyViewPager) findViewById(R.id.pager);
			mPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override public void onPageScrollStateChanged(int arg0) {
				}

				@Override public void onPageScrolled(int arg0, float arg1,
						int arg2) {

				}

				// The indicator is 1-based. For example, selecting index 2 of a 5-page adapter
				// formats viewpager_indicator with 3 and 5. indicator and the adapter are only
				// assigned in getDetailData.
				@Override public void onPageSelected(int position) {
					CharSequence text =
							getString(R.string.viewpager_indicator, position + 1,
									mPager.getAdapter().getCount());
					indicator.setText(text);
				}
			});
			// A restored position takes precedence over the EXTRA_IMAGE_INDEX extra.
			if (savedInstanceState != null) {
				pagerPosition = savedInstanceState.getInt(STATE_POSITION);
			}
			// No adapter is set yet at this point. getDetailData calls
			// setCurrentItem(pagerPosition) again once the pages exist.
			mPager.setCurrentItem(pagerPosition);
		}
		initView();
		setNoteData();
	}

	/**
	 * Views are looked up in whichever layout onCreate set. The listeners registered here
	 * dereference them, so any view missing from a layout fails here.
	 */
	private void initView() {
		giveBeanLv = (ForScrollListView) findViewById(R.id.give_bean_list);
		jw_location_tv = (TextView) findViewById(R.id.jw_location_tv);
		// articleID and userid come from the launching intent and are reused by every request and
		// by GiveBeanActivity.
		articleID = getIntent().getStringExtra("articleID");
		userid = getIntent().getStringExtra("userid");
		jw_summary_tv = (TextView) findViewById(R.id.jw_summary_tv);
		commentBtn = (ImageView) findViewById(R.id.comment_btn);
		zanBtn = (ImageView) findViewById(R.id.zan_btn);
		shareBtn = (ImageView) findViewById(R.id.share);
		coffebean = (ImageView) findViewById(R.id.coffebean);
		noteLv = (ForScrollListView) findViewById(R.id.note_lv);
		shang = (ImageView) findViewById(R.id.shang);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		praiseLv = (HorizontalListView) findViewById(R.id.praise_lv);

		titleTv = (TextView) findViewById(R.id.note_title_tv);
		headIcon = (ImageView) findViewById(R.id.head_icon);
		nameTv = (TextView) findViewById(R.id.name);
		kadouTv = (TextView) findViewById(R.id.coffebean_num);
		zanNumTv = (TextView) findViewById(R.id.praise_num);
		commentNumTv = (TextView) findViewById(R.id.comment_num);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		sysLayout = (FrameLayout) findViewById(R.id.sys_layout);
		// The action bar stays hidden until getDetailData succeeds and shows it.
		bottom_layout.setVisibility(View.GONE);

		backLayout.setOnClickListener(this);
		commentBtn.setOnClickListener(this);

		zanBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		coffebean.setOnClickListener(this);
		headIcon.setOnClickListener(this);
		commentNumTv.setOnClickListener(this);
		zanNumTv.setOnClickListener(this);
		shang.setOnClickListener(this);
		commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
		bottomLayout = (LinearLayout) findViewById(R.id.comment_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		commentButton = (Button) findViewById(R.id.commentButton);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		commentButton.setOnClickListener(this);
		urls = new ArrayList<String>();
		kadouTv.setOnClickListener(this);
		// This is only a placeholder. getDetailData replaces it with the server's list, and that
		// same list object is handed to CommentExAdapter and mutated in place by commentCallback.
		articleCommentsVOs = new ArrayList<ArticleCommentsVO>();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		noteLv.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items whose image path is empty do nothing when tapped.
				if (!articleInfoVO.getArticleItemsList().get(position)
						.getContentImgpath().equals("")) {
					Intent intent =
							new Intent(JourneyDetailActivity.this,
									ImagePagerActivity.class);
					intent.putExtra("uri", "http://203.0.113.10:8899"
							+ articleInfoVO.getArticleItemsList().get(position)
									.getContentImgpath());

					// Finds the index of the tapped image within journeyUrls, which skips empty
					// paths, so the list position and the pager index can differ. For example,
					// with item paths [a, "", b], tapping position 2 gives po 1. If a URL occurs
					// twice the last match wins, and if there is no match po stays 0.
					int po = 0;
					for (int i = 0; i < journeyUrls.size(); i++) {
						if (journeyUrls.get(i).equals(
								"http://203.0.113.10:8899"
										+ articleInfoVO.getArticleItemsList()
												.get(position).getContentImgpath())) {
							po = i;
						}
					}
					intent.putExtra("flag", "1");
					intent.putExtra(EXTRA_IMAGE_INDEX, po);
					// The cast works because getDetailData creates journeyUrls as an ArrayList.
					intent.putStringArrayListExtra(EXTRA_IMAGE_URLS,
							(ArrayList<String>) journeyUrls);
					startActivity(intent);
				}
			}
		});

		commentList.setOnChildClickListener(new OnChildClickListener() {
			@Override public boolean onChildClick(ExpandableListView parent,
					View v, int groupPosition, int childPosition, long id) {
				// Tapping a reply row prepares a reply (commentType 0) to that reply's author
				// within the same top-level comment.
				commentType = 0;
				commentEdit.isFocused();
				commentEdit.requestFocus();
				secondUserId = Constants.userId;
				secondPrediscussUserid =
						articleInfoVO.getArticleCommentsList()
								.get(groupPosition).getArticleCommentsSecondlist()
								.get(childPosition).getSecondDiscussUserid();
				// Tapping your own reply does not open a reply to yourself. The input bar is shown
				// only for a reply to someone else.
				if (!secondPrediscussUserid.equals(secondUserId)) {
					bottomLayout.setVisibility(View.VISIBLE);
					commentid =
							articleInfoVO.getArticleCommentsList().get(
									groupPosition).getId();
					showOrHideKey();
				}
				// Returning false leaves the click unconsumed, so the list's own handling still
				// runs.
				return false;
			}
		});

		// Opens the profile of the user at the same position in the zan list that backs praiseLv.
		praiseLv.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =
						new Intent(JourneyDetailActivity.this,
								PersonalInfoActivity.class);
				intent.putExtra("userid", articleInfoVO.getArticleZansList()
						.get(position).getZanUserid());
				startActivity(intent);
			}
		});
	}

	/**
	 * The posted runnable is empty, so the visible work here is the getDetailData request.
	 */
	private void setNoteData() {

		Runnable scrollViewRunable = new Runnable() {
			@Override public void run() {
			}
		};
		new Handler().post(scrollViewRunable);
		getDetailData();

	}

	/**
	 * Every case except back_layout and share (which reads articleInfoVO) assumes the article has
	 * loaded, because they read articleInfoVO or use the comment state it fills.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				break;
			case R.id.commentButton:
			// Sending the comment hides the input bar immediately; the response handler resets the
			// text and restores bottom_layout.
			publishComment();
			bottomLayout.setVisibility(View.GONE);
			break;
			case R.id.head_icon:
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			intent.putExtra("userid", articleInfoVO.getUserid());
			startActivity(intent);
			break;

			case R.id.zan_btn:
			// In the paged layout the second pane is brought forward before acting. In tab 1 the
			// panes are null, and this check keeps them untouched.
			if (tab == 2) {
				scrollView.setVisibility(View.GONE);
				scrollView1.setVisibility(View.VISIBLE);
			}
			clickZan();
			break;
			case R.id.comment_btn:
			if (tab == 2) {
				scrollView.setVisibility(View.GONE);
				scrollView1.setVisibility(View.VISIBLE);
			}
			// Starts a top-level comment. commentid and the reply fields keep their earlier values
			// and are sent along as they are.
			commentType = 1;
			bottomLayout.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.GONE);
			commentButton.setText("评论");
			commentEdit.isFocused();
			commentEdit.requestFocus();
			showOrHideKey();

			break;
			case R.id.share:
			showShare();
			break;
			// These three views all open GiveBeanActivity with the same article id, tab and author
			// id.
			case R.id.coffebean:
			case R.id.coffebean_num:
			case R.id.shang:
			if (tab == 2) {
				scrollView.setVisibility(View.GONE);
				scrollView1.setVisibility(View.VISIBLE);
			}
			Intent tent = new Intent(this, GiveBeanActivity.class);
			tent.putExtra("articleID", articleID);
			tent.putExtra("tab", tab);
			tent.putExtra("userid", userid);
			startActivity(tent);
			break;
			// Same zan toggle as zan_btn, but without swapping panes.
			case R.id.praise_num:
			clickZan();
			break;
			// Same as comment_btn, but without swapping panes.
			case R.id.comment_num:
			commentType = 1;
			bottomLayout.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.GONE);
			commentButton.setText("评论");
			commentEdit.isFocused();
			commentEdit.requestFocus();
			showOrHideKey();
			break;
			default:
			break;
		}
	}

	/**
	 * Shares the article. Its title is used as both title and text, the image is the cover path
	 * appended to the image server base, and the same article URL, built from articleID and tab,
	 * is used for the title link, the content link and the site link.
	 */
	private void showShare() {
		MobclickAgent.onEvent(this, "share1");
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setTitle(articleInfoVO.getTitle());
		oks.setTitleUrl("http://share.example/lkapp/app/article/article/shareArticleDetail.do?articleid="
				+ articleID + "&articleType=" + tab);
		oks.setText(articleInfoVO.getTitle());
		oks.setImageUrl("http://203.0.113.10:8899" + articleInfoVO.getFaceimgPath());
		oks.setUrl("http://share.example/lkapp/app/article/article/shareArticleDetail.do?articleid="
				+ articleID + "&articleType=" + tab);
		oks.setComment("旅咖");
		oks.setSite("旅咖");
		oks.setSiteUrl("http://share.example/lkapp/app/article/article/shareArticleDetail.do?articleid="
				+ articleID + "&articleType=" + tab);
		oks.setVenueName("旅咖");
		oks.setShareFromQQAuthSupport(false);
		oks.show(JourneyDetailActivity.this);
	}

	/**
	 * Loads the article. Code "100" fills the screen, "102" replaces this activity with
	 * NoResourceActivity, and any other code shows the server message. A null body is ignored, and
	 * a network failure only shows a toast.
	 */
	private void getDetailData() {
		HttpAPI.getjourneyDetail(articleID, userid, new HttpCallBack() {
			@Override public void onSuccess(String t) {
				if (t != null) {
					Logs.e(t);
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						// A new list on each load, so repeated loads do not duplicate tab 1 URLs.
						journeyUrls = new ArrayList<String>();
						articleInfoVO =
								JSON.parseObject(resultBean.getData(),
										ArticleInfoVO.class);
						articleInfoVO.getArticleRewardsList();

						GiveBeanAdapter adapter =
								new GiveBeanAdapter(JourneyDetailActivity.this,
										articleInfoVO.getArticleRewardsList());
						giveBeanLv.setAdapter(adapter);

						bottom_layout.setVisibility(View.VISIBLE);
						titleTv.setText(articleInfoVO.getTitle());
						// cdSumNum arrives as a string and is parsed before formatting. A
						// non-numeric value throws NumberFormatException inside this callback.
						kadouTv.setText(Utility.getKDSum(Integer
								.parseInt(articleInfoVO.getCdSumNum())));
						if (articleInfoVO.isZanflag()) {
							zanBtn.setImageResource(R.drawable.love_y);
							isZan = true;
							Drawable drawable =
									getResources().getDrawable(
											R.drawable.favour_huang__xuanzhong);
							// setCompoundDrawables uses only the bounds set on the drawable, so
							// each icon is drawn at 25 by 25 pixels; without bounds it would not
							// be drawn at all.
							drawable.setBounds(0, 0, 25, 25);
							zanNumTv.setCompoundDrawables(drawable, null, null, null);
						} else {
							zanBtn.setImageResource(R.drawable.big_love);
							isZan = false;
							Drawable drawable =
									getResources().getDrawable(
											R.drawable.favour_huang);
							drawable.setBounds(0, 0, 25, 25);
							zanNumTv.setCompoundDrawables(drawable, null, null, null);
						}
						// The zan count is the length of the zan list, not a separate counter.
						zanNumTv.setText("赞("
								+ articleInfoVO.getArticleZansList().size() + ")");
						praiseListAdapter =
								new PraiseListAdapter(JourneyDetailActivity.this,
										articleInfoVO.getArticleZansList());

						praiseLv.setAdapter(praiseListAdapter);

						Glide.with(JourneyDetailActivity.this)
								.load("http://203.0.113.10:8899" + articleInfoVO.getHeadimgPath())
								.into(headIcon);

						nameTv.setText(articleInfoVO.getNickname());
						// Country and city are joined with no separator.
						jw_location_tv.setText(articleInfoVO.getCountry()
								+ articleInfoVO.getCity());
						if (tab == 1) {
							jw_title_tv.setText(articleInfoVO.getTitle());
							finalBitmap.display(cover_img,
									"http://203.0.113.10:8899" + articleInfoVO.getFaceimgPath());
							noteLv.setVisibility(View.VISIBLE);
							sysLayout.setVisibility(View.GONE);
							PerviewAdapter myAdapter =
									new PerviewAdapter(articleInfoVO
											.getArticleItemsList(),
											JourneyDetailActivity.this);
							noteLv.setAdapter(myAdapter);
							// Only items with a non-empty image path get a URL, which is why the
							// noteLv click searches this list for its index.
							for (ArticleItems s : articleInfoVO
									.getArticleItemsList()) {
								if (!"".equals(s.getContentImgpath())) {
									journeyUrls
											.add("http://203.0.113.10:8899" + s.getContentImgpath());
								}

							}
						} else {
							noteLv.setVisibility(View.GONE);
							sysLayout.setVisibility(View.VISIBLE);
							// Every item becomes a page, including items whose image path is
							// empty.
							for (ArticleItems items : articleInfoVO
									.getArticleItemsList()) {
								urls.add("http://203.0.113.10:8899" + items.getContentImgpath());
							}
							ImagePagerAdapter mAdapter =
									new ImagePagerAdapter(
											getSupportFragmentManager(), urls);
							mPager.setAdapter(mAdapter);
							// indicator is bound only here, and onPageSelected depends on it.
							indicator = (TextView) findViewById(R.id.indicator);
							CharSequence text =
									getString(R.string.viewpager_indicator, 1, mPager
											.getAdapter().getCount());
							indicator.setText(text);
							// Reapplies the start page now that the adapter has pages.
							mPager.setCurrentItem(pagerPosition);
						}
						jw_summary_tv.setText(articleInfoVO.getSummary());
						// This list object is shared with commentExAdapter, and commentCallback
						// later clears and refills it in place.
						articleCommentsVOs = articleInfoVO.getArticleCommentsList();
						commentExAdapter =
								new CommentExAdapter(articleCommentsVOs,
										JourneyDetailActivity.this, handler);
						commentList.setAdapter(commentExAdapter);
						// Counts top-level comments plus replies. For example, three comments with
						// 2, 0 and 1 replies give 3 + 3 = 6.
						sum = commentExAdapter.getGroupCount();
						for (int i = 0; i < commentExAdapter.getGroupCount(); i++) {
							// Each group is expanded so that replies show without a tap.
							commentList.expandGroup(i);
							sum =
									sum
											+ articleInfoVO
													.getArticleCommentsList().get(i)
													.getArticleCommentsSecondlist()
													.size();
						}
						commentNumTv.setText("评论(" + sum + ")");
						contentLayout.setVisibility(View.VISIBLE);
					} else if ("102".equals(resultBean.getCode())) {
						Intent intent =
								new Intent(JourneyDetailActivity.this,
										NoResourceActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toasts.makeText(JourneyDetailActivity.this,
								resultBean.getMsg());
					}
				}
			}

			@Override public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toasts.makeText(JourneyDetailActivity.this,
						getResources().getString(R.string.net_failed));
			}
		});
	}

	/**
	 * 进行评论
	 */
	private void publishComment() {

		// Nothing is sent without a network or with empty text; each case only shows a toast.
		if (Utility.isNetworkAvailable(this)) {
			String commentStr = commentEdit.getText().toString();
			if ("".equals(commentStr)) {
				Toasts.makeText(JourneyDetailActivity.this,
						getResources().getString(R.string.no_comment));
			} else {
				// Only a top-level comment (commentType 1) sends the current user as topUserId; a
				// reply sends an empty string.
				String topUserId = Constants.userId;
				if (commentType != 1) {
					topUserId = "";
				}
				HttpAPI.saveArticleComment(articleID, commentType,
						articleInfoVO.getUserid(), commentid,
						secondPrediscussUserid, topUserId, secondUserId,
						commentStr, new HttpCallBack() {
							@Override public void onSuccess(String t) {
								if (t != null) {
									ResultBean resultBean =
											JSON.parseObject(t, ResultBean.class);
									// On code "100" the comment list is reloaded into
									// commentCallback. Whatever the code, the message is shown and
									// the input is reset.
									if ("100".equals(resultBean.getCode())) {
										HttpAPI.getArticleCommentList(articleID,
												userid, commentCallback);
									}
									Toasts.makeText(JourneyDetailActivity.this,
											resultBean.getMsg());
									commentEdit.setText("");
									bottomLayout.setVisibility(View.GONE);
									bottom_layout.setVisibility(View.VISIBLE);
									imm.hideSoftInputFromWindow(
											commentEdit.getWindowToken(), 0);
								}
							}

							// On failure the input is cleared and hidden, but bottom_layout is
							// left as it was.
							@Override public void onFailure(int errorNo, String strMsg) {
								Toasts.makeText(JourneyDetailActivity.this,
										getResources().getString(R.string.net_failed));
								commentEdit.setText("");
								bottomLayout.setVisibility(View.GONE);
								imm.hideSoftInputFromWindow(
										commentEdit.getWindowToken(), 0);
							}
						});
			}
		} else {
			Toasts.makeText(JourneyDetailActivity.this,
					getResources().getString(R.string.no_net));
		}
	}

	/**
	 * 点赞
	 */
	private void clickZan() {
		// Both zan controls are made unclickable while the request is in flight, so repeated taps
		// cannot send overlapping toggles.
		if (Utility.isNetworkAvailable(this)) {
			zanBtn.setClickable(false);
			zanNumTv.setClickable(false);
			HttpAPI.saveArticleZan(articleID, articleInfoVO.getUserid(),
					new HttpCallBack() {
						@Override public void onSuccess(String t) {
							if (t != null) {
								zanBtn.setClickable(true);
								zanNumTv.setClickable(true);
								ResultBean resultBean =
										JSON.parseObject(t, ResultBean.class);
								if ("100".equals(resultBean.getCode())) {
									Toasts.makeText(JourneyDetailActivity.this,
											resultBean.getMsg());
									// The local state flips on success without reading a flag from
									// the response, so isZan assumes the server toggled too.
									if (isZan) {
										isZan = false;
										zanBtn.setImageResource(R.drawable.big_love);
										Drawable drawable =
												getResources()
														.getDrawable(R.drawable.favour_huang);
										drawable.setBounds(0, 0, 25, 25);
										zanNumTv.setCompoundDrawables(drawable, null,
												null, null);
									} else {
										isZan = true;
										zanBtn.setImageResource(R.drawable.love_y);
										Drawable drawable =
												getResources()
														.getDrawable(R.drawable.favour_huang__xuanzhong);
										drawable.setBounds(0, 0, 25, 25);
										zanNumTv.setCompoundDrawables(drawable, null,
												null, null);
									}

									// The response data is the new zan list. It replaces the
									// article's list, the count and the praiseLv adapter.
									List<ArticleZans> articleZans =
											JSON.parseArray(resultBean.getData(),
													ArticleZans.class);
									zanNumTv.setText("赞(" + articleZans.size() + ")");

									articleInfoVO.setArticleZansList(articleZans);
									praiseListAdapter =
											new PraiseListAdapter(
													JourneyDetailActivity.this,
													articleInfoVO.getArticleZansList());
									praiseLv.setAdapter(praiseListAdapter);
								} else {
									Toasts.makeText(JourneyDetailActivity.this,
											resultBean.getMsg());
								}
							}
						}

						// A failure only restores clickability; the icons and count stay
						// unchanged.
						@Override public void onFailure(int errorNo, String strMsg) {
							zanBtn.setClickable(true);
							zanNumTv.setClickable(true);
						}
					});
		} else {
			Toasts.makeText(JourneyDetailActivity.this, getResources()
					.getString(R.string.no_net));
		}
	}

	/**
	 * Holds the comment groups shown by commentExAdapter; see initView and commentCallback for how
	 * it is replaced and refilled.
	 */
	private List<ArticleCommentsVO> articleCommentsVOs;
	/**
	 * Handler passed to CommentExAdapter. It uses msg.what 10 and 90 to prepare a reply and 88 and
	 * 89 to confirm a delete, with indices in obj, arg1 and arg2.
	 */
	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 10 prepares a reply to the author of the top-level comment whose index is in
			// msg.obj, unless that author is the current user.
			if (msg.what == 10) {
				commentType = 0;
				position = (Integer) (msg.obj);
				secondUserId = Constants.userId;
				secondPrediscussUserid =
						articleInfoVO.getArticleCommentsList().get(position)
								.getTopDiscussUserid();

				if (!secondPrediscussUserid.equals(secondUserId)) {
					commentid = articleInfoVO.getArticleCommentsList().get(position).getId();
					bottomLayout.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.GONE);
					commentEdit.isFocused();
					commentEdit.requestFocus();
					showOrHideKey();
				}

			}
			// what 88 offers to delete the top-level comment at arg1, but only if the current user
			// wrote it. After confirmation it sends delete type 1 and reloads the list on "100".
			if (msg.what == 88) {
				final ArticleCommentsVO articleCommentsVO =
						articleInfoVO.getArticleCommentsList().get(msg.arg1);
				if (articleCommentsVO.getTopDiscussUserid().equals(
						Constants.userId)) {
					AlertDialog.Builder builer =
							new AlertDialog.Builder(JourneyDetailActivity.this);
					builer.setTitle("温馨提示");
					builer.setMessage("确定删除该条评论？");
					builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							if (Utility.isNetworkAvailable(JourneyDetailActivity.this)) {
								HttpAPI.deleteComment(1, articleCommentsVO.getId(),
										articleID, new HttpCallBack() {
											@Override public void onSuccess(String t) {
												if (t != null) {
													ResultBean resultBean =
															JSON.parseObject(t,
																	ResultBean.class);
													if ("100".equals(resultBean
															.getCode())) {
														HttpAPI.getArticleCommentList(
																articleID, userid,
																commentCallback);
														Toasts.makeText(
																JourneyDetailActivity.this,
																resultBean.getMsg());
													} else {
														Toasts.makeText(
																JourneyDetailActivity.this,
																resultBean.getMsg());
													}
												}
											}

											@Override public void onFailure(int errorNo,
													String strMsg) {
												Toasts.makeText(
														JourneyDetailActivity.this,
														getResources()
																.getString(
																		R.string.net_failed));
											}
										});
							} else {
								Toasts.makeText(JourneyDetailActivity.this,
										getResources().getString(R.string.no_net));
							}
						}
					});
					builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog dialog = builer.create();
					dialog.show();
				}
			}
			// what 89 is the same as 88 but for reply arg2 under comment arg1, using delete type 2
			// and the reply's own id.
			if (msg.what == 89) {
				final ArticleCommentsVO articleCommentsVO =
						articleInfoVO.getArticleCommentsList().get(msg.arg1);
				final ArticleCommentsSecond articleCommentsSecond =
						articleCommentsVO.getArticleCommentsSecondlist().get(
								msg.arg2);
				if (articleCommentsSecond.getSecondDiscussUserid().equals(
						Constants.userId)) {
					AlertDialog.Builder builer =
							new AlertDialog.Builder(JourneyDetailActivity.this);
					builer.setTitle("温馨提示");
					builer.setMessage("确定删除该条评论？");
					builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							if (Utility.isNetworkAvailable(JourneyDetailActivity.this)) {
								HttpAPI.deleteComment(2, articleCommentsSecond.getId(),
										articleID, new HttpCallBack() {
											@Override public void onSuccess(String t) {
												if (t != null) {
													ResultBean resultBean =
															JSON.parseObject(t,
																	ResultBean.class);
													if ("100".equals(resultBean
															.getCode())) {
														HttpAPI.getArticleCommentList(
																articleID, userid,
																commentCallback);
														Toasts.makeText(
																JourneyDetailActivity.this,
																resultBean.getMsg());
													} else {
														Toasts.makeText(
																JourneyDetailActivity.this,
																resultBean.getMsg());
													}
												}
											}

											@Override public void onFailure(int errorNo,
													String strMsg) {
												Toasts.makeText(
														JourneyDetailActivity.this,
														getResources()
																.getString(
																		R.string.net_failed));
											}
										});
							} else {
								Toasts.makeText(JourneyDetailActivity.this,
										getResources().getString(R.string.no_net));
							}
						}
					});
					builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog dialog = builer.create();
					dialog.show();
				}
			}
			// what 90 prepares a reply to the author of reply arg2 under comment arg1, like the
			// commentList child click, but it also hides bottom_layout.
			if (msg.what == 90) {
				commentType = 0;
				commentEdit.isFocused();
				commentEdit.requestFocus();
				secondUserId = Constants.userId;
				secondPrediscussUserid =
						articleInfoVO.getArticleCommentsList().get(msg.arg1)
								.getArticleCommentsSecondlist().get(msg.arg2)
								.getSecondDiscussUserid();
				if (!secondPrediscussUserid.equals(secondUserId)) {
					bottomLayout.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.GONE);
					commentid =
							articleInfoVO.getArticleCommentsList().get(
									msg.arg1).getId();
					showOrHideKey();
				}
			}
		};
	};

	/**
	 * This toggles rather than shows, so calling it while the keyboard is already open closes it.
	 */
	private void showOrHideKey() {
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Reloads comments in place. The shared list is cleared, then refilled from the response, so
	 * commentExAdapter sees the new data without being replaced. If the data parses to null, the
	 * list stays empty. The count is recomputed the same way as in getDetailData.
	 */
	HttpCallBack commentCallback = new HttpCallBack() {
		@Override public void onSuccess(String t) {
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					articleCommentsVOs.clear();
					commentExAdapter.notifyDataSetChanged();
					List<ArticleCommentsVO> list =
							JSON.parseArray(resultBean.getData(),
									ArticleCommentsVO.class);
					if (list != null) {
						articleCommentsVOs.addAll(list);
					}
					commentExAdapter.notifyDataSetChanged();

					sum = articleCommentsVOs.size();
					for (int i = 0; i < articleCommentsVOs.size(); i++) {
						commentList.expandGroup(i);
						sum =
								sum
										+ articleCommentsVOs.get(i)
												.getArticleCommentsSecondlist().size();
					}
					commentNumTv.setText("评论(" + sum + ")");
				} else {
					Toasts.makeText(JourneyDetailActivity.this, resultBean.getMsg());
				}
			}
		};

		@Override public void onFailure(int errorNo, String strMsg) {

			Toasts.makeText(JourneyDetailActivity.this,
					getResources().getString(R.string.net_failed));
		};

	};

	/**
	 * Back first closes an open input bar and only finishes the activity when the bar is already
	 * hidden.
	 */
	@Override public void onBackPressed() {
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * 分发点击事件，隐藏键盘
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-down branch repeats what Activity.dispatchTouchEvent does for those events:
		// first the window, then onTouchEvent.
		boolean superRstValue;
		// A touch down outside the comment bar closes it, brings back the action bar if the
		// article has loaded, hides the keyboard and discards any typed text.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 点击非当前悬浮窗
			if (!Utility.inRangeOfView(bottomLayout, ev)) {
				// The check is made before the touch reaches any child, so a tap on another
				// control closes the bar and still performs that control's action.
				bottomLayout.setVisibility(View.GONE);
				if (articleInfoVO != null) {
					bottom_layout.setVisibility(View.VISIBLE);
				}
				// This local variable shadows the imm field and gets the same system service.
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(bottomLayout.getWindowToken(), 0);
					commentEdit.setText("");
				}
			}
			superRstValue = super.dispatchTouchEvent(ev);
		} else {
			if (this.getWindow().superDispatchTouchEvent(ev)) {
				superRstValue = true;
			} else {
				superRstValue = this.onTouchEvent(ev);
			}
		}
		return superRstValue;
	}

	/**
	 * Gives the pager one ImageDetailFragment per URL. FragmentStatePagerAdapter may destroy
	 * fragments that are off screen and recreate them through getItem.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override public int getCount() {
			// A null list yields zero pages rather than throwing.
			return fileList == null ? 0 : fileList.size();
		}

		@Override public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);
		}

	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * mPager exists only in the paged layout, so tab 1 saves no position.
	 */
	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			if (mPager != null) {
				outState.putInt(STATE_POSITION, mPager.getCurrentItem());
			}
		}
	}

}
