/*
 * Shows a paged grid of rewards received by the user whose id arrives in the "viewed_userid"
 * intent extra, and lets the signed-in user send beans to that user. onCreate starts two requests:
 * the caller's bean balance and the first page of ten entries. Pull-down resets thisPage to 1 and
 * clears the list. Pull-up increments thisPage, and any failed or empty fetch steps it back so the
 * next pull asks for the same page again. The shared list is both the adapter's data and the list
 * that LargessBeans updates after a reward, using the balance held in number.
 */
package com.zenbeno.lvka.ui.activity.love;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserReward;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.GetBeansAcitvity;
import com.zenbeno.lvka.ui.adapter.RewardLoveAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActRewardLovelist extends BaseActivity {
	private PullToRefreshGridView pullToRefreshLv;
	private List<UserReward> list;
	private RewardLoveAdapter adapter;
	/**
	 * One-based page counter; every rollback checks it is above 1 first, so it never drops below
	 * 1.
	 */
	private int thisPage = 1;
	private LinearLayout ll_bottom1;
	private LinearLayout ll_bottom2;
	private String viewed_userid;//被打赏的用户
	private ImageView img_record;
	/**
	 * Bean balance kept as a string; it stays "0" until the getAllBeans callback stores the server
	 * value, and setDialogChoice parses it to an int.
	 */
	private String number = "0";
	private TextView tv_name;
	private TextView tv_number;
	private Dialog dialog;
	private EditText ed_take_photo;
	private ImageView mate_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zan_list1);
		viewed_userid = getIntent().getStringExtra("viewed_userid");
		init();
		getAllBeans();
		getlistPageUserSiVoice(viewed_userid, thisPage, 10);
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		list = new ArrayList<UserReward>();
		((TextView) findViewById(R.id.title_tv)).setText("粉丝打赏");
		ll_bottom1 = (LinearLayout) this.findViewById(R.id.ll_bottom1);
		ll_bottom2 = (LinearLayout) this.findViewById(R.id.ll_bottom2);
		img_record = (ImageView) this.findViewById(R.id.img_record);
		mate_user=(ImageView)this.findViewById(R.id.mate_user);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_number = (TextView) this.findViewById(R.id.tv_number);
		pullToRefreshLv = (PullToRefreshGridView) findViewById(R.id.list);
		pullToRefreshLv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(listener2);
		img_record.setOnClickListener(this);
		ll_bottom1.setOnClickListener(this);
		ll_bottom2.setOnClickListener(this);
		(this.findViewById(R.id.titl_rl)).setOnClickListener(this);
		pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly, which relies on the adapter showing list in the
				// same order.
				UserReward bean = list.get(position);
				final String url = "http://203.0.113.10:8899" + bean.getRewardHeadImgpath();
				Glide.with(ActRewardLovelist.this).load(Utility.getHeadThImage(url)).centerCrop().into(mate_user);
				tv_name.setText(bean.getRewardNickname()+" 打赏了");
				tv_number.setText(Utility.getKDSum(bean.getCoffeebeans()));
				// Switches the bottom bar to the detail view of the tapped rewarder; the
				// img_record case in onClick switches it back.
				ll_bottom1.setVisibility(View.GONE);
				ll_bottom2.setVisibility(View.VISIBLE);
				img_record.setVisibility(View.VISIBLE);
			}
		});
		
	}
	/**
	 * 分页获取打赏列表
	 * @param signid 被打赏用户的id
	 * @param currentPage 当前页
	 * @param showcount 每页条数
	 */
	
	private void getlistPageUserSiVoice(String signid,int currentPage, int showcount) {
		// Offline, no request is sent, but the page counter is still rolled back and the refresh
		// indicator stopped, so a pull-up does not skip a page.
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.listPageUserRewardInfo(signid, currentPage, showcount, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							if (t != null) {
								ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
								if ("100".equals(resultBean.getCode())) {
									List<UserReward> listReward=JSON.parseArray(resultBean.getData(), UserReward.class);
									// An empty page means the end of the data was passed: if
									// thisPage 3 returns nothing it goes back to 2, so the next
									// pull-up asks for 3 again.
									if (listReward.size() == 0) {
										if (thisPage != 1) {
											thisPage--;
										}
									} else {
										// On page 1 the appended items are replaced in the next
										// step: list becomes the fetched page and adapter is
										// nulled, so a new adapter is bound to the new list
										// object. Later pages only append and notify.
										list.addAll(listReward);
										if (thisPage == 1) {
											list = listReward;
											adapter = null;
										}
										Logs.i(resultBean.getData());
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										} else {
											adapter = new RewardLoveAdapter(ActRewardLovelist.this);
											adapter.setDate(list);
											pullToRefreshLv.setAdapter(adapter);
										}
									}
								} else if ("101".equals(resultBean.getCode())) {
									Toasts.makeText(ActRewardLovelist.this, resultBean.getMsg());
								}
								// Any code other than "100" also rolls the page back, in the same
								// way as the empty-page and failure paths.
								if (!"100".equals(resultBean.getCode()) && thisPage != 1) {
									thisPage--;
								}
							}
							progressDialog.cancel();
							super.onSuccess(t);
							// onRefreshComplete is called on every path here and in onFailure;
							// without it the pull indicator stays visible.
							pullToRefreshLv.onRefreshComplete();
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
							pullToRefreshLv.onRefreshComplete();
							if (thisPage != 1) {
								thisPage--;
							}
							Toasts.makeText(ActRewardLovelist.this, strMsg);
						}
					});
		} else {
			if (thisPage != 1) {
				thisPage--;
			}
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}

	private PullToRefreshBase.OnRefreshListener2<GridView> listener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			// Setting thisPage to 1 makes the success handler replace the list and rebind the
			// adapter; clearing first empties the grid while the request is pending.
			thisPage = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getlistPageUserSiVoice(viewed_userid, thisPage, 10);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			// The counter moves forward before the request, and the callbacks undo the step if the
			// page cannot be loaded.
			thisPage++;
			getlistPageUserSiVoice(viewed_userid, thisPage, 10);
		}

	};

	/**
	 * 尺寸转换
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
		// 28.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void setDialogChoice() {
		// The balance is read once, when the dialog opens, so a value that getAllBeans stores
		// later is not shown in this dialog.
		final int sum = Integer.parseInt(number);
		dialog = new Dialog(this, R.style.CustomProgressDialog);
		final View contentView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(contentView, params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The dialog width is 80 percent of the device width; for example, 1080 px gives 864.
		wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8);
		dialog.onWindowAttributesChanged(wl);
		ed_take_photo = (EditText) contentView.findViewById(R.id.btn_take_photo);
		TextView tvNumber=(TextView) contentView.findViewById(R.id.tvNumber);
		tvNumber.getPaint().setFakeBoldText(true );
		tvNumber.setText("现有" + Utility.getKDSum(sum));
		contentView.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.ll_pick_into).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActRewardLovelist.this,GetBeansAcitvity.class);
				ActRewardLovelist.this.startActivity(intent);
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.button_give).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a prompt, and in both cases the dialog is dismissed, so the
				// user must reopen it to try again.
				if (!"".equals(ed_take_photo.getText().toString())) {
					int number = Integer.parseInt(ed_take_photo.getText().toString());
					CommonUtil.closeKeyBoard(ActRewardLovelist.this, ed_take_photo);
					// sum is passed on so the new balance can be worked out locally as sum minus
					// the amount, with no second balance request.
					LargessBeans(viewed_userid, number,sum);
				} else {
					Toasts.makeText(ActRewardLovelist.this, "请输入金额");
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Sends number1 beans to reward_userid; coffebeans is the balance before the gift.
	 */
	private void LargessBeans(String reward_userid,final int number1,final int coffebeans) {
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.saveUserReward(reward_userid, number1, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						// For example, a balance of 50 and a gift of 20 leave number as "30",
						// which the next dialog shows.
						number=String.valueOf(coffebeans-number1);
						@SuppressWarnings("unchecked")
						Map<String, Object> map= JSON.parseObject(resultBean.getData(), Map.class);
						boolean isTrue=true;
						// The returned entry is matched by rewardUserid. A rewarder already in the
						// list is overwritten in place; otherwise a new entry is inserted at the
						// top.
						for(UserReward beans:list){
							if(beans.getRewardUserid().equals(map.get("rewardUserid").toString())){
								isTrue=false;
								beans.setUserid(map.get("userid").toString());
								beans.setRewardUserid(map.get("rewardUserid").toString());
								beans.setCoffeebeans((Integer) map.get("coffeebeans"));
								beans.setRewardNickname(map.get("rewardNickname").toString());
								beans.setRewardHeadImgpath(map.get("rewardHeadImgpath").toString());
								beans.setRewardUserKdLevel((Integer) map.get("rewardUserKdLevel"));
							}
						}
						if(isTrue){
							UserReward bean=new UserReward();
							bean.setUserid(map.get("userid").toString());
							bean.setRewardUserid(map.get("rewardUserid").toString());
							bean.setCoffeebeans((Integer) map.get("coffeebeans"));
							bean.setRewardNickname(map.get("rewardNickname").toString());
							bean.setRewardHeadImgpath(map.get("rewardHeadImgpath").toString());
							bean.setRewardUserKdLevel((Integer) map.get("rewardUserKdLevel"));
							list.add(0, bean);
						}
						// adapter is still null if no page has loaded yet, so one is created here
						// and bound to list.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new RewardLoveAdapter(ActRewardLovelist.this);
							adapter.setDate(list);
							pullToRefreshLv.setAdapter(adapter);
						}
						// The analytics event is recorded only after a successful reward.
						MobclickAgent.onEvent(ActRewardLovelist.this, "dashang1");
					} else {
						Toasts.makeText(ActRewardLovelist.this, resultBean.getMsg());
					}
					super.onSuccess(t);
					progressDialog.cancel();

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					Toasts.makeText(ActRewardLovelist.this, strMsg);
					progressDialog.cancel();
				}
			});
		} else {
			progressDialog.cancel();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}

	/**
	 * 查询登录人，所有的科豆
	 */
	private String getAllBeans() {
		// The request is asynchronous, so the value returned is whatever number held before this
		// call; the fetched balance reaches number only when onSuccess runs.
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.getAllHaveBeans(Constants.userId, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(bean.getCode())) {
						number=""+bean.getData();
					}
					progressDialog.cancel();
					super.onSuccess(t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					super.onFailure(errorNo, strMsg);
				}
			});
		} else {
			Toasts.makeText(this, getResources().getString(R.string.net_failed));
		}
		return number;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titl_rl:
			finish();
			break;
		case R.id.ll_bottom1:
			// The dialog is refused when the viewed user is the signed-in user.
			if(viewed_userid.equals(Constants.userId)){
				Toasts.makeText(ActRewardLovelist.this, "不能给自己打赏哦~~~~~");
			}else{
				setDialogChoice();
			}
			break;
		case R.id.img_record:
			ll_bottom1.setVisibility(View.VISIBLE);
			ll_bottom2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
