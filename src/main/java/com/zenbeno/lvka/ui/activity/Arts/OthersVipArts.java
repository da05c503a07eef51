/*
 * Shows another user's board of 72 clickable cells with the act_my_vip_arts layout and lets the
 * viewer try one cell. The "bt_userid" extra drives a goods load whose callback fills the header
 * and tags each GoodsUser with a cell index through setSelectBox. A cell click sends one save
 * request, and its reply shows a popup and then closes the activity. The board picture is applied
 * by a Runnable that init posts on mHandler. boxList is shared by the load callback and the click
 * handlers and stays empty until a load succeeds.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.GoodsUser;
import com.zenbeno.lvka.entity.GoodsVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.StateVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.popupwindow.PopCommonTip;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class OthersVipArts extends BaseActivity {
	/**
	 * Board picture view; init assigns it, and mScrollToBottom configures it later.
	 */
	private SubsamplingScaleImageView SubsampimageView;
	/**
	 * Target user id from the intent, null when the extra is absent; passed to both HTTP calls.
	 */
	private String bt_userid;
	private RoundedImageView img_hear;
	private TextView tv_Name, tv_context, tv_name;
	private List<GoodsUser> boxList;
	private PopCommonTip popCommonTip;

	/**
	 * Cell ids in board order; a cell's position here is the index compared with selectBox.
	 */
	private int[] imgID = { R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4,
			R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8, R.id.img_9,
			R.id.img_10, R.id.img_11, R.id.img_12, R.id.img_13, R.id.img_14,
			R.id.img_15, R.id.img_16, R.id.img_17, R.id.img_18, R.id.img_19,
			R.id.img_20, R.id.img_21, R.id.img_22, R.id.img_23, R.id.img_24,
			R.id.img_25, R.id.img_26, R.id.img_27, R.id.img_28, R.id.img_29,
			R.id.img_30, R.id.img_31, R.id.img_32, R.id.img_33, R.id.img_34,
			R.id.img_35, R.id.img_36, R.id.img_37, R.id.img_38, R.id.img_39,
			R.id.img_40, R.id.img_41, R.id.img_42, R.id.img_43, R.id.img_44,
			R.id.img_45, R.id.img_46, R.id.img_47, R.id.img_48, R.id.img_49,
			R.id.img_50, R.id.img_51, R.id.img_52, R.id.img_53, R.id.img_54,
			R.id.img_55, R.id.img_56, R.id.img_57, R.id.img_58, R.id.img_59,
			R.id.img_60, R.id.img_61, R.id.img_62, R.id.img_63, R.id.img_64,
			R.id.img_65, R.id.img_66, R.id.img_67, R.id.img_68, R.id.img_69,
			R.id.img_70, R.id.img_71, R.id.img_72 };
	/**
	 * Handler bound to the thread that creates the activity, used to queue mScrollToBottom.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Filled by init in imgID order.
	 */
	private ImageView[] img = new ImageView[73];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before getGoodsVOInfo so that boxList and the header views exist when the
		// callback writes to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_vip_arts);
		bt_userid = getIntent().getStringExtra("bt_userid");
		init();
		getGoodsVOInfo();
	}

	private void getGoodsVOInfo() {
		// Without a network only a toast is shown and no request is made, so the board stays
		// empty.
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.getGoodsVOInfo(bt_userid, myTirber);
		} else {
			progressDialog.cancel();
			Toasts.makeText(
					this,
					this.getResources().getString(
							R.string.no_net));
		}
	}

	/**
	 * Load callback: only a non-null body with code "100" and a non-empty goods list updates the
	 * screen. Code "101" shows the server message, and other codes change nothing. The dialog is
	 * cancelled on every path.
	 */
	HttpCallBack myTirber = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					GoodsVO listReward = JSON.parseObject(
							resultBean.getData(), GoodsVO.class);
					if (listReward != null
							&& listReward.getGoodsUsersList().size() > 0) {
						boxList = listReward.getGoodsUsersList();
						for (int i = 0; i < listReward.getGoodsUsersList()
								.size(); i++) {
							int gzNum = listReward.getGoodsUsersList().get(i)
									.getGzNum();
							// Cell index = gzNum * 18 + boxcode; for example, gzNum 3 with boxcode
							// "10" gives 54 + 10 = 64. When the product is 0 or less, boxcode
							// alone is used.
							gzNum = gzNum * 18;
							int boxcode;
							if (gzNum > 0) {
								boxcode = gzNum
										+ Integer
												.parseInt(listReward
														.getGoodsUsersList()
														.get(i).getBoxcode());
							} else {
								boxcode = Integer.parseInt(listReward
										.getGoodsUsersList().get(i).getBoxcode());
							}
							// boxList is the list being looped over, so this tags the item at
							// position i.
							boxList.get(i).setSelectBox(boxcode);
						}
						// The avatar path is appended to the fixed server base address.
						Glide.with(OthersVipArts.this)
								.load("http://203.0.113.1:8899"
										+ listReward.getHeadimgPath())
								.into(img_hear);
						tv_Name.setText(listReward.getNickname());
						tv_context.setText(listReward.getUserNum()
								+ "位粉丝/" + listReward.getGoodsNum() + "个藏品");
						tv_name.setText(listReward.getNickname());
					}
				} else if ("101".equals(resultBean.getCode())) {
					Toasts.makeText(OthersVipArts.this, resultBean.getMsg());
				}
			}
			progressDialog.cancel();
			super.onSuccess(t);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressDialog.cancel();
			Toasts.makeText(OthersVipArts.this, strMsg);
		}
	};

	/**
	 * 图片展示初始化
	 */
	private Runnable mScrollToBottom = new Runnable() {
		@Override
		public void run() {
			// Runs from the handler queue after init has assigned SubsampimageView; pan and zoom
			// are off so touches do not move the picture.
			SubsampimageView.setImage(ImageSource
					.resource(R.drawable.pic_collectark));
			SubsampimageView.setPanEnabled(false);
			SubsampimageView.setZoomEnabled(false);
		}
	};

	private void init() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Width is read locally here and used only as the minimum width of ll1 and ll2.
		int width = wm.getDefaultDisplay().getWidth();
		findViewById(R.id.ll1).setMinimumWidth(width);
		findViewById(R.id.ll2).setMinimumWidth(width);
		boxList = new ArrayList<GoodsUser>();
		img_hear = (RoundedImageView) findViewById(R.id.img_hear);
		tv_Name = (TextView) findViewById(R.id.tv_Name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_context = (TextView) findViewById(R.id.tv_context);
		SubsampimageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
		popCommonTip = new PopCommonTip(this);
		for (int i = 0; i < imgID.length; i++) {
			img[i] = (ImageView) findViewById(imgID[i]);
			// Each cell's listener keeps its own position as the index.
			img[i].setOnClickListener(new MyOnClick(i));
		}
		// post queues the Runnable instead of running it now, so the picture is set after the code
		// currently running on this thread returns.
		mHandler.post(mScrollToBottom);
		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Click handler for one cell; index is the cell's position in imgID.
	 */
	class MyOnClick implements View.OnClickListener {
		int index;

		public MyOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Only the first GoodsUser whose selectBox equals this cell starts a request. Type 3 is
			// sent only when none match.
			boolean isCan = true;
			for (int i = 0; i < boxList.size(); i++) {
				if (boxList.get(i).getSelectBox() == index) {
					saveGoodsUser(boxList.get(i), index, 2);
					isCan = false;
					break;
				}
			}
			if (isCan) {
				saveGoodsUser(null, index, 3);
			}
		}
	}

	/**
	 * index is the matched GoodsUser or null, and i is the cell position. With null, gzNum 0 and
	 * empty boxcode and goodscode strings are sent.
	 */
	private void saveGoodsUser(final GoodsUser index, final int i, int type) {
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.saveGoodsUser(
					bt_userid,
					index == null ? 0 : index.getGzNum(),
					index == null ? "" : index.getBoxcode(),
					index == null ? "" : index.getGoodscode(),
					type,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							if (t != null) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								if ("100".equals(resultBean.getCode())) {
									StateVO bean = JSON.parseObject(
											resultBean.getData(), StateVO.class);
									// If flag is true and goods were sent, the cell loads the
									// goods image and the popup names the goods. If flag is true
									// and nothing was sent, the cell is cleared and a fixed
									// message is shown. If flag is false, the server's message is
									// shown.
									if (bean.isFlag()) {
										if (index != null) {
											Glide.with(OthersVipArts.this).load("http://203.0.113.1:8899"
															+ index.getHrefpath())
													.into(img[i]);
											popCommonTip.setText("恭喜你成功偷取"
													+ index.getGoodsname());
										} else {
											img[i].setImageDrawable(null);
											popCommonTip.setText("很遗憾并没有在这个格子放置藏品再接再厉");
										}
									} else {
										popCommonTip.setText(bean.getMsg());
									}
									// After the popup appears, the activity closes when OK is
									// tapped or 2000 ms later, whichever comes first. Any code
									// other than "100" leaves the screen open.
									popCommonTip.show();
									popCommonTip.getOk().setOnClickListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													finish();
												}
											});
									new Handler().postDelayed(new Runnable() {
										public void run() {
											finish();
										}
									}, 2000);
								}
							}
							// Reached for a null body and for every code as well, so the dialog
							// never stays up after a reply.
							progressDialog.cancel();
							super.onSuccess(t);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
							Toasts.makeText(OthersVipArts.this, strMsg);
						}
					});
		} else {
			progressDialog.cancel();
			Toasts.makeText(
					this,
					this.getResources().getString(
							R.string.no_net));
		}
	}
}
