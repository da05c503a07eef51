/*
 * Shows the bean rewards given to one article and lets the current user give beans to its author.
 * init reads the author and article ids from the intent, then initView wires the list and loads
 * page 1 through getData, which fills the author header and replaces or appends reward rows;
 * pulling up at the list end asks for the next page. The give button opens a choice dialog whose
 * balance comes from getAllBeans, and the amount dialog calls LargessBeans, whose success reloads
 * page 1. One mDialog field holds whichever dialog is open, and onClick closes it before it
 * handles any click.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleRewards;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.JourneyBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.RewardsVO;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.mine.GetBeansAcitvity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.GiveBeanAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/*
 * 打赏GiveBeanActivity
 */
public class GiveBeanActivity extends TopTemplate implements CallBack {

	private TextView authorName, beanNumber;// 作者名,所获打赏
	private ImageView authorImg;// 作者头像图
	private Button butGive;// 大赏

	private String user_id;// 文章作者ID
	private String articleid;// 文章ID
	private String reward_userid;// 打赏人（当前用户ID）
	private PullToRefreshListView pullToRefreshLv;
	private GiveBeanAdapter mAdapter;

	private EditText editLargess;// 赠送咖豆数输入框

	private Dialog mDialog;// 选择打赏类型
	private JourneyBean bean;// 作者打赏信息
	/**
	 * Rows shown by the adapter; getData replaces this reference with the fresh page on page 1,
	 * and the item click listener reads it by position, so it must stay the same list the adapter
	 * holds.
	 */
	private List<ArticleRewards> list = null;// list
	private RewardsVO rewardsvo;// 整个采集回来的数据
	private String headUrl;// 作者头像

	/**
	 * Last page requested; the refresh listener bumps it before loading, and getData steps it back
	 * on an empty page, a failure or no network so the next pull asks for the same page again.
	 */
	private int thisPage = 1;// 当前页数

