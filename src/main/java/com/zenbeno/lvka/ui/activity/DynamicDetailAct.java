/*
 * Shows sign-in posts as a pager of shadowed cards, with the selected post's author, date, reward
 * total, like avatars and comments shown around the pager. loadData fetches one page from
 * listPageSignInfoV31, appends the posts to list and one CardFragment per post to mFragments, and
 * the pager's selection callback posts message 5 so the handler binds that post into bean and the
 * header views. Network callbacks send numbered messages to the handler, which makes the UI
 * changes: 1 loads a page, 2 flips the collect icon, 3 flips the like and its avatar row, 5 binds
 * a card. Like, collect, reward, comment and like-list actions all use zan_signid and zan_userid,
 * which are set only when a card is bound. The intent's queryType picks the filter: 1 lists the
 * current user's posts, any other value lists by signid and userid.
 */
package com.zenbeno.lvka.ui.activity;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.entity.poi.PoiSignZans;
import com.zenbeno.lvka.ui.activity.tribe.ActComment;
import com.zenbeno.lvka.ui.activity.tribe.ActZanList;
import com.zenbeno.lvka.ui.activity.tribe.TribeActivity2;
import com.zenbeno.lvka.ui.adapter.DynamicDetailadpter;
import com.zenbeno.lvka.ui.adapter.TriberExAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;
import com.zenbeno.lvka.wigdet.myviewpagercard.CardFragment;
import com.zenbeno.lvka.wigdet.myviewpagercard.CardFragmentPagerAdapter;
import com.zenbeno.lvka.wigdet.myviewpagercard.ShadowTransformer;
import com.makeramen.RoundedImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class DynamicDetailAct extends BaseActivity implements View.OnClickListener,
		ShadowTransformer.PageSelect {

	private Activity context;

	private LinearLayout linearBack;
	private ImageView img_right, img_Zambia, butScflag;
	private TextView textMid;
	private LinearLayout  titl_rl;
	private ImageView left_img;

	private int currentpager = 1;
	/**
	 * Page size sent with each request; pageSelected compares the last page's size against the
	 * literal 5, so the two must change together.
	 */
	private int showcount = 5;// 页显示数据量

	private boolean isShow = true;

	private String signid = "";
	/**
	 * One-based page number; pageSelected raises it before a load, and loadData lowers it again
	 * when a later page comes back empty.
	 */
	private int thisPage = 1;
	private String userId = "";

	// 金额，椭圆按钮
	private TextView tv_pel_number, tv_Name, tv_Date, tv_number;
	private RoundedImageView wallet_person_img,wallet_person_img1,wallet_person_img2,wallet_person_img3;

	private ViewPager mViewPager;
	private CardFragmentPagerAdapter mFragmentCardAdapter;
	private ShadowTransformer mFragmentCardShadowTransformer;
	private List<CardFragment> mFragments;
	/**
	 * Size of the most recently fetched page; five or more means another page may exist.
	 */
	private int showCount;

	/**
	 * Created on the main thread with no Looper argument, so it binds to the main looper and every
	 * case may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				loadData(true);
				break;

			case 2:
				// Sent only after the server answers code 100, so the local flag is flipped to the
				// new state without reading it back from the server.
				bean.setScflag(!bean.isScflag());
				if (bean.isScflag()) {
					butScflag
							.setBackgroundResource(R.drawable.ic_action_save_press);
				} else {
					butScflag.setBackgroundResource(R.drawable.ic_action_save);
				}
				break;

			case 3:
				// Like toggled after server success: the count moves by one and the current user's
				// entry is put at the front or removed by matching user id. Example: 4 likes, not
				// liked yet, becomes 5 with this user's avatar first in the row.
				bean.setZanflag(!bean.isZanflag());
				PoiSignZans poiSignZans = new PoiSignZans();
				poiSignZans.setZanUserid(Constants.userId);
				poiSignZans.setZanHeadimgPath(Constants.userHeanPath);
				
				if (bean.isZanflag()) {
					bean.setZanSumNum(bean.getZanSumNum() + 1);
					img_Zambia.setBackgroundResource(R.drawable.ic_action_like_card_press);
					bean.getPoiSignZansList().add(0, poiSignZans);
				} else {
					bean.setZanSumNum(bean.getZanSumNum() - 1);
					
					img_Zambia.setBackgroundResource(R.drawable.ic_action_like_card);
					for (int i = 0; i < bean.getPoiSignZansList().size(); i++) {
						if (bean.getPoiSignZansList().get(i).getZanUserid().equals(Constants.userId)) {
							bean.getPoiSignZansList().remove(i);
						}
					}
				}
				bean.setPoiSignZansList(bean.getPoiSignZansList());
				tv_pel_number.setText(bean.getZanSumNum() + "");
				setZansList(bean.getPoiSignZansList());
				
				
				break;

			
			case 4:
				generateBase64ImgToImage("");
				break;

			
			
			case 5:
				// arg1 is the pager position, and it indexes list because each fragment was
				// appended in the same order as its post; bean then becomes the post that later
				// cases and onActivityResult change.
				bean = list.get(msg.arg1);
				zan_signid = bean.getId();
				zan_userid = bean.getUserid();
				Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getHeadimgPath())).into(wallet_person_img);
				tv_Name.setText(bean.getNickname());
				textMid.setText(bean.getAddress());
				tv_Date.setText(Utility.ConverToString(bean.getCreatetime()));
				// A missing reward sum is shown as 0.
				tv_number.setText(Utility.getKDSum(bean.getCdSumNum()==null?0:bean.getCdSumNum()));
				tv_pel_number.setText(bean.getZanSumNum() + "");
				// All three like avatars are hidden first; setZansList then shows as many as the
				// new post has, and leaves them hidden for a null list.
				wallet_person_img1.setVisibility(View.GONE);
				wallet_person_img2.setVisibility(View.GONE);
				wallet_person_img3.setVisibility(View.GONE);
				setZansList(bean.getPoiSignZansList());

				butScflag
						.setBackgroundResource(bean.isScflag() ? R.drawable.ic_action_save_press
								: R.drawable.ic_action_save);

				img_Zambia
						.setBackgroundResource(bean.isZanflag() ? R.drawable.ic_action_like_card_press
								: R.drawable.ic_action_like_card);
				// Each comment row's click opens the comment screen for the post, reading the
				// static fields when the click happens.
				TriberExAdapter adapter = 
						new TriberExAdapter(bean.getPoiSignCommentsList(),context, new TriberExAdapter.MyonClick() {
					
					@Override
					public void onClick() {
						Intent intent = new Intent(context, ActComment.class);
						intent.putExtra("userid", zan_userid);
						intent.putExtra("signid", zan_signid);
						startActivity(intent);
					}
				});
				
				commentList.setAdapter(adapter);
				// Every group is expanded so replies show without tapping.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
				     commentList.expandGroup(i);
				}

				// Label choice: no comments shows a prompt to comment, more than two shows a link
				// to all comments, one or two hides the label.
				findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				if (bean.getPoiSignCommentsList().size()==0) {
					findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv_more)).setText("还没有评论,快来评论");
				}else if (bean.getPoiSignCommentsList().size()>2) {
					findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv_more)).setText("查看更多评论");
				}else{
					findViewById(R.id.tv_more).setVisibility(View.GONE);
				}
				

			default:
				break;
			}
		};
	};
	private PoiSignVO bean;
	private List<PoiSignVO> list;
	private static int sum;
	/**
	 * Static, so shared by every instance of this activity; written only in case 5.
	 */
	private static String zan_signid;
	private static String zan_userid;
	private ForScrollViewExpendableListView commentList;
	private DynamicDetailadpter adapter;

	/**
	 * Shows up to three like avatars, one per entry. A null or empty list hides none by itself,
	 * and lists longer than three show their first three entries.
	 */
	private void setZansList(List<PoiSignZans> zansList) {
		// The avatar URLs are read from bean's list, not from the parameter, so callers must pass
		// bean.getPoiSignZansList(). A null list changes nothing; size 0 hides all three; sizes 1,
		// 2 and 3 or more show the first one, two or three avatars.
		int size = zansList != null ? zansList.size() : 0;
		if (zansList != null && size >= 0) {
			if (size == 0) {
				wallet_person_img1.setVisibility(View.GONE);
				wallet_person_img2.setVisibility(View.GONE);
				wallet_person_img3.setVisibility(View.GONE);
			}else if(zansList.size() == 1){
				wallet_person_img1.setVisibility(View.VISIBLE);
				wallet_person_img2.setVisibility(View.GONE);
				wallet_person_img3.setVisibility(View.GONE);
				Glide.with(context).
				load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getPoiSignZansList().get(0).getZanHeadimgPath())).
				into(wallet_person_img1);
			}else if(size == 2){
				wallet_person_img1.setVisibility(View.VISIBLE);
				wallet_person_img2.setVisibility(View.VISIBLE);
				wallet_person_img3.setVisibility(View.GONE);
				Glide.with(context).
				load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getPoiSignZansList().get(0).getZanHeadimgPath())).
				into(wallet_person_img1);
				
				Glide.with(context).
				load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getPoiSignZansList().get(1).getZanHeadimgPath())).
				into(wallet_person_img2);
			}else if(size >= 3){
				wallet_person_img1.setVisibility(View.VISIBLE);
				wallet_person_img2.setVisibility(View.VISIBLE);
				wallet_person_img3.setVisibility(View.VISIBLE);
				Glide.with(context).
				load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getPoiSignZansList().get(0).getZanHeadimgPath())).
				into(wallet_person_img1);
				
				Glide.with(context).
				load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getPoiSignZansList().get(1).getZanHeadimgPath())).
				into(wallet_person_img2);
				
				Glide.with(context).
				load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getPoiSignZansList().get(2).getZanHeadimgPath())).
				into(wallet_person_img3);
			}
			
		}
		
	}
	
	private String addressid = "";
	private int queryType;
	private int resultnumber;

	/**
	 * Defaults queryType to 1. The fields set here must be in place before init, which posts the
	 * first load that reads them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dynamic_details);

		context = this;
		addressid = getIntent().getStringExtra("addressid");
		signid = getIntent().getStringExtra("signid");
		userId = getIntent().getStringExtra("userid");
		queryType = getIntent().getIntExtra("queryType", 1);
		// For queryType 1 the logged-in user replaces any passed user id and signid is cleared;
		// otherwise addressid is cleared, so only one filter reaches the request.
		if (queryType == 1) {
			userId = Constants.userId;
			signid = "";
		}else{
			addressid = "";
		}
		init();
	}

	/**
	 * Needs mViewPager found and mFragments created; the adapter is given the same mFragments list
	 * that loadData later appends to before calling notifyDataSetChanged.
	 */
	private void initView() {
		mFragmentCardAdapter = new CardFragmentPagerAdapter(
				getSupportFragmentManager(), dpToPixels(2, this), context,
				mFragments);
		// The transformer is also given this activity as its PageSelect, which is how pageSelected
		// gets called.
		mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager,
				mFragmentCardAdapter, this);

		mViewPager.setAdapter(mFragmentCardAdapter);
		mViewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
		mFragmentCardShadowTransformer.enableScaling(true);
	}

	private void init() {
		// list and mFragments are created before initView because the pager adapter is built with
		// mFragments.
		list = new ArrayList<PoiSignVO>();
		mFragments = new ArrayList<CardFragment>();

		textMid = (TextView) findViewById(R.id.title_tv);
		linearBack = (LinearLayout) findViewById(R.id.back_layout);
		titl_rl = (LinearLayout) findViewById(R.id.titl_rl);
		left_img = (ImageView) findViewById(R.id.left_img);
		commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
		commentList.setFocusable(false);	
		left_img.setBackgroundResource(R.drawable.ic_left);
		linearBack.setOnClickListener(this);
		img_right = (ImageView) findViewById(R.id.img_right);
		butScflag = (ImageView) findViewById(R.id.butScflag);
		img_Zambia = (ImageView) findViewById(R.id.img_Zambia);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		initView();

		wallet_person_img = (RoundedImageView) findViewById(R.id.wallet_person_img);
		wallet_person_img1 = (RoundedImageView) findViewById(R.id.wallet_person_img1);
		wallet_person_img2 = (RoundedImageView) findViewById(R.id.wallet_person_img2);
		wallet_person_img3 = (RoundedImageView) findViewById(R.id.wallet_person_img3);

		tv_Name = (TextView) findViewById(R.id.tv_Name);
		tv_Date = (TextView) findViewById(R.id.tv_Date);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_pel_number = (TextView) findViewById(R.id.tv_pel_number);

		butScflag.setOnClickListener(this);
		tv_pel_number.setOnClickListener(this);

		findViewById(R.id.ll_address).setOnClickListener(this);// 签到
		findViewById(R.id.ll_Zambia).setOnClickListener(this);// +1
		findViewById(R.id.ll_cd).setOnClickListener(this);// 打赏
		findViewById(R.id.button_give).setOnClickListener(this);
		findViewById(R.id.tv_more).setOnClickListener(this);//评论
		// The first load is posted rather than called, so it runs after onCreate has returned.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 点赞
	 */
	private void getSavePoiSignZans() {

		// Sends the like toggle for the bound post; only code 100 reaches handler case 3, and any
		// other code just closes the dialog.
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.savePoiSignZans(zan_signid, zan_userid,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
							// The parsed result is null-checked before its code is read.
							if (resultBean != null && "100".equals(resultBean.getCode())) {
								// 点赞成功
								handler.sendEmptyMessage(3);
							}
							super.onSuccess(t);
							progressDialog.dismiss();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.dismiss();
						}
					});
		} else {
			progressDialog.cancel();
			Toasts.makeText(context,
					getResources().getString(R.string.no_net));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		// 点赞
		case R.id.ll_Zambia:
			getSavePoiSignZans();
			break;
		// 分享
		case R.id.img_right:
			showShare();
			break;
		case R.id.butScflag:
			// Collect toggle for the bound post; on code 100 the handler flips the icon.
			getaveSignInUserCollects();
			break;
		// Request code 1 is the one onActivityResult matches to read the new reward total.
		case R.id.ll_cd:
			//打赏
			Intent intent = new Intent(this, ExceptionalActivity.class);
			intent.putExtra("userid", zan_userid);
			intent.putExtra("signid", zan_signid);
			startActivityForResult(intent, 1);
			break;
		case R.id.button_give:
			// Opens the tribe screen for this address and the bound post's author.
			Intent Intent = new Intent(context, TribeActivity2.class);
			Intent.putExtra("addressid", addressid);
			Intent.putExtra("userid", zan_userid);
			startActivity(Intent);
			break;
		case R.id.tv_pel_number:
			Intent Intent2 = new Intent(context,ActZanList.class);
			Intent2.putExtra("signid", zan_signid);
			Intent2.putExtra("userid", zan_userid);
			startActivity(Intent2);
			break;
		case R.id.ll_address:
			// Sets the shared Constants mode before opening CameraAct with this address.
			Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_SIGN_ADDRESS;
			Intent signin = new Intent(context,CameraAct.class);
			signin.putExtra("poi_user_select_address", addressid);
			startActivity(signin);
			break;
		case R.id.tv_more:
			Intent intent1 = new Intent(context, ActComment.class);
			intent1.putExtra("userid", zan_userid);
			intent1.putExtra("signid", zan_signid);
			startActivity(intent1);
			break;
		}
	}

	private void showShare() {
	}

	/**
	 * 保存或取消保存
	 */
	private void getaveSignInUserCollects() {

		// Same flow as the like call: a code 100 reply sends handler message 2, and any reply or
		// failure closes the dialog.
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.saveSignInUserCollects(zan_signid, zan_userid,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							if ("100".equals(JSON.parseObject(t,
									ResultBean.class).getCode())) {
								// 保存或取消保存成功
								handler.sendEmptyMessage(2);

							}
							super.onSuccess(t);
							progressDialog.cancel();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
						}
					});
		} else {
			progressDialog.cancel();
			Toasts.makeText(context,
					getResources().getString(R.string.no_net));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the context field used by Glide, toasts and intents.
		context = this;
	}

	// base64字符串转化成图片
	private boolean generateBase64ImgToImage(String imgStr) { // 对字节数组字符串进行Base64解码并生成图片
		// Decodes the Base64 text, writes the bytes to footmark1.jpg under Constants.LKImageFile,
		// replacing any earlier file, then opens the share panel on it. Returns false for null
		// input or if decoding or writing throws, and then no panel is shown.
		if (imgStr != null) {
			Logs.e(imgStr);
			BASE64Decoder decoder = new BASE64Decoder();
			try { // Base64解码
				byte[] b = decoder.decodeBuffer(imgStr);
				for (int i = 0; i < b.length; ++i) {
					if (b[i] < 0) {// 调整异常数据
						b[i] += 256;
					}
				}
				String imgFilePath = Constants.LKImageFile + "/footmark1.jpg";// 新生成的图片
				OutputStream out = new FileOutputStream(imgFilePath);
				out.write(b);
				out.flush();
				out.close();
				showShare(imgFilePath);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	private void showShare(String path) {
		// Opens the one-key share panel for the image at path, with QZone hidden from the platform
		// list.
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(QZone.NAME);
		oks.setImagePath(path);
		oks.setShareFromQQAuthSupport(false);
		oks.show(this);
	}



	/**
	 * Multiplies dp by the screen density; example: 2 dp at density 3.0 gives 6.0 px.
	 */
	public static float dpToPixels(int dp, Context context) {
		return dp * (context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Requests page thisPage of showcount posts using the filter fields set in onCreate. Code 100
	 * parses the data array, code 101 shows the server's message, and any other code only closes
	 * the dialog.
	 */
	public void loadData(boolean isshow) {
		if (isshow) {
			progressDialog.show();
		}
		if (Utility.isNetworkAvailable(context)) {

			progressDialog.show();
			HttpAPI.listPageSignInfoV31(signid, userId,addressid,queryType,
					thisPage, showcount, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							if (null != t) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								if ("100".equals(resultBean.getCode())) {
									List<PoiSignVO> listReward = JSON
											.parseArray(resultBean.getData(),
													PoiSignVO.class);
									
									// Example: a page of 5 lets the last card trigger another
									// load; a page of 3 stops further loads.
									showCount = listReward.size();
									if (listReward.size() == 0) {
										// An empty later page steps thisPage back, so the next
										// attempt asks for the same page number again.
										if (thisPage != 1) {
											thisPage--;
										}
									} else {
										list.addAll(listReward);
										for (PoiSignVO pairInfo : listReward) {
											CardFragment itemFragment = new CardFragment();
											Bundle bundle = new Bundle();
											// Each card fragment receives its post serialized
											// under the key "list".
											bundle.putSerializable("list", pairInfo);
											itemFragment.setArguments(bundle);
											mFragments.add(itemFragment);
										}
										
										
										mFragmentCardAdapter.notifyDataSetChanged();
										// ViewPager reports no selection of its first page, so the card in front is bound here.
										if (bean == null) {
											pageSelected(mViewPager.getCurrentItem());
										}
									}

								} else if ("101".equals(resultBean.getCode())) {
									Toasts.makeText(context,
											resultBean.getMsg());
								}
								progressDialog.cancel();
							}

						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
							Toasts.makeText(context, strMsg);
						}
					});
		} else {
			progressDialog.cancel();
			Toasts.makeText(context,
					getResources().getString(R.string.no_net));
		}
	}

	@Override
	public void pageSelected(int position) {
		// Binding is posted as message 5 rather than done here, so it runs through the handler
		// like the other UI updates.
		if (mFragments!=null&& mFragments.size() != 0) {
			Message message = new Message();
			message.arg1 = position;
			message.what = 5;
			handler.sendMessage(message);
		}

		// 翻到最后一页且上一页已满时加载下一页
		if (mFragments.size() > 0 && (mFragments.size() - 1) == position
				&& showCount >= 5) {
			// Example: 5 cards, position 4 selected and showCount 5, so thisPage goes from 1 to 2
			// and the next page is loaded.
			thisPage++;
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the reward screen; its resultnumber, or 0 if absent, becomes the bound
		// post's reward sum and is redrawn.
		if (resultCode == RESULT_OK && requestCode == 1) {
			resultnumber = data.getIntExtra("resultnumber", 0);
			data.getStringExtra("signid");
			bean.setCdSumNum(resultnumber);
			tv_number.setText(Utility.getKDSum((bean.getCdSumNum()==null?0:bean.getCdSumNum())));
		}
	}

}
