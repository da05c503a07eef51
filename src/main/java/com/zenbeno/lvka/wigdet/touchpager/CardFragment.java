/*
 * Shows a stack of swipeable user cards fetched from the server and records like and dislike
 * swipes. onCreateView inflates the layout, wires the slide panel listener in initView and binds
 * the header buttons. It then requests either up to 100 candidates or just 1, depending on the
 * meet date stored for this user. loadData shows a pulsing loading overlay until the request
 * returns, then hands the parsed list to both dataList and the panel. The listener indexes into
 * dataList, so both must hold the same list.
 */
package com.zenbeno.lvka.wigdet.touchpager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserLikeVO;
import com.zenbeno.lvka.ui.activity.meet.MeetDetailAct;
import com.zenbeno.lvka.ui.activity.meet.MeetSuccessAct;
import com.zenbeno.lvka.ui.activity.meet.MyMeetListAct;
import com.zenbeno.lvka.ui.activity.mine.PersonMessageActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.photo.AnimationUtils;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

@SuppressLint({ "HandlerLeak", "NewApi", "InflateParams" })
public class CardFragment extends Fragment {

	private View rootView;

	// Cards from the last successful load; indexes passed to the panel listener are positions in
	// this list, and it stays null until data arrives.
	private List<UserLikeVO> dataList;

	private ImageView load1;
	private ImageView load2;
	private ImageView load3;
	private RelativeLayout rl_animal;

	private CardSlidePanel slidePanel;

	@InjectView(R.id.title_back)
	RelativeLayout titleBack;
	@InjectView(R.id.btn_right1)
	ImageView btnRight1;
	@InjectView(R.id.btn_right2)
	ImageView btnRight2;

	@InjectView(R.id.meet_not_like)
	ImageView meetNotLike;

	@InjectView(R.id.meet_like)
	ImageView meetLike;

	private CardSlidePanel.CardSwitchListener cardSwitchListener;

	private int screenW;

	private RoundImageView user_img;
	
	// User ids swiped away as disliked; onResume replaces it with an empty list.
	private List<String> unLikeUsers;
	
	// Ids for a batched like request; cleared when that request succeeds.
	private List<String> likeUsers;
	
