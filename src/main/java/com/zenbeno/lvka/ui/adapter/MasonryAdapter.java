/*
 * Shows a list in which each row holds up to three tiles, one for each entry in the row's nested
 * PoiSignVO list. The row item's ywType picks one of three layouts through getItemViewType.
 * getView inflates or reuses that layout and caches its child views in a ViewHolder1 stored as the
 * view tag. It then resizes the row container with getParams, based on a third of the screen
 * width, and calls setView. setView fills each tile's avatar, nickname and media image with Glide,
 * and wires its clicks to video playback, a user's profile or the item's detail page. setDate must
 * supply the list before the list view queries the adapter, because products starts out null.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.VideoActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

public class MasonryAdapter extends BaseAdapter {

	/**
	 * Held as an Activity, not a plain Context, because startActivity is called on it directly and
	 * Glide requests are bound to it.
	 */
	private Activity mContext;
	private List<PoiSignVO> products;
	LinearLayout linearLayout = null;
	LayoutInflater inflater;
	private int screenWidth;// 屏幕宽度的三分之一
	/**
	 * The three type values are 0, 1 and 2 with no gaps, because getItemViewType must return a
	 * value from 0 to getViewTypeCount() - 1.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	public MasonryAdapter(Activity ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		// Integer division truncates: a 1080 px wide screen gives 360, and a 1081 px screen also
		// gives 360.
		screenWidth = (ctx.getResources().getDisplayMetrics().widthPixels) / 3;
		mContext = ctx;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if setDate has not been called yet.
		return products.size();
	}

	@Override
	public Object getItem(int i) {
		return products.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids do not follow items when setDate replaces or
		// reorders the list.
		return i;
	}

	// 返回值表示列表需要展示的条目类型
	@Override
	public int getItemViewType(int position) {
		// ywType 1 maps to TYPE_2 (1), ywType 3 maps to TYPE_3 (2), and any other value, such as 0
		// or 2, falls through to TYPE_1 (0).
		return products.get(position).getYwType() == 1 ? TYPE_2 : products
				.get(position).getYwType() == 3? TYPE_3 : TYPE_1;
	}

	// 返回所有的layout的数量
	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE constants. ListView keeps a recycle pool per type, so a
		// convertView passed back for a position was always built from the same type's layout, and
		// its tag is a ViewHolder1 for that layout.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// 注意，这里通过getItemViewType返回的viewType来判断需要加载和复用的layout
		ViewHolder1 holder1 = null;
		PoiSignVO bean = products.get(position);// 注意，此处我们使用了一个保存了数据的bean

		switch (type) { // 根据viewType类型来判断需要加载的layout
		case TYPE_1:
			if (convertView == null) {
				// Inflating against parent without attaching gives the root view layout params
				// that suit the list, while leaving the adding of the view to ListView.
				convertView = inflater.inflate(R.layout.masonry_item, parent,
						false);
				holder1 = new ViewHolder1();
				holder1.rank1 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img1);
				holder1.rank2 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img2);
				holder1.rank3 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img3);
				holder1.wallet_person_img1 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img1);
				holder1.wallet_person_img2 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img2);
				holder1.wallet_person_img3 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img3);
				holder1.masonry_item_title1 = (TextView) convertView
						.findViewById(R.id.masonry_item_title1);
				holder1.masonry_item_title2 = (TextView) convertView
						.findViewById(R.id.masonry_item_title2);
				holder1.masonry_item_title3 = (TextView) convertView
						.findViewById(R.id.masonry_item_title3);
				holder1.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder1.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder1.img3 = (ImageView) convertView.findViewById(R.id.img3);
				holder1.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				holder1.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
				holder1.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
				holder1.ll3 = (LinearLayout) convertView.findViewById(R.id.ll3);

				holder1.fl1 = (FrameLayout) convertView.findViewById(R.id.fl1);
				holder1.fl2 = (FrameLayout) convertView.findViewById(R.id.fl2);
				holder1.fl3 = (FrameLayout) convertView.findViewById(R.id.fl3);
				// Storing the holder in the tag lets a recycled view skip all the findViewById
				// lookups.
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// Height is set on every bind, not only on inflate, because the row container's params
			// are recomputed each time. For TYPE_1 the height is one third of the screen width,
			// for example 360 px on a 1080 px screen.
			holder1.ll.setLayoutParams(getParams(holder1.ll, screenWidth,
					TYPE_1));
			setView(holder1, bean);
			break;
		case TYPE_2:
			if (convertView == null) {
				convertView =inflater.inflate(R.layout.masonry_item1, parent, false);
				holder1 = new ViewHolder1();
				holder1.rank1 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img1);
				holder1.rank2 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img2);
				holder1.rank3 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img3);
				holder1.wallet_person_img1 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img1);
				holder1.wallet_person_img2 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img2);
				holder1.wallet_person_img3 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img3);
				holder1.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder1.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder1.img3 = (ImageView) convertView.findViewById(R.id.img3);

				holder1.masonry_item_title1 = (TextView) convertView
						.findViewById(R.id.masonry_item_title1);
				holder1.masonry_item_title2 = (TextView) convertView
						.findViewById(R.id.masonry_item_title2);
				holder1.masonry_item_title3 = (TextView) convertView
						.findViewById(R.id.masonry_item_title3);
				holder1.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				holder1.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
				holder1.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
				holder1.ll3 = (LinearLayout) convertView.findViewById(R.id.ll3);
				holder1.fl1 = (FrameLayout) convertView.findViewById(R.id.fl1);
				holder1.fl2 = (FrameLayout) convertView.findViewById(R.id.fl2);
				holder1.fl3 = (FrameLayout) convertView.findViewById(R.id.fl3);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// Tall rows get twice the base height plus a 5 dp gap. On a 1080 px screen that is 720
			// px plus the pixel value CommonUtil.dip2px returns for 5 dp.
			holder1.ll.setLayoutParams(getParams(holder1.ll, screenWidth,
					TYPE_2));
			setView(holder1, bean);
			break;
		case TYPE_3:
			if (convertView == null) {
				convertView =inflater.inflate(R.layout.masonry_item2, parent, false);
				holder1 = new ViewHolder1();
				holder1.rank1 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img1);
				holder1.rank2 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img2);
				holder1.rank3 = (ImageView) convertView
						.findViewById(R.id.masonry_item_img3);
				holder1.wallet_person_img1 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img1);
				holder1.wallet_person_img2 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img2);
				holder1.wallet_person_img3 = (RoundedImageView) convertView
						.findViewById(R.id.wallet_person_img3);
				holder1.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder1.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder1.img3 = (ImageView) convertView.findViewById(R.id.img3);

				holder1.masonry_item_title1 = (TextView) convertView
						.findViewById(R.id.masonry_item_title1);
				holder1.masonry_item_title2 = (TextView) convertView
						.findViewById(R.id.masonry_item_title2);
				holder1.masonry_item_title3 = (TextView) convertView
						.findViewById(R.id.masonry_item_title3);
				holder1.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				holder1.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
				holder1.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
				holder1.ll3 = (LinearLayout) convertView.findViewById(R.id.ll3);
				holder1.fl1 = (FrameLayout) convertView.findViewById(R.id.fl1);
				holder1.fl2 = (FrameLayout) convertView.findViewById(R.id.fl2);
				holder1.fl3 = (FrameLayout) convertView.findViewById(R.id.fl3);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// TYPE_3 rows are passed TYPE_2 here, so they receive the same double height as TYPE_2
			// rows.
			holder1.ll.setLayoutParams(getParams(holder1.ll, screenWidth,
					TYPE_2));
			setView(holder1, bean);
			break;
		// Not reached, because getItemViewType only returns the three handled values.
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Fills tile slots 1 to 3 from the row's nested list, one slot per index. A slot whose index
	 * is past the list size is made INVISIBLE. Every visibility and listener is set again on each
	 * call, because the holder may belong to a recycled row that showed other data.
	 */
	private void setView(ViewHolder1 holder1, final PoiSignVO bean) {
		PoiSignVO bean1;
		// Throws if getPoiPoiSignVO() returns null. An empty list just hides all three slots.
		int Size = bean.getPoiPoiSignVO().size();
		// With Size 2, slots 1 and 2 are filled here and below, and slot 3 becomes INVISIBLE.
		bean1 = Size >= 1 ? (PoiSignVO) bean.getPoiPoiSignVO().get(0) : null;
		if (bean1 != null) {
			// Reset to VISIBLE explicitly, because a recycled row may have hidden this slot.
			holder1.fl1.setVisibility(View.VISIBLE);
			holder1.masonry_item_title1.setText(bean1.getNickname());
			// Avatar and media URLs are built by prefixing the same server host to the stored
			// relative path, then passing the result through Utility's thumbnail helpers.
			Glide.with(mContext)
					.load(Utility.getHeadThImage("http://203.0.113.10:8899"
							+ bean1.getHeadimgPath()))
					.into(holder1.wallet_person_img1);
			// The play overlay is hidden first and shown again only for videos, so a recycled tile
			// that held a video does not keep it for an image.
			holder1.img1.setVisibility(View.GONE);
			if (bean1.getType() == Constants.POI_FILE_TYPE_VIDEO) {
				holder1.img1.setVisibility(View.VISIBLE);
				// For videos, the still image shown comes from CommonUtil.video2img applied to the
				// video path, not from the path itself.
				String img = CommonUtil.video2img(bean1.getHrefpath());
				Glide.with(mContext)
						.load(Utility.getBigThImage("http://203.0.113.10:8899"+img))
						.placeholder(R.drawable.ic_home_min)
						.into(holder1.rank1);
			} else if (bean1.getType() == Constants.POI_FILE_TYPE_IMG) {
				Glide.with(mContext)
						.load(Utility.getBigThImage("http://203.0.113.10:8899"
								+ bean1.getHrefpath()))
						.placeholder(R.drawable.ic_home_min)
						.into(holder1.rank1);
			}
			// A final copy is needed because the anonymous listeners capture it, while bean1 is
			// reassigned for the next slot.
			final PoiSignVO vo = bean1;
			// Tapping the play overlay plays the video, tapping the ll1 area opens the poster's
			// profile, and tapping the image opens the detail page by id.
			holder1.img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intentVideo(vo);
				}
			});
			holder1.ll1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intntUse( vo);
				}
			});
			holder1.rank1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JumpService.getInstance().jumpToSignDetail(mContext,
							vo.getId());
				}
			});
		} else {
			// INVISIBLE, unlike GONE, keeps the slot's space in the layout, so the remaining tiles
			// keep their place and width.
			holder1.fl1.setVisibility(View.INVISIBLE);
		}
		// The second slot repeats the first slot's steps with index 1 and the *2 views.
		bean1 = Size >= 2 ? (PoiSignVO) bean.getPoiPoiSignVO().get(1) : null;
		if (bean1 != null) {
			holder1.fl2.setVisibility(View.VISIBLE);
			holder1.masonry_item_title2.setText(bean1.getNickname());
			Glide.with(mContext)
					.load(Utility.getHeadThImage("http://203.0.113.10:8899"
							+ bean1.getHeadimgPath()))
					.into(holder1.wallet_person_img2);
			holder1.img2.setVisibility(View.GONE);
			if (bean1.getType() == Constants.POI_FILE_TYPE_VIDEO) {
				holder1.img2.setVisibility(View.VISIBLE);
				String img = CommonUtil.video2img(bean1.getHrefpath());
				Glide.with(mContext)
						.load(Utility.getBigThImage("http://203.0.113.10:8899"+img))
						.placeholder(R.drawable.ic_home_min)
						.into(holder1.rank2);
			} else if (bean1.getType() == Constants.POI_FILE_TYPE_IMG) {
				Glide.with(mContext)
						.load(Utility.getBigThImage("http://203.0.113.10:8899"
								+ bean1.getHrefpath()))
						.placeholder(R.drawable.ic_home_min)
						.into(holder1.rank2);
			}
			final PoiSignVO vo = bean1;
			holder1.img2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intentVideo(vo);
				}
			});
			holder1.ll2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intntUse( vo);
				}
			});
			holder1.rank2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JumpService.getInstance().jumpToSignDetail(mContext,
							vo.getId());
				}
			});
		} else {
			holder1.fl2.setVisibility(View.INVISIBLE);
		}
		// The third slot repeats the same steps with index 2 and the *3 views.
		bean1 = Size >= 3 ? (PoiSignVO) bean.getPoiPoiSignVO().get(2) : null;
		if (bean1 != null) {
			holder1.fl3.setVisibility(View.VISIBLE);
			holder1.masonry_item_title3.setText(bean1.getNickname());
			Glide.with(mContext)
					.load(Utility.getHeadThImage("http://203.0.113.10:8899"
							+ bean1.getHeadimgPath()))
					.into(holder1.wallet_person_img3);
			holder1.img3.setVisibility(View.GONE);
			if (bean1.getType() == Constants.POI_FILE_TYPE_VIDEO) {
				holder1.img3.setVisibility(View.VISIBLE);
				String img = CommonUtil.video2img(bean1.getHrefpath());
				Glide.with(mContext)
						.load(Utility.getBigThImage("http://203.0.113.10:8899"+img))
						.placeholder(R.drawable.ic_home_min)
						.into(holder1.rank3);
			} else if (bean1.getType() == Constants.POI_FILE_TYPE_IMG) {
				Glide.with(mContext)
						.load(Utility.getBigThImage("http://203.0.113.10:8899"
								+ bean1.getHrefpath()))
						.placeholder(R.drawable.ic_home_min)
						.into(holder1.rank3);
			}
			final PoiSignVO vo = bean1;
			holder1.img3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intentVideo(vo);
				}
			});
			holder1.ll3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intntUse( vo);
				}
			});
			holder1.rank3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JumpService.getInstance().jumpToSignDetail(mContext,
							vo.getId());
				}
			});
		} else {
			holder1.fl3.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Opens the profile of the tile's poster. If the userid differs from Constants.userId,
	 * PersonalInfoActivity is started with that userid as an extra. If it matches, MyActivity is
	 * started with no extra. Throws if the item's userid is null, because equals is called on it.
	 */
	private void intntUse(PoiSignVO bean) {
		Intent intent = new Intent();
		if(!bean.getUserid().equals(Constants.userId)){
			intent.setClass(mContext, PersonalInfoActivity.class);
			intent.putExtra("userid", bean.getUserid());
		}else{
			intent.setClass(mContext, MyActivity.class);
		}
		mContext.startActivity(intent);
	}
	/**
	 * Passes the full video URL, built from the server host and hrefpath, under "videoUri",
	 * together with a fixed title under "videoTitle".
	 */
	private void intentVideo(PoiSignVO bean) {
		Intent intent = new Intent(mContext, VideoActivity.class);
		intent.putExtra("videoUri", "http://203.0.113.10:8899" + bean.getHrefpath());
		intent.putExtra("videoTitle", "视频");
		mContext.startActivity(intent);
	}

	/**
	 * One holder class serves all three layouts. Each layout must therefore define every id looked
	 * up in getView, or the field stays null and setView fails when it touches it.
	 */
	public class ViewHolder1 {
		ImageView rank1, rank2, rank3;
		RoundedImageView wallet_person_img1, wallet_person_img2,
				wallet_person_img3;
		TextView masonry_item_title1, masonry_item_title2,
				masonry_item_title3;
		ImageView img1, img2, img3;
		LinearLayout ll, ll1, ll2, ll3;
		FrameLayout fl1, fl2, fl3;
	}
	
	/**
	 * Changes and returns the view's existing LayoutParams object rather than a new one. The cast
	 * requires the view's parent to be a LinearLayout. For any type other than TYPE_1 or TYPE_2
	 * the height is left unchanged.
	 */
	private LinearLayout.LayoutParams getParams(LinearLayout rank1, int x,int type) {

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rank1
					.getLayoutParams();
			switch (type) {
			case TYPE_1:
				params.height = x;
				break;
			case TYPE_2:
				params.height = x * 2
						+ CommonUtil.dip2px(mContext, 5.0F);
				break;
			default:
				break;
			}
			

		return params;
	}
	/**
	 * Stores the given list reference as is and does not notify the list view, so the caller must
	 * call notifyDataSetChanged after replacing the data.
	 */
	public void setDate(List<PoiSignVO> bean) {
		products = bean;
	}
}
