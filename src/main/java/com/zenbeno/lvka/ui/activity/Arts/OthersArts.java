/*
 * Shows another user's board of 36 clickable cells and lets the viewer try one of them. onCreate
 * reads the target user id from the "bt_userid" extra, wires the cells, then requests that user's
 * goods. The load callback fills the header and gives each returned GoodsUser a cell index through
 * setSelectBox. A cell click searches boxList for that index and sends one save request, whose
 * reply shows a popup and then closes the screen. boxList is the state shared by the load callback
 * and the click handlers, so a click made before a successful load searches the empty list built
 * in init.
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

public class OthersArts extends BaseActivity {
	/**
	 * Screen width in pixels from the default display, used as the minimum width of the ll1 and
	 * ll2 containers.
	 */
	private int width;
	public WindowManager wm;
	/**
	 * Id of the user whose board is shown, passed unchanged to both HTTP calls; null when the
	 * intent lacks the extra.
	 */
	private String bt_userid;
	private RoundedImageView img_hear;
	private TextView tv_Name, tv_context, tv_name;
	/**
	 * Goods placed on the board, each tagged with its cell index; the load callback replaces the
	 * whole list.
	 */
	private List<GoodsUser> boxList;
	private PopCommonTip popCommonTip;

	/**
	 * Cell view ids in board order; a cell's position in this array is the index given to
	 * MyOnCilke and compared with selectBox.
	 */
	private int[] imgID = { R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4,
			R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8, R.id.img_9,
			R.id.img_10, R.id.img_11, R.id.img_12, R.id.img_13, R.id.img_14,
			R.id.img_15, R.id.img_16, R.id.img_17, R.id.img_18, R.id.img_19,
			R.id.img_20, R.id.img_21, R.id.img_22, R.id.img_23, R.id.img_24,
			R.id.img_25, R.id.img_26, R.id.img_27, R.id.img_28, R.id.img_29,
			R.id.img_30, R.id.img_31, R.id.img_32, R.id.img_33, R.id.img_34,
			R.id.img_35, R.id.img_36 };
	/**
	 * Filled by init in the same order as imgID.
	 */
	private ImageView[] img = new ImageView[36];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: width must be known before init sets the minimum widths, and init must
		// create boxList and the views before getGoodsVOInfo's callback writes to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_others_arts);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		bt_userid = getIntent().getStringExtra("bt_userid");
		init();
		getGoodsVOInfo();
	}

	private void init() {
		findViewById(R.id.ll1).setMinimumWidth(width);
		findViewById(R.id.ll2).setMinimumWidth(width);
		boxList = new ArrayList<GoodsUser>();
		img_hear = (RoundedImageView) findViewById(R.id.img_hear);
		tv_Name = (TextView) findViewById(R.id.tv_Name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_context = (TextView) findViewById(R.id.tv_context);
		SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
		// The fixed board picture is drawn by the subsampling view, with panning and zoom turned
		// off so touches do not move it.
		imageView.setImage(ImageSource.resource(R.drawable.pic_collectark));
		imageView.setPanEnabled(false);
		imageView.setZoomEnabled(false);
		popCommonTip = new PopCommonTip(this);
		for (int i = 0; i < imgID.length; i++) {
			img[i] = (ImageView) findViewById(imgID[i]);
			// Each cell gets its own listener holding its position, so the handler knows which
			// cell was tapped.
			img[i].setOnClickListener(new MyOnCilke(i));
		}
		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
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
	 * Load callback: the screen is updated only for a non-null body with code "100" and a
	 * non-empty goods list. Code "101" shows the server message, and other codes change nothing.
	 * The dialog is cancelled on every path.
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
							// Cell index = gzNum * 18 + boxcode; for example, gzNum 1 with boxcode
							// "4" gives 18 + 4 = 22. When the product is 0 or less, boxcode alone
							// is used.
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
										.getGoodsUsersList().get(i)
										.getBoxcode());
							}
							// boxList is the same list object being looped over, so this tags the
							// item at position i.
							boxList.get(i).setSelectBox(boxcode);
						}
						// The avatar path from the response is appended to the fixed server base
						// address.
						Glide.with(OthersArts.this)
								.load("http://203.0.113.1:8899"
										+ listReward.getHeadimgPath())
								.into(img_hear);
						tv_Name.setText(listReward.getNickname());
						// The header line joins the fan count and the goods count with fixed
						// labels.
						tv_context.setText(listReward.getUserNum()
								+ "位粉丝/" + listReward.getGoodsNum() + "个藏品");
						tv_name.setText(listReward.getNickname());
					}
				} else if ("101".equals(resultBean.getCode())) {
					Toasts.makeText(OthersArts.this, resultBean.getMsg());
				}
			}
			progressDialog.cancel();
			super.onSuccess(t);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressDialog.cancel();
			Toasts.makeText(OthersArts.this, strMsg);
		}
	};

	/**
	 * Click handler for one cell; index is the cell's position in imgID.
	 */
	class MyOnCilke implements View.OnClickListener {
		int index;

		public MyOnCilke(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Only the first GoodsUser whose selectBox equals this cell is sent, with type 2. If
			// none match, a request with type 3 and no goods data is sent.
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
											Glide.with(OthersArts.this)
													.load("http://203.0.113.1:8899"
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
							progressDialog.cancel();
							super.onSuccess(t);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
							Toasts.makeText(OthersArts.this, strMsg);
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