	public CardFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.card_layout, null);
		initView(rootView);
		// Runs after initView, so the injected header and button fields are only usable from this
		// point on.
		ButterKnife.inject(this, rootView);
		// Today's date in yyyyMMdd form, compared with the date stored when this user last reached
		// the final card.
		String date=CommonUtil.formatDate("yyyyMMdd");
		String cacheTime=Constants.getMeetTime(getActivity(), Constants.userId);
		// Cards can be swiped only once per day; after that just one card is loaded
		if(!cacheTime.equals(date)){
			slidePanel.setCanTouch(true);
			loadData(100);
		}else{
			// Same day: touch is not enabled here and only one card is requested.
			loadData(1);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// New lists on each resume, so ids collected before a pause are dropped.
		unLikeUsers=new ArrayList<String>();
		likeUsers=new ArrayList<String>();
	}
	
	private void initView(View rootView) {
		slidePanel = (CardSlidePanel) rootView.findViewById(R.id.image_slide_panel);
		rl_animal = (RelativeLayout) rootView.findViewById(R.id.rl_animal);

		load1 = (ImageView) rootView.findViewById(R.id.load1);
		load2 = (ImageView) rootView.findViewById(R.id.load2);
		load3 = (ImageView) rootView.findViewById(R.id.load3);
		user_img = (RoundImageView) rootView.findViewById(R.id.user_img);
		user_img.setType(0);
		User user = Constants.getCachedUserInfo(getActivity());
		ImageLoaderUtils.displayHead(user.getHeadimgPath(), user_img);

		cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

			@Override
			public void onShow(int index) {
				// Reaching the last card locks the panel and stores today's date, which makes a
				// later onCreateView on the same day load only one card.
				if (index == dataList.size() - 1) {
					slidePanel.setCanTouch(false);
					String date=CommonUtil.formatDate("yyyyMMdd");
					Constants.cacheMeetTime(getActivity(), date,Constants.userId);
				}
			}

			@Override
			public void onCardVanish(int index, int type) {
				// type 1 is handled as a like and type 0 as a dislike; any other value is ignored.
				if (type == 1) {
					likeUser(dataList.get(index).getUserid());
					// A liked item with state 1 also opens the match screen, passing the item
					// under "meet_success".
					if(dataList.get(index).getState()==1){
						Bundle bundle = new Bundle();
						bundle.putSerializable("meet_success", (Serializable) dataList.get(index));
						JumpService.getInstance().jumpToTarget(getActivity(), MeetSuccessAct.class, bundle);
					}
				} else if (type == 0) {
					unLikeUsers.add(dataList.get(index).getUserid());
				}

			}

			@Override
			public void onItemClick(View cardView, int index) {
				if (dataList != null && dataList.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("userinfo", (Serializable) dataList.get(index));
					JumpService.getInstance().jumpToTarget(getActivity(), MeetDetailAct.class, bundle);
				}

			}
		};

		slidePanel.setCardSwitchListener(cardSwitchListener);
	}

	private void loadData(int count) {
		showAnimal();
		
		// Requests page 1 with count items for the configured country and city.
		HttpAPI.listPageUserLikeInfo(Constants.COUNTRY, "", Constants.CITY, 1, count, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The overlay is hidden on both success and failure, so the panel reappears even
				// when no cards arrive.
				stopAnimal();
				ResultBean resultBean=JSON.parseObject(t, ResultBean.class);
				// Only code "100" counts as success; any other code, or an empty data array,
				// leaves dataList and the panel unchanged.
				if("100".equals(resultBean.getCode())){
					ArrayList<UserLikeVO> userLikes=(ArrayList<UserLikeVO>) JSON.parseArray(resultBean.getData(), UserLikeVO.class);
					if (userLikes != null && userLikes.size() > 0) {
						dataList=userLikes;
						prepareDataList2(userLikes);
					} 
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				stopAnimal();
			}
			
		});
	}

	 private void prepareDataList2(List<UserLikeVO> userLikes) {
	        slidePanel.fillData(userLikes);
	 }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	// Back finishes the host activity; the two right-hand buttons open the personal message screen
	// and the meet list screen.
	@OnClick({ R.id.title_back, R.id.btn_right1, R.id.btn_right2 })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			getActivity().finish();
			break;
		case R.id.btn_right1:
			JumpService.getInstance().jumpToTarget(getActivity(), PersonMessageActivity.class);
			break;
		case R.id.btn_right2:
			JumpService.getInstance().jumpToTarget(getActivity(), MyMeetListAct.class);
			break;

		}

	}
	
	
	@Override
	public void onPause() {
		super.onPause();		
	}

	public void showAnimal() {
		rl_animal.setVisibility(View.VISIBLE);
		slidePanel.setVisibility(View.GONE);
		// Each dot fades between its own pair of alpha values and repeats without end until
		// stopAnimal clears it.
		AlphaAnimation alphaAnimation1 = AnimationUtils.getAlphaAnimation(0f,
		0.8f, 1500);
		alphaAnimation1.setRepeatCount(Animation.INFINITE);
		load1.setAnimation(alphaAnimation1);
		AlphaAnimation alphaAnimation2 = AnimationUtils.getAlphaAnimation(0.3f,
		0.7f, 1500);
		alphaAnimation2.setRepeatCount(Animation.INFINITE);
		load2.setAnimation(alphaAnimation2);
		AlphaAnimation alphaAnimation3 = AnimationUtils.getAlphaAnimation(0.8f,
		0.2f, 1500);
		alphaAnimation3.setRepeatCount(Animation.INFINITE);
		load3.setAnimation(alphaAnimation3);
	}

	public void stopAnimal() {
		rl_animal.setVisibility(View.GONE);
		slidePanel.setVisibility(View.VISIBLE);
		load1.clearAnimation();
		load2.clearAnimation();
		load3.clearAnimation();
	}
	
	
	// Sends a like for one user at once, as {"useridList": [userid]}, the same body shape that
	// batchLike builds for several ids.
	public void likeUser(String userid){
		JSONObject jsonObject=new JSONObject();
		JSONArray jsonArray=new JSONArray();
		jsonArray.put(userid);
		try {
			jsonObject.put("useridList", jsonArray);
			batchUserLike(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// Sends every queued id in one request; does nothing when the list is null or empty.
	public void batchLike(){
		if(likeUsers!=null&&likeUsers.size()>0){
			JSONObject jsonObject=new JSONObject();
			JSONArray jsonArray=new JSONArray();
			for(String user:likeUsers){
				jsonArray.put(user);
			}
			try {
				jsonObject.put("useridList", jsonArray);
				batchUserLike(jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// On success likeUsers is cleared, even after a single likeUser call; on failure nothing is
	// retried and the queued ids remain.
	private void batchUserLike(String userList) {
		
		HttpAPI.batchUserLikeHandle(userList, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(likeUsers!=null){
					likeUsers.clear();
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
		
	}

}
