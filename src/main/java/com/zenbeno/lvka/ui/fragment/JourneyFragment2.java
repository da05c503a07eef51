/*
 * Builds the home journey screen: an animated globe, search, message and profile icons, a
 * hot-place list and a horizontal gallery of footprint avatars. onCreateView inflates and
 * initializes the view only once and caches it in mView. initView fills the hot-place list with 20
 * entries and the gallery with 40, all fixed local data, through adapters that hold the same
 * backing lists. The gallery's selection listener stores selectNum and redraws, and
 * GalleryAdapter.getView uses selectNum to draw the selected avatar larger and more opaque.
 * onClick routes the icons to search, the conversation list, the profile fragment, the city
 * selector and the footprint page.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotPlaceBean;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.ui.activity.journey.MessageActivity;
import com.zenbeno.lvka.ui.activity.journey.SearchJourneyActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.ui.adapter.HotPlaceListAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.GifMovieView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class JourneyFragment2 extends BaseFragment implements View.OnClickListener {
	/**
	 * Static flag read by setNewsNotification together with MessageActivity.hasNotification to
	 * pick the bell icon.
	 */
	public static boolean hasNews = false;
	private View mView;
	private GifMovieView globe_img;
	private ImageView search_layout, journey_message, me_img;
	private TextView journey_address, jingxuan_tv;
	private MeFragment meFragment;// 我页面
	private LinearLayout hotplacelist_layout;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private List<HotPlaceBean> bean = null;
	private ListView hotPlaceLv;
	private HotPlaceListAdapter hotPlaceListAdapter;
	private TextView timeTv, nameTv;
	public Gallery gallery = null;
	private KJBitmap bitmap;
	public GalleryAdapter adapter = null;
	private List<UserFootMarkVO> footMarkVOs = null;
	/**
	 * Gallery position currently selected; getView compares each position against it to choose
	 * size and alpha.
	 */
	public int selectNum = 0;
	private int current;
	private String selectUserid;
	PopupWindow popupWindow = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call; later calls return the cached view, so initView does
		// not run again and the lists are not filled a second time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_home_journey_108,
					container, false);
			initView(mView);
		}
		return mView;
	}

	private void initView(View view) {
		globe_img = (GifMovieView) view.findViewById(R.id.globe_img);

		globe_img.setMovieResource(R.drawable.earth);

		// 搜索按钮
		search_layout = (ImageView) view.findViewById(R.id.search_layout);
		// 消息图片
		journey_message = (ImageView) view.findViewById(R.id.journey_message);
		// 个人信息图片
		me_img = (ImageView) view.findViewById(R.id.me_img);
		// 上方位置信息
		journey_address = (TextView) view.findViewById(R.id.journey_address);
		// 热点列表
		hotplacelist_layout = (LinearLayout) view
				.findViewById(R.id.hotplacelist_layout);
		// 精选
		jingxuan_tv = (TextView) view.findViewById(R.id.jingxuan_tv);

		jingxuan_tv.setOnClickListener(this);
		globe_img.setOnClickListener(this);
		search_layout.setOnClickListener(this);
		journey_address.setOnClickListener(this);
		me_img.setOnClickListener(this);
		journey_message.setOnClickListener(this);
		// Created once here and reused each time the profile icon swaps it into R.id.container.
		meFragment = new MeFragment();
		// 热点列表滑动
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.home_scrollview);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

		// 列表
		bean = new ArrayList<HotPlaceBean>();
		hotPlaceLv = (ListView) view.findViewById(R.id.list);
		// The adapter holds the same list object, so adding to bean afterwards and calling
		// notifyDataSetChanged is enough to show the rows.
		hotPlaceListAdapter = new HotPlaceListAdapter(getActivity(), bean);
		hotPlaceLv.setAdapter(hotPlaceListAdapter);

		for (int i = 0; i < 20; i++) {
			HotPlaceBean hotPlaceBean1 = new HotPlaceBean();
			hotPlaceBean1.setPoi_createtime("2016.06.29");
			hotPlaceBean1.setPoi_name("长城");
			hotPlaceBean1.setPoi_nickname("NickNa");
			hotPlaceBean1.setPoi_signcount("2000");

			bean.add(hotPlaceBean1);
		}

		hotPlaceListAdapter.notifyDataSetChanged();

		timeTv = (TextView) view.findViewById(R.id.time);
		nameTv = (TextView) view.findViewById(R.id.name);
		footMarkVOs = new ArrayList<UserFootMarkVO>();

		bitmap = new KJBitmap();

		gallery = (Gallery) view.findViewById(R.id.gallery);
		adapter = new GalleryAdapter(getActivity(), footMarkVOs);
		gallery.setAdapter(adapter);
		// footMarkVOs is still empty at this point, so current is 0.
		current = footMarkVOs.size() / 2;
		gallery.setSelection(0);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the adapter position and indexes footMarkVOs directly, which works
				// because the adapter is backed by that list.
				selectUserid = footMarkVOs.get(arg2).getUserid();

				timeTv.setText(footMarkVOs.get(arg2).getCreatetime());
				nameTv.setText(footMarkVOs.get(arg2).getNickname());
				System.out.println("" + arg2);
				selectNum = arg2;

				// Redraws the gallery so the new selection becomes 300x300 and the previously
				// selected item drops back to 200x200.
				adapter.notifyDataSetChanged();
				if (footMarkVOs.get(arg2).isZanflag()) {
					// 点赞状态为已点赞
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				System.out.println("not");
			}
		});

		// 填充足迹数据
		for (int j = 0; j < 40; j++) {
			UserFootMarkVO userFootMarkVO1 = new UserFootMarkVO();
			userFootMarkVO1.setNickname("黑猫警长");
			userFootMarkVO1.setCreatetime("2016.05.12" + "点亮北京足迹");
			userFootMarkVO1.setUserid(j + "");
			footMarkVOs.add(userFootMarkVO1);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private void setNewsNotification() {

		// Either flag being true shows the news bell; only when both are false does the plain bell
		// show.
		if (hasNews || MessageActivity.hasNotification) {
			journey_message.setImageResource(R.drawable.bell_icon_news);
		} else {
			journey_message.setImageResource(R.drawable.bell_icon);
		}
	}

	public void onStop() {
		super.onStop();
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.search_layout:
			Intent intent = new Intent(getActivity(),
					SearchJourneyActivity.class);
			startActivity(intent);
			break;
		case R.id.journey_message: {
			RongIM.getInstance().startConversationList(getActivity());
			
		}
			break;
		case R.id.me_img: {
			// commitAllowingStateLoss lets the replace go through even after the activity's state
			// has been saved, at the risk of the change being lost on restore.
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, meFragment)
					.commitAllowingStateLoss();
			me_img.setBackgroundResource(R.drawable.main_me_select);
			break;
		}
		case R.id.journey_address: {
			Intent intent1 = new Intent(getActivity(),
					CitySelectorActivity.class);
			// CODE_CITY_SELECT identifies the result coming back from the city selector.
			startActivityForResult(intent1, Constants.CODE_CITY_SELECT);
			break;
		}
		case R.id.jingxuan_tv:
			// isShown is false when the layout or any ancestor is hidden, so in that case a click
			// makes the layout visible.
			if (hotplacelist_layout.isShown()) {
				hotplacelist_layout.setVisibility(View.GONE);
			} else {
				hotplacelist_layout.setVisibility(View.VISIBLE);
			}
			break;
		// 地球仪点击进入足迹页面
		case R.id.globe_img:
			Intent intentg = new Intent(getActivity(), TrackActivity.class);
			intentg.putExtra("userid", Constants.userId);
			startActivity(intentg);
			break;
		default:
			break;
		}

	}

	// 加载轮播图片
	private ImageView getImageView(Context context, String url) {
		// Inflates view_banner as an ImageView and has Glide load the url into it; the view is
		// returned before the image has arrived.
		ImageView iv = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		Glide.with(context).load(url).into(iv);
		return iv;
	}

	/**
	 * Inner class, because it reads selectNum and bitmap from the enclosing fragment; its list is
	 * the fragment's footMarkVOs, so changes there show after notifyDataSetChanged.
	 */
	public class GalleryAdapter extends BaseAdapter {
		public List<UserFootMarkVO> list = null;
		public Context ctx = null;

		public GalleryAdapter(Context ctx, List<UserFootMarkVO> list) {
			this.list = list;
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once and keep their looked-up views in a ViewHolder tag;
			// recycled rows read the tag instead of searching again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(ctx, R.layout.image_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imageRel = (RelativeLayout) convertView
						.findViewById(R.id.image_rel);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The head image path is appended to a fixed server base and passed through
			// Utility.getHeadThImage before KJBitmap loads it into the image view.
			bitmap.display(holder.image, Utility
					.getHeadThImage("http://203.0.113.10:8899"
							+ list.get(position).getHeadImgPath()));

			// Size and alpha are set on every bind because a recycled row keeps the previous
			// item's values: selected gets 300x300 at alpha 250, others 200x200 at alpha 100.
			if (selectNum == position) {
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(300, 300));
				holder.image.setAlpha((int) 250);

			} else {

				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(200, 200));

				holder.image.setAlpha((int) 100);

			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views on its tag so getView can reuse them.
	 */
	class ViewHolder {
		ImageView image;
		RelativeLayout imageRel;
	}

}
