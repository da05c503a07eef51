/*
 * Drives the home tab: it builds the screen, then loads two paged server lists, a horizontal
 * carousel of users for the current city or country and a vertical list of recommended places
 * filtered by the selected category. Each list lives in one ArrayList shared with its adapter and
 * is paged by its own DividerPage; a first-page response replaces the list, later pages append to
 * it. The location fields in Constants are read at request time, so OnLocationSuccess and onResume
 * re-run the loaders once they change. Scrolling to the bottom fetches the next recommendation
 * page, while scrolling past one screen height moves a rotating earth badge between an upper and a
 * lower resting position. A popup lets the user pick an address and an attribute, save the place
 * and continue to the camera screen, and a version check run on each view creation can download
 * and install a newer package.
 */
package com.zenbeno.lvka.ui.fragment.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.AppVersion;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.PoiGroupBl;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.entity.index.IndexTopEntity;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiAttributes;
import com.zenbeno.lvka.ui.activity.AddressCreateAct;
import com.zenbeno.lvka.ui.activity.CameraAct;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.ui.activity.MateActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeActivity1;
import com.zenbeno.lvka.ui.adapter.home.IndexAdapter;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.WidgetController;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.util.photo.AnimationUtils;
import com.zenbeno.lvka.wigdet.GalleryFlow;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowPoi;
import com.zenbeno.lvka.wigdet.views.ScrollViewX;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Registers as the host's location callback: OnLocationSuccess reloads everything that depends on
 * Constants.CITY, Constants.COUNTRY and the lit state once a position is known.
 */
