/*
 * Loads home entries from the index engine and shows them in the home ListView through a sectioned
 * adapter. initView inflates the layout, finds the list, and inflates top, head and foot views
 * that are kept as fields. initData then sends the request, and the success callback replaces
 * signAddresses and installs a new HomeAdapter. The adapter binds each entry's first media item as
 * an image, or as a video with a play/pause button driven by VideoPlayController. It also binds
 * the address, creator, creation time and a count, and a tap opens ActLocationDetails1 with the
 * entry id.
 */
package com.zenbeno.lvka.ui.fragment.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.tribe.ActLocationDetails1;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.pinnedheaderlistview.SectionedBaseAdapter;
import com.zenbeno.lvka.wigdet.video.VideoPlayController;
import com.zenbeno.lvka.wigdet.video.VideoPlayer;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class HomeFragment2 extends MyFragment {

	private LinearLayout home_top;
	private LinearLayout home_head;
	private RelativeLayout home_foot;

	private ListView home_list;
	private List<PoiSignAddress> signAddresses;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_home, null);
		home_list = (ListView) findViewById(R.id.home_list);
		// Inflated with a null parent, so these roots get no layout params from a container until
		// they are added to one.
		home_top = (LinearLayout) inflater.inflate(R.layout.fragment_index_top_item, null);
		home_head = (LinearLayout)inflater.inflate(R.layout.fragment_index_head, null);
		home_foot = (RelativeLayout)inflater.inflate(R.layout.fragment_index_foot, null);
		return view;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		initRecommand();
	}
	
	/**
	 * Builds the address the same way as the home request, with the default city and country when
	 * Constants.address is null, and blocks the screen with an undismissable progress dialog until
	 * a callback runs.
	 */
	private void initRecommand() {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在请求,请稍等!");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		PoiAddress address = null;
		if (Constants.address != null) {
			address = Constants.address;
		} else {
			address = new PoiAddress();
			address.setCity(Constants.CITY);
			address.setCountry(Constants.COUNTRY);
		}
		BeanFactory.getImpl(IndexEngine.class).getIndexBottom(context, address,"","",0,10,new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logs.i(tag, t);
				progressDialog.dismiss();
				ResultBean bean = JSON.parseObject(t , ResultBean.class);
				if ("100".equals(bean.getCode())) {
					List<PoiSignAddress> list = JSON.parseArray(bean.getData(), PoiSignAddress.class);
					if (list != null && list.size() >0) {
						signAddresses = list;
						// A fresh adapter is set on each successful load, so the list is rebuilt
						// from the new data instead of updating the old adapter.
						home_list.setAdapter(new HomeAdapter(context, signAddresses));
					} else {
						PromptManager.showToast(context, "该分类下暂时没有热门的地点,去创建吧!");
					}
				} else {
					PromptManager.showToast(context, bean.getMsg());
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				PromptManager.showToast(context, "连接服务器失败!");
			}
		});
	}

	class HomeAdapter extends SectionedBaseAdapter{

		private Context context;
		private List<PoiSignAddress> signAddresses;
		private LayoutInflater inflater;

		public HomeAdapter(Context context, List<PoiSignAddress> signAddresses) {
			this.context = context;
			this.signAddresses = signAddresses;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			// Reports one section. For section 0, getCountForSection returns 1, so the row bound
			// is position 0, the first entry; the size branch applies only to other section
			// numbers.
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			return section == 0 ? 1 :signAddresses.size();
		}

		@Override
		public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
			if (section == 0) {
				ImgHolder holder;
				// Holder pattern: a new row inflates the layout once, caches its child views in an
				// ImgHolder stored as the tag, and a recycled row reads them back from the tag.
				if (convertView == null) {
					holder = new ImgHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.fragment_index_item_img, parent, false);
					holder.index_item = (RelativeLayout) convertView.findViewById(R.id.index_item);
					holder.img = (ImageView) convertView.findViewById(R.id.index_img);
					holder.videoView = (VideoPlayer) convertView.findViewById(R.id.index_video);
					holder.play = (ImageView) convertView.findViewById(R.id.play);
					holder.address = (TextView) convertView.findViewById(R.id.index_address);
					holder.user = (TextView) convertView.findViewById(R.id.index_user);
					holder.time = (TextView) convertView.findViewById(R.id.index_time);
					holder.commentCount = (TextView) convertView.findViewById(R.id.index_comment);
					// Image and video are sized to a square of the screen width; for example, a
					// 1080-pixel-wide screen gives a 1080 by 1080 area.
					AbsListView.LayoutParams param = new AbsListView.LayoutParams(CommonUtil.getScreenWidth(context), CommonUtil.getScreenWidth(context));
					RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(context), CommonUtil.getScreenWidth(context));
					holder.img.setLayoutParams(l);
					holder.videoView.setLayoutParams(l);
					convertView.setTag(holder);
				} else {
					holder = (ImgHolder) convertView.getTag();
				}
				// Starts from an empty PoiSignVO, so an entry with no sign list fails both type
				// checks below and leaves the media views as they were; otherwise the first item
				// of the list is used.
				PoiSignVO vo = new PoiSignVO();
				if (signAddresses.get(position).getPoiSignList() != null &&signAddresses.get(position).getPoiSignList().size()>0) {
					vo = signAddresses.get(position).getPoiSignList().get(0);
				}

				if (vo.getType() != null && vo.getType()==Constants.POI_FILE_TYPE_IMG) {
					holder.play.setVisibility(View.GONE);
					// The branch is chosen by visibility: a visible image is just reloaded, while
					// a recycled row left in video mode hides the video and shows the image first.
					// The play button is hidden in both cases.
					if (holder.img.getVisibility() != View.GONE) {
						ImageLoaderUtils.display("http://203.0.113.10:8899" + vo.getHrefpath(),holder.img);

					} else {
						holder.videoView.setVisibility(View.GONE);
						holder.img.setVisibility(View.VISIBLE);
						ImageLoaderUtils.display("http://203.0.113.10:8899" + vo.getHrefpath(),holder.img);
					}
				} else if (vo.getType() !=null && vo.getType() == Constants.POI_FILE_TYPE_VIDEO) {
					holder.play.setVisibility(View.VISIBLE);
					// Both branches set the video URI and load a thumbnail, made from the same URL
					// by CommonUtil.video2img, into the image view; only this first branch also
					// makes the image visible.
					if (holder.videoView.getVisibility() != View.GONE) {
						holder.img.setVisibility(View.VISIBLE);
						holder.videoView.setVideoURI(Uri.parse("http://203.0.113.10:8899" + vo.getHrefpath()));
						ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899" + vo.getHrefpath()),holder.img);
					} else {
						holder.videoView.setVisibility(View.VISIBLE);
						holder.videoView.setVideoURI(Uri.parse("http://203.0.113.10:8899" + vo.getHrefpath()));
						ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899" + vo.getHrefpath()),holder.img);
					}
					// Copied to a final local so the listeners can reach the holder; both
					// listeners are set again on every bind, so a recycled row acts on its current
					// video.
					final ImgHolder finalImgHolder = holder;
					holder.play.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// When the video is stopped, the click hides the thumbnail, starts
							// playback through VideoPlayController and shows the pause icon; when
							// it is playing, the click pauses it and shows the play icon again.
							if (!finalImgHolder.videoView.isPlaying()) {
								finalImgHolder.img.setVisibility(View.GONE);
								VideoPlayController.getInstance().play(finalImgHolder.videoView);
								finalImgHolder.play.setBackgroundResource(R.drawable.ic_action_video_pause_buttom);
							} else {
								finalImgHolder.img.setVisibility(View.GONE);
								finalImgHolder.videoView.pause();
								finalImgHolder.play.setBackgroundResource(R.drawable.ic_action_video_buttom);
							}
						}
					});

					holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Only the button icon is reset when playback ends, and the thumbnail
							// stays hidden.
							finalImgHolder.play.setBackgroundResource(R.drawable.ic_action_video_buttom);
						}
					});

				}

				// Text fields are bound on every row whatever the media type; the creation time
				// and the count get fixed text suffixes.
				holder.address.setText(signAddresses.get(position).getAddress());
				holder.time.setText(signAddresses.get(position).getCreatetime()+"  创建");
				holder.user.setText(signAddresses.get(position).getNickname());
				holder.commentCount.setText(signAddresses.get(position).getSignSumNum()+"人");
				holder.index_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Because position is final, the click opens the details screen for the
						// entry bound at this position and passes its id under the extra key
						// "addressid".
						Intent _it = new Intent(context, ActLocationDetails1.class);
						_it.putExtra("addressid", signAddresses.get(position).getId());
						context.startActivity(_it);
					}
				});
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			// Inflates a new header on every call, without reusing convertView and with a null
			// parent.
			return inflater.inflate(R.layout.fragment_index_head,null);
		}
		/**
		 * Holds a row's child views so that a recycled row skips the findViewById lookups.
		 */
		public class ImgHolder {
			RelativeLayout index_item;
			ImageView img;
			VideoPlayer videoView;
			ImageView play;
			TextView address;
			TextView user;
			TextView time;
			TextView commentCount;
		}
	}


}