	// 上拉加载下一页
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: with pages 1 and 2 loaded, a pull sets 3; if page 3 comes back empty it
			// drops to 2, and the next pull asks for 3 again.
			thisPage++;
			Logs.i("当前页数：" + thisPage + "---每页数目---->20+userid---->" + user_id
					+ "articleid--->" + articleid);
			getData(thisPage, 20, user_id, articleid);
		}
	};

	// 更新作者头像
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 is sent from getData's success callback once headUrl is set; the Glide
			// load then runs when this handler, created on the activity's thread, processes it.
			if (msg.what == 0) {
				Glide.with(GiveBeanActivity.this)
						.load(Utility.getHeadThImage(headUrl)).centerCrop()
						.into(authorImg);
			}
			return false;
		}
	});

	@Override
	protected void init(LinearLayout paramLinearLayout) {
		paramLinearLayout.addView(getLayoutInflater().inflate(
				R.layout.give_bean_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("咖豆");
		rightTv.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			// reward_userid is taken from the logged-in user and is set only when an intent is
			// present, like the two ids below.
			reward_userid = Constants.userId;// 当前用户ID
			user_id = intent.getStringExtra("userid");
			articleid = intent.getStringExtra("articleID");
		}
		Logs.e(user_id + "-----------------" + articleid);

		initView();
		// Only pulling from the list end triggers a refresh, so the listener serves purely as
		// next-page loading.
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshLv.setOnRefreshListener(onRefreshListener);

	}

	private void initView() {
		list = new ArrayList<ArticleRewards>();

		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.give_bean_list);

		butGive = (Button) findViewById(R.id.button_give);

		authorImg = (ImageView) findViewById(R.id.author_img);// 作者头像
		authorName = (TextView) findViewById(R.id.author_name);// 作者名字
		beanNumber = (TextView) findViewById(R.id.bean_number);// 作者打赏

		authorImg.setOnClickListener(this);
		butGive.setOnClickListener(this);

		pullToRefreshLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The pull-to-refresh list counts its loading header as position 0, so
						// position - 1 maps the tapped row to its entry in list.
						String uid = list.get(position - 1).getRewardUserid();
						// Tapping your own reward row opens MyActivity; anyone else's opens their
						// PersonalInfoActivity.
						if (!uid.equals(Constants.userId)) {
							Intent intent = new Intent(GiveBeanActivity.this,
									PersonalInfoActivity.class);
							intent.putExtra("userid", uid);
							startActivity(intent);
						} else {
							Intent intent = new Intent(GiveBeanActivity.this,
									MyActivity.class);
							intent.putExtra("userid", uid);
							startActivity(intent);
						}
					}
				});
		mAdapter = new GiveBeanAdapter(GiveBeanActivity.this, list);
		pullToRefreshLv.setAdapter(mAdapter);

		Logs.i("当前页数：" + thisPage + "---每页数目---->20+userid---->" + user_id
				+ "articleid--->" + articleid);
		getData(thisPage, 20, user_id, articleid);// 获取数据
	}

	/*
	 * 获取当前文章 打赏咖豆信息
	 */
	private void getData(final int currentPage, final int showcount,
			final String userid, final String articleid) {
		// The progress dialog is shown before the network check, so every branch below cancels it.
		progressDialog.show();
		if (Utility.isNetworkAvailable(GiveBeanActivity.this)) {
			HttpAPI.getLargessBeans(currentPage, showcount, userid, articleid,
					new HttpCallBack() {
						public void onSuccess(String t) {
							if (t != null) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								// Only code "100" is treated as success; any other code shows the
								// server message and leaves the list as it was.
								if ("100".equals(resultBean.getCode())) {
									Logs.e(resultBean.getData());

									rewardsvo = JSON.parseObject(
											resultBean.getData(),
											RewardsVO.class);

									// The avatar URL is the server base plus the relative path
									// returned in the data.
									headUrl = "http://203.0.113.10:8899"
											+ rewardsvo.getUserHeadimgPath();
									handler.sendEmptyMessage(0);// 更新头像图片

									authorName.setText(rewardsvo
											.getUserNickname());// 作者名字
									// The total is cut to an int with intValue before
									// Utility.getKDSum formats it.
									beanNumber.setText(Utility.getKDSum(rewardsvo.getTotalCoffeBeans().intValue()));// 所获打赏咖豆
									List<ArticleRewards> listReward = rewardsvo
											.getListRewarder();
									if (listReward.size() == 0) {
										// An empty page means the previous page was the last one,
										// so the counter steps back; on page 1 there is nothing to
										// undo.
										if (thisPage != 1) {
											thisPage--;// 当前为最后一页
										}
									} else {
										// On page 1 the added rows are dropped at once, because
										// the field is replaced by the fresh page and a new
										// adapter is built on it, which clears rows left from
										// before a reload; on later pages the rows are appended to
										// that same list and the adapter is only notified.
										list.addAll(listReward);
										if (thisPage == 1) {// 说明是第一页
											list = listReward;
											mAdapter = null;
										}
										Logs.i(resultBean.getData());
										if (mAdapter != null) {
											mAdapter.notifyDataSetChanged();
										} else {
											mAdapter = new GiveBeanAdapter(
													GiveBeanActivity.this, list);
											pullToRefreshLv
													.setAdapter(mAdapter);
										}
									}
								} else {
									Toasts.makeText(GiveBeanActivity.this,
											resultBean.getMsg());
								}
							}

							// These run whatever the response code, and also when the body is
							// null, so the spinner and the pull indicator always stop after a
							// reply.
							progressDialog.cancel();
							super.onSuccess(t);
							pullToRefreshLv.onRefreshComplete();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
							// Undo the page bump so a later pull retries the page that failed.
							if (thisPage != 1) {
								thisPage--;
							}
							pullToRefreshLv.onRefreshComplete();
						}
					});
		} else {
			progressDialog.cancel();
			if (thisPage != 1) {
				thisPage--;
			}
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(GiveBeanActivity.this,
					getResources().getString(R.string.no_net));
		}
	}

	/*
	 * 进行咖豆赠送 reward_userid：打赏人（当前用户ID） userid：文章作者ID articled:文章ID coffebeans:赠送咖豆数
	 */
	private void LargessBeans(String reward_userid, String userid,
			String articled, int coffebeans) {
		// Shown before the network check and cancelled in every branch, including both callbacks.
		progressDialog.show();
		if (Utility.isNetworkAvailable(GiveBeanActivity.this)) {

			HttpAPI.setLargessBeans(reward_userid, userid, articled,
					coffebeans, new HttpCallBack() {
						public void onSuccess(String t) {

							ResultBean resultBean = JSON.parseObject(t,
									ResultBean.class);
							// On success the event is counted, then the list and the author total
							// are reloaded from page 1; getData shows its own progress dialog.
							if ("100".equals(resultBean.getCode())) {
								MobclickAgent.onEvent(GiveBeanActivity.this,
										"dashang1");

								Logs.i("打赏成功！！！");
								Logs.i(resultBean.getData() + "---->");

								// 重新获取当前文章打赏信息
								thisPage = 1;
								getData(thisPage, 20, user_id, articleid);

							} else {
								Toasts.makeText(GiveBeanActivity.this,
										resultBean.getMsg());
							}
							super.onSuccess(t);
							progressDialog.cancel();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Logs.i("打赏失败");
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
						}
					});
		} else {
			progressDialog.cancel();
			Toasts.makeText(GiveBeanActivity.this,
					getResources().getString(R.string.no_net));
		}
	}

	@Override
	public void onClick(View paramView) {

		// Any click first dismisses the open dialog, so the dialog cases below can open the next
		// one in mDialog without leaving the old one on screen.
		deleteDialog();// 关闭对话框，再开启
		Intent intent = new Intent();
		switch (paramView.getId()) {
		case R.id.author_img:// 作者头像
			Logs.i("跳转作者主页");
			// The author avatar opens a profile only when the author is not the current user;
			// otherwise the click does nothing here.
			if (!user_id.equals(Constants.userId)) {// 不是自己才能进入
				intent.setClass(GiveBeanActivity.this,
						PersonalInfoActivity.class);
				intent.putExtra("userid", user_id);// 作者ID
				startActivity(intent);
			}
			break;

		case R.id.button_give:// 大赏
			Logs.i("大赏");
			// Giving to yourself is refused by comparing the current user id with the article
			// author id.
			if (reward_userid.equals(user_id)) {
				Toasts.makeText(GiveBeanActivity.this, "不能给自己打赏哦~~~~~");
			} else {
				setDialogChoice();// 选择对话框
			}
			break;

		case R.id.dialog_but_largness:// 赠予--大赏
			setDialogLargess();// 对话框－－输入赠予咖豆数
			break;

		case R.id.dialog_but_get:// 获得--跳转到获得咖豆页
			intent.setClass(GiveBeanActivity.this, GetBeansAcitvity.class);
			startActivity(intent);
			break;

		case R.id.dialog_but_buy:// 购买--跳转到购买页面
			intent.setClass(GiveBeanActivity.this, BuyBeanActivity.class);
			// The bean extra is attached only when the field is set; otherwise the buy page opens
			// without it.
			if (bean != null) {
				intent.putExtra("bean", bean);
			} else {
				Logs.e("bean 为空！！！！！");
			}
			startActivity(intent);
			break;

		case R.id.dialog_largess_back:// 返回
			setDialogChoice();// 选择菜单
			break;

		case R.id.but_largess:// 大赏，赠送咖豆！
			// Empty input and amounts of zero or less are rejected; for example "0" shows the
			// error, while "5" closes the dialog and sends 5 beans for this article. Both
			// rejections return early, which also skips super.onClick.
			if ("".equals(editLargess.getText().toString())) {
				Toasts.makeText(GiveBeanActivity.this, "输入不能为空！");
				return;
			} else {
				int number = Integer.parseInt(editLargess.getText().toString());
				if (number <= 0) {
					Toasts.makeText(GiveBeanActivity.this, "输入咖豆数目不正确！");
					return;
				} else {
					deleteDialog();// 关闭对话框
					LargessBeans(reward_userid, user_id, articleid, number);
				}
			}
			break;

		default:
			break;
		}
		// Clicks that reach here, including the rightTv registered in init, are also passed to
		// TopTemplate's own handler.
		super.onClick(paramView);
	}

	/**
	 * Clearing the field lets later calls tell that no dialog is open.
	 */
	private void deleteDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/*
	 * 大赏对话框（输入赠送豆子数目）
	 */
	private void setDialogLargess() {
		mDialog = new Dialog(GiveBeanActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_largess);

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();

		// The dialog is sized from the display; on a 1080 by 1920 screen it is 864 wide and 672
		// high.
		p.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.35F);
		p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8F);
		window.setAttributes(p);

		RelativeLayout back = (RelativeLayout) mDialog
				.findViewById(R.id.dialog_largess_back);// 返回键
		Button butLargess = (Button) mDialog.findViewById(R.id.but_largess);// 赠送
		// editLargess is replaced each time this dialog opens, and onClick reads the amount from
		// it.
		editLargess = (EditText) mDialog.findViewById(R.id.edit_largess);
		back.setOnClickListener(this);
		butLargess.setOnClickListener(this);

		mDialog.show();
	}

	/*
	 * 类型选择，如：赠予、获得、购买，取消
	 */
	public void setDialogChoice() {
		// The dialog is built but not shown here; getAllBeans shows it once the balance request
		// answers, with the balance or "未知", and without a network it only shows a toast.
		mDialog = new Dialog(GiveBeanActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_bean_choice);

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();

		// On a 1080 by 1920 screen this gives 648 wide and 864 high.
		p.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.45F);
		p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6F);
		window.setAttributes(p);

		LinearLayout relatCancal = (LinearLayout) mDialog
				.findViewById(R.id.relat_cancal);
		// Alpha 0 makes the background of the cancel area fully transparent.
		relatCancal.getBackground().setAlpha(0);

		Button butLargess = (Button) mDialog
				.findViewById(R.id.dialog_but_largness);
		Button butGet = (Button) mDialog.findViewById(R.id.dialog_but_get);
		Button butBuy = (Button) mDialog.findViewById(R.id.dialog_but_buy);

		RelativeLayout relat = (RelativeLayout) mDialog
				.findViewById(R.id.dialog_relat_have_bean);
		final TextView beansText = (TextView) mDialog
				.findViewById(R.id.beans_text);
		getAllBeans(beansText);// 获取当前拥有的豆子数

		Button butCancal = (Button) mDialog.findViewById(R.id.dialog_but_cancal);

		butLargess.setOnClickListener(this);
		butGet.setOnClickListener(this);
		butBuy.setOnClickListener(this);
		// Every button and the balance row route to this activity's onClick; the balance row and
		// the cancel button match no case there, so their click just closes the dialog.
		relat.setOnClickListener(this);
		butCancal.setOnClickListener(this);

	}

	/*
	 * 获取 所有拥有の咖豆
	 */
	private void getAllBeans(final TextView te) {
		if (Utility.isNetworkAvailable(GiveBeanActivity.this)) {
			progressDialog.show();
			HttpAPI.getAllHaveBeans(Constants.userId, new HttpCallBack() {
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(bean.getCode())) {// 请求成功
						te.setText("现有" + bean.getData());
					}
					progressDialog.cancel();
					// mDialog is read when the reply arrives, so it shows whichever dialog the
					// field holds at that time.
					mDialog.show();
					super.onSuccess(t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					te.setText("未知");
					mDialog.show();
					super.onFailure(errorNo, strMsg);
				}
			});
		} else {
			Toasts.makeText(GiveBeanActivity.this,
					getResources().getString(R.string.net_failed));
		}
	}

	/**
	 * Callback from the CallBack interface; for give_bean_person_img it takes no action.
	 */
	@Override
	public void click(View v, ItemMessage im) {
		switch (v.getId()) {
		case R.id.give_bean_person_img:

			break;

		}
	}

}
