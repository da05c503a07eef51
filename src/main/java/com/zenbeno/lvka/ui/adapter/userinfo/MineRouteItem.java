/*
 * Adapter that feeds the stop grid of one trip. Each TripRouteAddressVO becomes a cell that shows
 * its 1-based index, its address, a thumbnail of its first sign file and the distance to the
 * following stop. Positions 0–3 inflate the top-row layout and later positions inflate the
 * bottom-row layout. getItemViewType and getViewTypeCount let the framework recycle a view only
 * into the same kind of cell, and getView reads back the holder stored in that view's tag. The
 * backing list is the caller's own list, or an empty list when null is passed.
 */
package com.zenbeno.lvka.ui.adapter.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的旅程的路径
 *
 *
 */
public class MineRouteItem extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces a null list with an empty one, so getCount and getItem never see
	 * null.
	 */
	private List<TripRouteAddressVO> signAddresses;
	/**
	 * getItemViewType returns these values, and they must stay in the range 0 to
	 * getViewTypeCount()-1.
	 */
	final int TYPE_1 = 0, TYPE_2 = 1;
	/**
	 * Set once in the constructor to a third of the screen width in pixels.
	 */
	private int screenW = 0;

	public MineRouteItem(Context context, List<TripRouteAddressVO> signAddresses) {
		this.context = context;
		this.signAddresses = signAddresses == null ? new ArrayList<TripRouteAddressVO>() : signAddresses;
		screenW = CommonUtil.getScreenWidth(context) / 3;
	}

	@Override
	public int getCount() {
		return signAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return signAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		int p = position;
		// the first four items use the top row layout, the rest the bottom row layout
		return p < 4 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType can return, which is two
		// (top and bottom), or view recycling fails.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this position's type is filled and used; the other stays
		// unused.
		ImgHolder topHolder = null;
		ImgHolder bottomHolder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			topHolder = new ImgHolder();
			bottomHolder = new ImgHolder();
			switch (type) {
				case 0:// 上
					convertView = LayoutInflater.from(context).inflate(R.layout.userinfo_item_routeltem, parent, false);
					topHolder.img = (RoundedImageView) convertView.findViewById(R.id.index_img);
					topHolder.address = (TextView) convertView.findViewById(R.id.tv_adrress);
					topHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
					topHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
					// Forces the thumbnail to 60×60 dp. dip2px turns this into pixels, so at
					// density 2.0 it becomes 120 px.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(context, 60), dip2px(context, 60));
					topHolder.img.setLayoutParams(params);
					convertView.setTag(topHolder);
					break;
				case 1://下
					convertView = LayoutInflater.from(context).inflate(R.layout.userinfo_item_routeltem_bottom, parent, false);
					bottomHolder.img = (RoundedImageView) convertView.findViewById(R.id.index_img);
					bottomHolder.address = (TextView) convertView.findViewById(R.id.tv_adrress);
					bottomHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
					bottomHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dip2px(context, 60), dip2px(context, 60));
					bottomHolder.img.setLayoutParams(params2);
					convertView.setTag(bottomHolder);
					break;
			}
		} else {
			switch (type) {
				case 0:

					// The cast works because the framework hands back only views of the same type,
					// and their tag was set to an ImgHolder when they were inflated.
					topHolder = (ImgHolder) convertView.getTag();
					break;
				case 1:
					bottomHolder = (ImgHolder) convertView.getTag();
					break;
			}
		}

		switch (type) {
			case 0:// 上
				TripRouteAddressVO vo = signAddresses.get(position);
				// The index shown is 1-based, so position 0 shows "1".
				topHolder.tv_index.setText(position + 1 + "");
				// Only the first sign file becomes the thumbnail. When there are no files, no
				// image load starts.
				if (signAddresses.get(position).getPoiSignList() != null
						&& signAddresses.get(position).getPoiSignList().size() > 0) {
					PoiSignVO poiSign = signAddresses.get(position).getPoiSignList().get(0);
					// For a video, the joined path goes through CommonUtil.video2img before the
					// thumbnail helper.
					if (poiSign.getType() != null && poiSign.getType() == Constants.POI_FILE_TYPE_VIDEO) {// 是视频
						Glide.with(context).load(Utility.getBigThImage(CommonUtil.video2img("http://203.0.113.10:8899" + poiSign.getHrefpath())))
								.placeholder(R.drawable.ic_home_min).into(topHolder.img);
					} else {// 是图片
						Glide.with(context).load(Utility.getBigThImage("http://203.0.113.10:8899" + poiSign.getHrefpath()))
								.placeholder(R.drawable.ic_home_min)
								.into(topHolder.img);
					}
				}
				topHolder.address.setText(signAddresses.get(position).getAddress());
				// Position 3 ends the top row, so it shows no distance label.
				if (position == 3) {
					topHolder.tv_number.setVisibility(View.GONE);
				} else {
					topHolder.tv_number.setVisibility(View.VISIBLE);
				}
				// The label shows the distance to the next stop, read from the next item's
				// getDistance. The last item has no next item and sets no text.
				if (position < signAddresses.size() - 1) {
					int distance = signAddresses.get(position + 1).getDistance();
					// Values over 1000 metres are shown in whole kilometres by integer division:
					// 2500 becomes "2km" and 1999 becomes "1km". Exactly 1000 stays "1000m".
					if (distance > 1000) {
						distance = distance / 1000;
						topHolder.tv_number.setText(distance + "km");
					} else {
						topHolder.tv_number.setText(distance + "m");
					}
				}
				break;
			case 1://下
				TripRouteAddressVO vo2 = signAddresses.get(position);
				bottomHolder.tv_index.setText(position + 1 + "");
				if (signAddresses.get(position).getPoiSignList() != null
						&& signAddresses.get(position).getPoiSignList().size() > 0) {
					PoiSignVO poiSign = signAddresses.get(position).getPoiSignList().get(0);
					if (poiSign.getType() != null && poiSign.getType() == Constants.POI_FILE_TYPE_VIDEO) {// 是视频
						// Unlike the top row, bottom cells load the joined path without
						// Utility.getBigThImage.
						Glide.with(context).load(CommonUtil.video2img("http://203.0.113.10:8899" + poiSign.getHrefpath())).placeholder(R.drawable.ic_home_min)
								.into(bottomHolder.img);
					} else {// 是图片
						Glide.with(context).load("http://203.0.113.10:8899" + poiSign.getHrefpath()).placeholder(R.drawable.ic_home_min)
								.into(bottomHolder.img);
					}
				}
				bottomHolder.address.setText(signAddresses.get(position).getAddress());
				// Position 7 hides its distance label, just as position 3 does for the top row.
				if (position == 7) {
					bottomHolder.tv_number.setVisibility(View.GONE);
				} else {
					bottomHolder.tv_number.setVisibility(View.VISIBLE);
				}
				if (position < signAddresses.size() - 1) {
					int distance = signAddresses.get(position + 1).getDistance();
					if (distance > 1000) {
						distance = distance / 1000;
						bottomHolder.tv_number.setText(distance + "km");
					} else {
						bottomHolder.tv_number.setText(distance + "m");
					}
				}
				break;
		}
		return convertView;

	}

	/**
	 * Holds the four child views that are looked up once at inflation and kept in the view's tag.
	 */
	public class ImgHolder {
		RoundedImageView img;
		TextView address;
		TextView tv_number;
		TextView tv_index;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Multiplies by the screen density and adds 0.5 so the int cast rounds to the nearest
		// pixel: 60 dp at density 1.5 gives 90.5, which becomes 90.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