public class IndexFragment extends MyFragment implements
		HomePagerActivity.LocationCallBack {

	private FrameLayout parent;
	private MyGridView index_hot_address;
	private GalleryFlow home_pager_head;
	private TextView address_add, tv_hot_address;
	/**
	 * selectNum is the carousel position that GalleryImageAdapter draws with the highlight border,
	 * updated in onItemSelected; selectHotAddress records the position of the last tapped
	 * category.
	 */
	public int selectNum = 0, selectHotAddress = 0;
	private MyGridView sign_in_list;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TextView index_count, index_light_address, index_light_time,
			home_index_nickname, index_light, index_friend;
	private GalleryImageAdapter adapter;
	/**
	 * Same instance handed to GalleryImageAdapter in initView; getUsers clears and appends to it
	 * in place, so reassigning the field would leave the adapter showing a stale list.
	 */
	List<UserFootMarkVO> users;
	/**
	 * Backing list of indexAdapter, mutated in place by initRecommand, firstRemmond and the
	 * category click handler.
	 */
	private List<PoiSignAddress> signAddresses;
	private IndexAdapter indexAdapter;
	private HotAddressAdapter hotAddressAdapter;
	private int currentPager = 1;
	/**
	 * pageUser pages the carousel and dividerPage pages the recommendation list, both five per
	 * page; while indexIsInit reports the first page a response replaces its list, otherwise the
	 * response is appended.
	 */
	private DividerPage pageUser, dividerPage;
	/**
	 * Set before a scroll-triggered page request and cleared in both callbacks of initRecommand,
	 * so reaching the bottom again while a page is pending sends no second request.
	 */
	private boolean loadingMore = false;
	/**
	 * Page size passed to getIndexBottom; it matches the five set on dividerPage.
	 */
	private int showCount = 5;
	private int currentCount;
	public static boolean isLocationSuccessed = false;
	private int count;
	/**
	 * Item code of the selected category; the initial "" matches the first entry of getHotDatas,
	 * so that entry starts highlighted. The value "nearby" makes initRecommand send
	 * Constants.address instead of only city and country.
	 */
	private String currentCategaryId = "";
	private ScrollViewX index_scorll;
	private LinearLayout index_header, index_footer;
	/**
	 * Message code 0 for the handler, which restarts the earth image with a 500 ms rotation.
	 */
	private int SELEF_ROLATE = 0;
	/**
	 * Messages 1 and 2 come from the scroll listener. An animation starts only when rl_earth sits
	 * exactly at the opposite resting y, so the many messages sent during one scroll trigger a
	 * single move and are ignored while the badge is moving or already in place. Example with
	 * screenH 1920 and 3x density: the lower rest is 1920 - 540 = 1380 and the upper rest is 90;
	 * message 1 at y 1380 moves the badge up to 90, message 2 at y 90 moves it down to 1380.
	 */
	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SELEF_ROLATE) {
				earth_img.startAnimation(AnimationUtils
						.getRotateAnimationByCenter(500l));
			}
			if (msg.what == 1
					&& rl_earth.getY() == (screenH - CommonUtil.dip2px(
							context, 180))) {
				playWithAfter2(rl_earth);
			}
			if (msg.what == 2
					&& rl_earth.getY() == CommonUtil.dip2px(context, 30)) {
				playWithAfter(rl_earth);
			}
		}
	};
	private int index = 1;

	private ImageView earth_img;
	private RelativeLayout rl_earth;
	/**
	 * progressDialog is the shared spinner for the version check, carousel loads, the tribe lookup
	 * and saving a place; pd shows horizontal progress for the update download.
	 */
	protected ProgressDialog progressDialog, pd;

	/**
	 * Read once in initView; used for the earth resting positions and as the scroll offset that
	 * separates message 1 from message 2.
	 */
	private int screenH;

	private int screenW;

	/**
	 * Popup for creating a place; its pop_address_create and pop_complete buttons are routed into
	 * this fragment's onClick, and its address text shows the picked address.
	 */
	private PopShowPoi showPoi;
	/**
	 * Set only by onActivityResult after AddressCreateAct returns; stays null until then, which
	 * pop_complete checks before saving.
	 */
	PoiAddress poiAddress;
	PoiAttributes poiAttributes;

	/**
	 * Inflates the layout, looks up the views, creates the lists, adapters and page trackers the
	 * loaders rely on, and registers the listeners; it also fills the category grid and starts the
	 * version check before returning the root view.
	 */
	@Override public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_index, null);
		parent = (FrameLayout) view.findViewById(R.id.parent);
		index_scorll = (ScrollViewX) view.findViewById(R.id.index_scorll);
		index_header = (LinearLayout) view.findViewById(R.id.index_head);
		index_footer = (LinearLayout) view.findViewById(R.id.index_footer);

		index_hot_address = (MyGridView) findViewById(R.id.index_hot_address);
		index_hot_address.setFocusable(false);

		home_pager_head = (GalleryFlow) findViewById(R.id.home_pager_head);
		home_pager_head.setFocusable(false);
		index_light = (TextView) findViewById(R.id.index_light);
		index_friend = (TextView) findViewById(R.id.index_friend);
		address_add = (TextView) findViewById(R.id.address_add);
		sign_in_list = (MyGridView) findViewById(R.id.sign_in_list);
		sign_in_list.setFocusable(false);
		// progressDialog is an indeterminate spinner, while pd is a horizontal bar whose max and
		// progress are set from the download callbacks.
		progressDialog = new ProgressDialog(context);
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
		pd.setMessage("正在下载更新");
		rl_earth = (RelativeLayout) findViewById(R.id.rl_earth);
		earth_img = (ImageView) findViewById(R.id.earth_img);
		tv_hot_address = (TextView) findViewById(R.id.tv_hot_address);
		index_count = (TextView) findViewById(R.id.home_index_count);
		index_light_address = (TextView) findViewById(R.id.home_index_light_address);
		index_light_time = (TextView) findViewById(R.id.home_index_light_time);
		home_index_nickname = (TextView) findViewById(R.id.home_index_nickname);
		screenW = CommonUtil.getScreenWidth(context);
		screenH = CommonUtil.getScreenHeight(context);
		showPoi = new PopShowPoi(context);

		address_add.setOnClickListener(this);
		findViewById(R.id.tv_Tribe).setOnClickListener(this);
		// Tapping the earth badge or the light label opens the track screen for the signed-in user
		// id from Constants.
		rl_earth.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent i = new Intent(context, TrackActivity.class);
				i.putExtra("userid", Constants.userId);
				startActivity(i);
			}
		});
		index_light.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent i = new Intent(context, TrackActivity.class);
				i.putExtra("userid", Constants.userId);
				startActivity(i);
			}
		});
		// The list instance passed to IndexAdapter here must stay the one that initRecommand
		// mutates, since the adapter keeps the reference.
		signAddresses = new ArrayList<PoiSignAddress>();
		dividerPage = new DividerPage();
		dividerPage.setPerpagercount(5);
		indexAdapter = new IndexAdapter(context, signAddresses);
		sign_in_list.setAdapter(indexAdapter);

		pageUser = new DividerPage();
		pageUser.setPerpagercount(5);
		users = new ArrayList<UserFootMarkVO>();

		adapter = new GalleryImageAdapter(context, users);
		home_pager_head.setAdapter(adapter);
		// swipe
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		// Transparent colors make the built-in refresh spinner invisible; index_header, made
		// visible in onRefresh, serves as the indicator, and refreshComplete hides it again.
		mSwipeRefreshLayout.setColorSchemeResources(R.color.transparent,
				R.color.transparent);
		mSwipeRefreshLayout
				.setProgressBackgroundColorSchemeResource(R.color.transparent);
		mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.TRANSPARENT);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// A pull restarts recommendations at page one but reloads the carousel only when it
			// holds no users, so a populated carousel keeps its position.
			@Override public void onRefresh() {

				index_header.setVisibility(View.VISIBLE);
				dividerPage.initIndex();
				initRecommand();
				if (users == null) {
					initUser();
				} else {
					if (users.size() < 1) {
						initUser();
					}
				}
			}
		});
		initHots();

		// Shows progressDialog while the request is pending.
		getNewVersion();

		index_scorll.setOnScrollListener(new ScrollViewX.OnScrollListener() {
			@Override public void onScrollStopped() {

			}

			@Override public void onScrolling() {
			}

			// Reaching the bottom either fetches the next recommendation page, when dividerPage is
			// not at its end and no page is in flight, or, at the end, hides the refresh header
			// after one second. Anywhere between top and bottom, an offset within one screen
			// height sends message 1 and a deeper offset sends message 2 to move the earth badge.
			@Override public void onScrollChanged(int mScrollX, int mScrollY,
					int scrollX, int scrollY) {
				// 判断是否到头部
				if (index_scorll.isAtTop()) {
				} else {
					if (index_scorll.isAtBottom()) {
						if (!dividerPage.isEnd()) {
							if (!loadingMore) {
								loadingMore = true;
								dividerPage.indexPlus();
								initRecommand();
							}
						} else {
							index_scorll.postDelayed(new Runnable() {
								@Override public void run() {
									refreshComplete();
								}
							}, 1000);
						}
					} else {
						if (mScrollY <= screenH) {

							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}

					}
				}
			}
		});
		// Passes screenW minus 100 dp and 30 dp to WidgetController.setLayout; the 30 dp value
		// matches the upper resting y that the handler and both animations compare against.
		WidgetController.setLayout(rl_earth, screenW
				- CommonUtil.dip2px(context, 100),
				CommonUtil.dip2px(context, 30));
		return view;
	}

	/**
	 * Reads the stored flag under "isfristOne"; the default true is returned when nothing has been
	 * stored yet.
	 */
	@SuppressWarnings("unchecked") public boolean isFristIn() {
		boolean fristin = (Boolean) SharedPreferenceUtil.getParam(
				this.getActivity(), "isfristOne", true);
		return fristin;
	}

	/**
	 * 获取最新版本
	 */
	private void getNewVersion() {
		// Without a network only a toast is shown. On a "100" response the data is parsed into
		// AppVersion and compared with the installed version code; for example installed 12
		// against server 13 opens the update dialog, while 13 against 13 does nothing.
		if (Utility.isNetworkAvailable(getActivity())) {
			progressDialog.show();
			HttpAPI.getNewVersion(new HttpCallBack() {
				@Override public void onSuccess(String t) {
					progressDialog.cancel();
					if (t != null) {
						Logs.e(t);
						ResultBean resultBean = (ResultBean) JSON
								.parseObject(t, ResultBean.class);
						// The code is compared as the string "100" here, while the Gson-parsed
						// responses elsewhere compare an int.
						if ("100".equals(resultBean
								.getCode())) {
							AppVersion appVersion = (AppVersion) JSON
									.parseObject(resultBean.getData(),
											AppVersion.class);
							if (getVersionCode() < appVersion
									.getVersionNum().intValue()) {
								// 执行升级
								showUpdataDialog(appVersion.getDownloadPath(),
										appVersion);
							}
						}
					}
				}

				// The spinner is cancelled on failure as well, otherwise it would stay over the
				// screen.
				@Override public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					super.onFailure(errorNo, strMsg);
				}
			});
		} else {
			Toasts.makeText(getActivity(),
					getResources().getString(R.string.no_net));
		}
	}

	/**
	 * Shows the update prompt; a non-zero isForce makes the dialog non-cancelable and hides the
	 * cancel button, so the user can only start the download.
	 */
	protected void showUpdataDialog(final String url,
			final AppVersion appVersion) {

		// The notes are split on the full-width semicolon; when none occurs, content stays null
		// and the whole note becomes a single line below.
		String[] content = null;
		if (appVersion.getBeizhu().contains("；")) {
			content = appVersion.getBeizhu().split("；");
		}
		final Dialog dialog = new Dialog(getActivity(),
				R.style.CustomProgressDialog);
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.index_dialog, null);
		// 设置自定义布局
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(contentView, params);
		// 判断是否强制升级了的
		if (appVersion.getIsForce() != 0) {
			// 强制升级
			dialog.setCancelable(false);
			contentView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
		} else {
			dialog.setCancelable(true);
			contentView.findViewById(R.id.cancel_btn).setVisibility(
					View.VISIBLE);
		}

		Window window = dialog.getWindow();
		// Zero decor padding lets the 80 % width set next fill the window; on a 1080 px wide
		// device the dialog is 864 px wide.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = (int) (ImageLoader.getDeviceSize(getActivity()).x * 0.8);
		dialog.onWindowAttributesChanged(wl);
		((TextView) contentView.findViewById(R.id.tv_title)).setText("版本升级");
		// 最多显示说明的前三行
		String[] lines = content != null ? content
				: new String[] { appVersion.getBeizhu() };
		StringBuilder text = new StringBuilder();
		// At most three lines are joined with <br/> for Html.fromHtml; for example "a；b；c；d"
		// renders as a, b and c on three lines and d is dropped.
		for (int i = 0; i < lines.length && i < 3; i++) {
			if (i > 0) {
				text.append("<br/>");
			}
			text.append(lines[i]);
		}
		((TextView) contentView.findViewById(R.id.tv_context)).setText(Html
				.fromHtml(text.toString()));
		// 点击下载按钮
		contentView.findViewById(R.id.middle_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override public void onClick(View v) {
						// The file is written to Constants.LKFile plus "/lvka.apk" and passed to
						// installApk from onFinish; the update dialog is dismissed right after the
						// download starts while pd keeps showing progress.
						pd.show();
						HttpAPI.kjHttp.download(Constants.LKFile + "/lvka.apk",
								url, new HttpCallBack() {

									@Override public void onLoading(
											long count, long current) {
										super.onLoading(count, current);
										// count and current are both cast to int and used as max
										// and progress, so the bar shows current out of count.
										pd.setMax((int) count);
										pd.setProgress((int) current);
									}

									@Override public void onFailure(
											int errorNo, String strMsg) {
										Toasts.makeText(getActivity(), "下载失败");

									}

									@Override public void onFinish() {
										pd.cancel();
										installApk(new File(Constants.LKFile
												+ "/lvka.apk"));
										super.onFinish();
									}
								});
						dialog.dismiss();
					}
				});
		// 取消按钮
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();

	}

	/**
	 * 安装app的逻辑
	 * 
	 * @param file
	 */
	protected void installApk(File file) {
		// A package that fails the signature check is deleted and not opened. Otherwise an
		// ACTION_VIEW intent with the package MIME type hands the file to the system installer in
		// a new task, and the app then kills its own process.
		if (!isSignedLikeThisApp(file)) {
			file.delete();
			Toasts.makeText(getActivity(), "安装包校验失败");
			return;
		}
		Intent intent = new Intent();

		intent.setAction("android.intent.action.VIEW");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(Uri.fromFile(file),

		"application/vnd.android.package-archive");

		startActivity(intent);

		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Returns true only when the archive can be parsed, carries at least one signature, has this
	 * app's package name, and its signature array equals the installed one element by element in
	 * the same order; any exception during the lookups yields false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Asks the server whether the current city is lit and stores footmarkState in
	 * Constants.IS_LIGHTED_CURRENT_CITY; 0 starts the blinking light, any other value stops it and
	 * marks the label selected. The response is parsed twice, once for the code and once with
	 * JSONObject for the nested field; a JSON error leaves the stored state unchanged.
	 */
	private void initUserState() {
		BeanFactory.getImpl(IndexEngine.class).getUserState(context,
				new HttpCallBack() {

					@Override public void onSuccess(String t) {
						super.onSuccess(t);
						BaseEntity entity = GsonUtils.jsonToBean(t,
								BaseEntity.class);
						if (entity.getCode() == 100) {
							try {
								JSONObject object = new JSONObject(t);
								int isLight = object.getJSONObject("data")
										.getInt("footmarkState");
								Constants.IS_LIGHTED_CURRENT_CITY = isLight;
								if (Constants.IS_LIGHTED_CURRENT_CITY == 0) {
									shakeLight();
								} else {
									index_light.clearAnimation();
									index_light.setSelected(true);
								}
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
	 * Moves rl_earth from the upper rest (30 dp) to the lower rest (screenH minus 180 dp) while
	 * shrinking it to 80 %, over one second. Chaining anim1 with anim2 and anim2 with anim3 makes
	 * the three run together, and the explicit start values make the badge jump to the top first
	 * if it was elsewhere.
	 */
	public void playWithAfter(View view) {
		float h1 = rl_earth.getY();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(rl_earth, "scaleX", 1f,
				0.8f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(rl_earth, "scaleY", 1f,
				0.8f);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(
				rl_earth,
				"y",
				CommonUtil.dip2px(context, 30),
				(float) (screenH - CommonUtil.dip2px(context, 180)));
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(anim1).with(anim2);
		animSet.play(anim2).with(anim3);
		animSet.setDuration(1000);
		animSet.start();
	}

	/**
	 * Reverse of playWithAfter: from the lower rest back up to 30 dp while growing from 80 % to
	 * full size.
	 */
	public void playWithAfter2(View view) {
		float h1 = rl_earth.getY();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(rl_earth, "scaleX",
				0.8f, 1f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(rl_earth, "scaleY",
				0.8f, 1f);
		ObjectAnimator anim3 = ObjectAnimator
				.ofFloat(rl_earth,
						"y",
						(float) (screenH - CommonUtil.dip2px(context, 180)),
						CommonUtil.dip2px(context, 30));
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(anim1).with(anim2);
		animSet.play(anim2).with(anim3);
		animSet.setDuration(1000);
		animSet.start();
	}

	/**
	 * Fallback header used when the carousel has no users: rank 0, the city when the country
	 * equals the literal for China and the country otherwise, today's date from
	 * CommonUtil.formatDate, and no nickname.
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

	/**
	 * Loads one carousel page of five for the city, or for the country when the city is null or
	 * empty. A first-page response replaces users and fills the header from the first user; later
	 * pages append. An empty or non-100 first page falls back to initTop.
	 */
	public void getUsers() {
		String s = Constants.CITY;
		String cityOrCountry = Constants.CITY;
		if (Constants.CITY == null || Constants.CITY.equals("")) {
			cityOrCountry = Constants.COUNTRY;
		}

		BeanFactory.getImpl(IndexEngine.class).getIndexTop(context,
				cityOrCountry, pageUser.getIndex(), 5, new HttpCallBack() {
					@Override public void onSuccess(String t) {
						super.onSuccess(t);
						IndexTopEntity base = GsonUtils.jsonToBean(t,
								IndexTopEntity.class);
						// Dismissed before the code check so every branch of a successful response
						// releases the spinner shown by the prefetch.
						progressDialog.dismiss();
						if (base.getCode() == 100) {
							if (base.getData() != null
									&& base.getData().size() > 0) {
								List<UserFootMarkVO> userFootMarkVOs = base
										.getData();
								// The size of this page is recorded in pageUser before its isEnd
								// is checked by the prefetch below.
								pageUser.setCurrentPageCount(userFootMarkVOs
										.size());
								// On the first page old users are cleared before appending, so a
								// reload does not duplicate them.
								if (pageUser.indexIsInit()) {
									if (users != null && users.size() > 0) {
										users.clear();
									}
								}
								users.addAll(userFootMarkVOs);
								if (pageUser.indexIsInit()) {
									// Selecting position 0 resets the carousel to the start of the
									// fresh list.
									home_pager_head.setSelection(0);
									UserFootMarkVO user = users.get(0);
									{
										index_count
												.setText(user.getRanknum() + "");
										if (Constants.COUNTRY.equals("中国")) {
											index_light_address
													.setText(user.getCityname()
															+ "");
										} else {
											index_light_address
													.setText(Constants.COUNTRY);
										}
										index_light_time.setText(CommonUtil
												.timeTrim(user
														.getCreatetime() + ""));
										home_index_nickname.setText(user
												.getNickname() + "");
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								// An empty page records a count of zero; on the first page the
								// carousel is emptied and the header falls back to initTop.
								pageUser.setCurrentPageCount(0);
								if (pageUser.indexIsInit()) {
									if (users != null && users.size() > 0) {
										users.clear();
										adapter.notifyDataSetChanged();
									}
									initTop();
								}
							}

							// Both carousel listeners are reinstalled on each code-100 response;
							// they read the users field at call time, so they see the current
							// list.
							home_pager_head
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Updating selectNum and then notifying the adapter
											// moves the highlight border to the newly selected
											// item.
											selectNum = position;
											UserFootMarkVO user = users
													.get(position);
											{
												index_count.setText(user
														.getRanknum() + "");
												if (Constants.COUNTRY
														.equals("中国")) {
													index_light_address
															.setText(user
																	.getCityname()
																	+ "");
												} else {
													index_light_address
															.setText(Constants.COUNTRY);
												}
												index_light_time.setText(CommonUtil
														.timeTrim(user
																.getCreatetime()
																+ ""));
												home_index_nickname.setText(user
														.getNickname() + "");
											}

											// 处理是否需要请求数据
											if (users.size() > 2
													&& position == users.size() - 2
													&& !pageUser.isEnd()) {
												// Reached when the second-to-last item is selected:
												// with 5 users, selecting position 3 requests the
												// next page; lists of two or fewer users never
												// prefetch.
												pageUser.indexPlus();
												progressDialog.show();
												getUsers();
												// 刷新多一次
												adapter.notifyDataSetChanged();
											}
											// 刷新
											adapter.notifyDataSetChanged();
										}

										@Override public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});

							home_pager_head
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// The signed-in user's own avatar opens MyActivity;
											// any other opens PersonalInfoActivity with that user
											// id.
											String uid = users.get(position)
													.getUserid();
											if (!uid.equals(Constants.userId)) {
												Intent intent = new Intent(
														context,
														PersonalInfoActivity.class);
												intent.putExtra("userid", uid);
												startActivity(intent);
											} else {
												Intent intent = new Intent(
														context,
														MyActivity.class);
												startActivity(intent);
											}
										}
									});
						} else {
							initTop();
						}
					}

					@Override public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.dismiss();
					}
				});

	}

	/**
	 * Restarts the carousel at page one; the null check covers calls that arrive before initView
	 * has created pageUser.
	 */
	public void initUser() {
		if (pageUser != null) {
			pageUser.initIndex();
			getUsers();
		}
	}

	/**
	 * Re-queries the lit state only while it is still 0, then reloads the carousel from its first
	 * page on each resume.
	 */
	@Override public void onResume() {
		super.onResume();
		if (Constants.IS_LIGHTED_CURRENT_CITY == 0) {
			initUserState();
		} else {
			index_light.clearAnimation();
			index_light.setSelected(true);
		}
		initUser();
	}

	/**
	 * One turn per 60 seconds, repeated without end; the handler's message 0 replaces it with the
	 * short 500 ms rotation, because starting an animation on a view replaces the one it was
	 * running.
	 */
	private void earthRolate() {
		RotateAnimation rotate = AnimationUtils
				.getRotateAnimationByCenter(60000l);
		rotate.setRepeatCount(Animation.INFINITE);
		earth_img.startAnimation(rotate);
	}

	/**
	 * Fades the light label from opaque to transparent and back each second, repeating without
	 * end, when footmarkState is 0; clearAnimation in initUserState and onResume stops it.
	 */
	private void shakeLight() {
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1000);
		LinearInterpolator lir = new LinearInterpolator();
		alphaAnimation.setInterpolator(lir);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		index_light.setSelected(true);
		index_light.startAnimation(alphaAnimation);
	}

	/**
	 * Starts the earth rotation and wires the category grid and the friends label.
	 */
	@Override public void initData(Bundle savedInstanceState) {
		earthRolate();
		index_hot_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A tap empties the recommendation list at once, takes the item code at the tapped
			// position from a freshly built getHotDatas list, whose order matches the adapter's,
			// and reloads from page one; notifying hotAddressAdapter moves the highlight to the
			// new currentCategaryId.
			@Override public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// 为signAddresses重新赋值
				if (signAddresses != null) {
					signAddresses.clear();
					indexAdapter.notifyDataSetChanged();
				}
				currentCategaryId = getHotDatas().get(position).getItemCode();
				dividerPage.initIndex();
				initRecommand();
				hotAddressAdapter.notifyDataSetChanged();
				selectHotAddress = position;
			}
		});
		index_friend.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				Intent intent = new Intent(context, MateActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds the twelve categories anew on each call in a fixed order; a grid position is mapped
	 * to its item code by index into this list, so reordering here changes which code a tap sends.
	 * The item codes are sent to the server unchanged as the category filter.
	 */
	public List<HotAddress> getHotDatas() {
		List<HotAddress> hotaddresses = new ArrayList<HotAddress>();

		HotAddress addressHot = new HotAddress();
		addressHot.setDesc("热门");
		addressHot.setItemCode("");
		addressHot.setImg(R.drawable.btn_categary_hot);
		hotaddresses.add(addressHot);

		HotAddress addressNew = new HotAddress();
		addressNew.setDesc("最新");
		addressNew.setItemCode("new");
		addressNew.setImg(R.drawable.btn_categary_new);
		hotaddresses.add(addressNew);

		HotAddress addressTop = new HotAddress();
		addressTop.setDesc("推荐");
		addressTop.setItemCode("isTop");
		addressTop.setImg(R.drawable.btn_categary_recommand);
		hotaddresses.add(addressTop);

		HotAddress addressNearBy = new HotAddress();
		addressNearBy.setDesc("附近");
		addressNearBy.setItemCode("nearby");
		addressNearBy.setImg(R.drawable.btn_categary_nearby);
		hotaddresses.add(addressNearBy);

		HotAddress addressCoffee = new HotAddress();
		addressCoffee.setDesc("咖啡");
		addressCoffee.setItemCode("001003");
		addressCoffee.setImg(R.drawable.btn_categary_coffee);
		hotaddresses.add(addressCoffee);

		HotAddress addressShop = new HotAddress();
		addressShop.setDesc("购物");
		addressShop.setItemCode("001002");
		addressShop.setImg(R.drawable.btn_categary_shop);
		hotaddresses.add(addressShop);

		HotAddress addressFame = new HotAddress();
		addressFame.setDesc("名胜古迹");
		addressFame.setItemCode("001008");
		addressFame.setImg(R.drawable.btn_categary_fame);
		hotaddresses.add(addressFame);

		HotAddress addressFood = new HotAddress();
		addressFood.setDesc("美食");
		addressFood.setItemCode("001001");
		addressFood.setImg(R.drawable.btn_categary_food);
		hotaddresses.add(addressFood);

		HotAddress addresswenyi = new HotAddress();
		addresswenyi.setDesc("文艺");
		addresswenyi.setItemCode("001005");
		addresswenyi.setImg(R.drawable.btn_categary_art);
		hotaddresses.add(addresswenyi);

		HotAddress addressOutdoor = new HotAddress();
		addressOutdoor.setDesc("户外");
		addressOutdoor.setItemCode("001006");
		addressOutdoor.setImg(R.drawable.btn_categary_outdoor);
		hotaddresses.add(addressOutdoor);

		HotAddress addressHotel = new HotAddress();
		addressHotel.setDesc("住宿");
		addressHotel.setItemCode("001007");
		addressHotel.setImg(R.drawable.btn_categary_hotel);
		hotaddresses.add(addressHotel);

		HotAddress addressBeer = new HotAddress();
		addressBeer.setDesc("酒吧");
		addressBeer.setItemCode("001004");
		addressBeer.setImg(R.drawable.btn_categary_beer_bar);
		hotaddresses.add(addressBeer);

		return hotaddresses;
	}

	private void initHots() {
		hotAddressAdapter = new HotAddressAdapter(context, getHotDatas(),
				R.layout.fragment_index_categary_item);
		int size = getHotDatas().size();
		// Items are laid out in two rows, each cell a quarter of the screen wide, with the column
		// count rounded up. Twelve items give six columns, and eleven would also give six; with
		// screenW 1080 each cell is 270 px and the grid is 1620 px wide, wider than the screen.
		int itemWidth = screenW / 4;
		// 两行排列，奇数个时列数向上取整
		int numColumn = 0;
		if (size % 2 == 0) {
			numColumn = size / 2;
		} else {
			numColumn = size / 2 + 1;
		}
		int gridviewWidth = numColumn * (itemWidth);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		index_hot_address.setLayoutParams(params);
		index_hot_address.setColumnWidth(itemWidth);
		index_hot_address.setStretchMode(GridView.NO_STRETCH);
		index_hot_address.setNumColumns(numColumn);
		index_hot_address.setAdapter(hotAddressAdapter);
		index_hot_address.setSelection(0);
	}

	/**
	 * Resets to page one and empties the list before requesting, so places from the previous load
	 * are not shown while the request is pending.
	 */
	public void firstRemmond() {
		dividerPage.initIndex();
		if (signAddresses != null) {
			signAddresses.clear();
			indexAdapter.notifyDataSetChanged();
		}
		initRecommand();

	}

	/**
	 * A fresh spinner is created per call, independent of the shared progressDialog field. The
	 * request uses the current category, page index and showCount; "nearby" sends the stored
	 * Constants.address when one exists, and every other case sends only city and country.
	 */
	public void initRecommand() {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在请求,请稍等!");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		PoiAddress address;
		if (currentCategaryId.equals("nearby") && Constants.address != null) {
			address = Constants.address;
		} else {
			address = new PoiAddress();
			address.setCity(Constants.CITY);
			address.setCountry(Constants.COUNTRY);
		}
		// The category at request time is captured so a response for an older category is dropped.
		// Example: tapping "new" then "nearby" quickly, the first response arrives with "new"
		// while currentCategaryId is "nearby" and returns early, after the spinner and loadingMore
		// have already been released.
		final String requestCategaryId = currentCategaryId;
		BeanFactory.getImpl(IndexEngine.class).getIndexBottom(context, address,
				currentCategaryId, "", dividerPage.getIndex(), showCount,
				new HttpCallBack() {
					@Override public void onSuccess(String t) {
						super.onSuccess(t);
						Logs.i(tag, t);
						progressDialog.dismiss();
						loadingMore = false;
						if (!requestCategaryId.equals(currentCategaryId)) {
							return;
						}

						refreshComplete();
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						if ("100".equals(resultBean
								.getCode())) {
							List<PoiSignAddress> addresses = JSON
									.parseArray(resultBean.getData(),
											PoiSignAddress.class);
							if (addresses != null && addresses.size() > 0) {
								// On the first page the new places replace the list; later pages
								// append.
								if (dividerPage.indexIsInit()) {
									if (signAddresses != null) {
										signAddresses.clear();
									}
								}
								dividerPage.setCurrentPageCount(addresses
										.size());
								signAddresses.addAll(addresses);

								indexAdapter.notifyDataSetChanged();
							} else {
								// An empty page marks the paging count as zero; the list is
								// emptied only when this was the first page.
								dividerPage.setCurrentPageCount(0);
								if (dividerPage.indexIsInit()) {
									if (signAddresses != null) {
										signAddresses.clear();
										indexAdapter.notifyDataSetChanged();
									}
								}
							}
						} else {
							// A non-100 code, like a network failure below, empties the list so
							// places from an earlier request are not left on screen after an
							// error.
							PromptManager.showToast(context,
									resultBean.getMsg());
							if (signAddresses != null) {
								signAddresses.clear();
								indexAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.dismiss();
						loadingMore = false;
						refreshComplete();
						PromptManager.showToast(context, "连接服务器失败!");
						if (signAddresses != null) {
							signAddresses.clear();
							indexAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Handles the add button, the tribe label and the two popup buttons that the add branch routes
	 * back here.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_add:
			// 新增遮罩
			final View mengCeng = new View(context);
			mengCeng.setBackgroundColor(0xe31d1c1c);
			((Activity) context).getWindow().addContentView(mengCeng,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			showPoi.show();
			showPoi.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override public void onDismiss() {
					ViewGroup parent = (ViewGroup) mengCeng.getParent();
					parent.removeView(mengCeng);
				}
			});
			showPoi.pop_address_create.setOnClickListener(this);
			showPoi.pop_complete.setOnClickListener(this);

			break;
		case R.id.tv_Tribe:
			isGo();

			break;
		// 处理选择地址
		case R.id.pop_address_create:
			Intent address = new Intent(context, AddressCreateAct.class);
			// CODE_GET_POI_ADDRESS must match the one checked in onActivityResult, which stores the
			// picked address.
			startActivityForResult(address, Constants.CODE_GET_POI_ADDRESS);

			break;
		// 处理完成点击得事件.
		case R.id.pop_complete:
			// Completing needs both an address picked through CODE_GET_POI_ADDRESS and an attribute with a
			// code chosen in the popup.
			if (poiAddress == null || poiAddress.getAddress() == null) {
				PromptManager.showToast(context, "地点不能为空,请先选择!");
				return;
			}
			if (showPoi.getCurrentAttribute() == null
					|| showPoi.getCurrentAttribute().getItemCode() == null) {
				PromptManager.showToast(context, "属性不能为空,请先选择!");
				return;
			}
			// The button stays disabled until a savePoiAddress callback re-enables it, blocking a
			// second submission while the save is pending.
			showPoi.pop_complete.setEnabled(false);
			savePoiAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the group for the current country and city; a "100" response opens TribeActivity1
	 * with the group id, group name, map dict id as a string and the signed-in user id, while any
	 * other code shows the server message.
	 */
	private void isGo() {
		progressDialog.show();
		HttpAPI.getGroupBlInfo(Constants.COUNTRY, "", Constants.CITY,
				new HttpCallBack() {
					@Override public void onSuccess(String t) {
						if (t != null) {
							ResultBean resultBean = (ResultBean) JSON
									.parseObject(t, ResultBean.class);
							if ("100".equals(resultBean
									.getCode())) {
								PoiGroupBl poiGroupSq = (PoiGroupBl) JSON
										.parseObject(resultBean.getData(),
												PoiGroupBl.class);
								String groupId = poiGroupSq.getGroupid();
								String addressid = String.valueOf(poiGroupSq
										.getMapdictid());
								Intent tribeIntent = new Intent(context,
										TribeActivity1.class);
								tribeIntent.putExtra("groupId", groupId);
								tribeIntent.putExtra("groupname",
										poiGroupSq.getGroupname());
								tribeIntent.putExtra("addressid", addressid);
								tribeIntent.putExtra("userid", Constants.userId);
								startActivity(tribeIntent);
							} else {
								Toasts.makeText(context, resultBean.getMsg());
							}
							progressDialog.dismiss();
						}
					}

					@Override public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Toasts.makeText(context, strMsg);
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * A null city is sent as "". Outcomes by code: 100 switches to create mode and opens CameraAct
	 * with the new addressid; 101 shows the server message; 102 means the place exists, where
	 * state "2" offers to sign in there and state "3" shows a pending-approval toast. Other codes
	 * and states change nothing beyond the button and spinner.
	 */
	private void savePoiAddress() {
		if (poiAddress.getCity() == null) {
			poiAddress.setCity("");
		}
		progressDialog.show();
		BeanFactory.getImpl(PoiEngine.class).savePoiAddress(context,
				poiAddress.getCountry(), "", poiAddress.getCity(),
				poiAddress.getAddress(), poiAddress.getLng(),
				poiAddress.getLat(),
				showPoi.getCurrentAttribute().getItemCode(),
				new HttpCallBack() {
					@Override public void onSuccess(String t) {
						super.onSuccess(t);
						showPoi.pop_complete.setEnabled(true);
						Logs.i(tag, ">>>>>" + t);
						progressDialog.dismiss();
						try {
							JSONObject response = new JSONObject(t);
							int code = Integer.parseInt(response
									.getString("code"));
							if (code == 100) {
								Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_CREATE_ADDRESS;
								String addressID = response
										.getJSONObject("data").getString(
												"addressid");
								Intent cameraIntent = new Intent(context,
										CameraAct.class);
								cameraIntent.putExtra(
										"poi_user_select_address", addressID);
								startActivity(cameraIntent);
								showPoi.dismiss();
							} else if (code == 101) {
								PromptManager.showToast(context,
										response.getString("msg"));
							} else if (code == 102) {
								final String addressID = response
										.getJSONObject("data").getString(
												"addressid");
								String state = response.getJSONObject("data")
										.getString("state");
								showPoi.dismiss();
								if (state.equals("2")) {
									DialogUtils
											.showAlert(
													context,
													"温馨提示",
													"该地点已经创建过,是否去该地点签到！",
													"确定",
													new DialogInterface.OnClickListener() {
														@Override public void onClick(
																DialogInterface dialog,
																int which) {
															// Confirming switches the camera flow to sign mode
															// and reuses the existing addressid.
															Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_SIGN_ADDRESS;
															Intent cameraIntent = new Intent(
																	context,
																	CameraAct.class);
															cameraIntent
																	.putExtra(
																			"poi_user_select_address",
																			addressID);
															startActivity(cameraIntent);
														}
													},
													"取消",
													new DialogInterface.OnClickListener() {
														@Override public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													}).show();
								} else if (state.equals("3")) {
									PromptManager.showToast(context,
											"该地点已创建,正在审核中!");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						showPoi.pop_complete.setEnabled(true);
						PromptManager.showToast(context, "请求服务器失败,请稍后重试!");
						progressDialog.dismiss();
					}
				});
	}

	// 获取当前版本号
	public int getVersionCode() {
		// Falls back to 0 when the package lookup throws, which makes any positive server version
		// number count as newer in getNewVersion.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
			Logs.i("版本----》" + versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for CODE_GET_POI_ADDRESS that carries data replaces the picked address.
		if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_GET_POI_ADDRESS) {
			if (data != null) {
				// The picked address arrives as the serializable "poi_address" extra and is shown
				// in the popup's address field.
				poiAddress = (PoiAddress) data
						.getSerializableExtra("poi_address");
				showPoi.address.setText(poiAddress.getAddress());
			}
		}
	}

	/**
	 * Runs only once initView has created both page trackers; it then reloads recommendations, the
	 * carousel and the lit state for the new location.
	 */
	@Override public void OnLocationSuccess() {
		if (dividerPage != null && pageUser != null) {
			firstRemmond();
			initUser();
			initUserState();
		}
	}

	/**
	 * Carousel adapter over the shared users list; item ids are simply positions.
	 */
	class GalleryImageAdapter extends BaseAdapter {
		public List<UserFootMarkVO> list = null;
		public Context ctx = null;

		public GalleryImageAdapter(Context ctx, List<UserFootMarkVO> list) {
			super();
			this.list = list;
			this.ctx = ctx;
		}

		@Override public int getCount() {
			return list.size();
		}

		@Override public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are recycled through the ViewHolder tag, so size and border are set on each bind:
		 * the selectNum item gets 70 dp with a 2 dp border in the highlight color, the others 60
		 * dp with a 1 dp white border. The avatar URL is the server prefix plus the user's head
		 * image path, passed through Utility.getHeadThImage.
		 */
		@Override public View getView(int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.image_item, null);
				holder.image = (RoundedImageView) convertView
						.findViewById(R.id.image);
				holder.imageRel = (RelativeLayout) convertView
						.findViewById(R.id.image_rel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String imgPath = Utility.getHeadThImage("http://203.0.113.1:8899"
					+ list.get(position).getHeadImgPath());

			ImageLoaderUtils.displayHead(imgPath, holder.image);

			if (selectNum == position) {// 选中的图片
				holder.image
						.setLayoutParams(new RelativeLayout.LayoutParams(
								CommonUtil.dip2px(context, 70), CommonUtil
										.dip2px(context, 70)));
				holder.image.setBorderWidth(CommonUtil.dip2px(context, 2));
				holder.image
						.setBorderColor(Color.parseColor("#FFD600"));
			} else {// 未选中的图片
				holder.image
						.setLayoutParams(new RelativeLayout.LayoutParams(
								CommonUtil.dip2px(context, 60), CommonUtil
										.dip2px(context, 60)));
				holder.image.setBorderWidth(CommonUtil.dip2px(context, 1));
				holder.image.setBorderColor(Color.parseColor("#FFFFFF"));
			}

			return convertView;
		}

		class ViewHolder {
			RoundedImageView image;
			RelativeLayout imageRel;
		}

	}

	public class HotAddressAdapter extends MyBaseAdapter {
		private List<HotAddress> hotAddresses;

		public HotAddressAdapter(Context context, List datas, int layoutRes) {
			super(context, datas, layoutRes);
			hotAddresses = datas;
		}

		@Override public void showView(MyBaseAdapter.ViewHolder viewHolder, List datas,
				int position) {
			HotAddress address = (HotAddress) datas.get(position);
			ImageView imageView = (ImageView) viewHolder
					.getView(R.id.categary_img);
			TextView textView = (TextView) viewHolder.getView(R.id.categary_desc);
			imageView.setBackgroundResource(address.getImg());
			textView.setText(address.getDesc());
			// Icon and label are selected only for the entry whose code equals currentCategaryId,
			// which is why the category click handler notifies this adapter after changing that
			// field.
			if (address.getItemCode().equals(currentCategaryId)) {
				imageView.setSelected(true);
				textView.setSelected(true);
			} else {
				imageView.setSelected(false);
				textView.setSelected(false);
			}
		}
	}

	/**
	 * Dismisses the place popup if it is showing; its dismiss listener then removes the overlay.
	 */
	public void onBack() {
		if (showPoi != null && showPoi.isShowing()) {
			showPoi.dismiss();
		}
	}

	/**
	 * Ends both refresh indicators: the header shown in onRefresh and the swipe layout's own
	 * refreshing state.
	 */
	public void refreshComplete() {
		index_header.setVisibility(View.GONE);
		mSwipeRefreshLayout.setRefreshing(false);
	}
}
