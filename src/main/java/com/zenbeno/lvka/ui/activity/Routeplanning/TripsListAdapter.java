/*
 * Turns a list of trip routes into list rows. Each row shows the author's avatar, nickname,
 * relative creation time, title, four counts and a distance in kilometres, plus a nested grid fed
 * by a RouteItem adapter built from that trip's address list. Rows are recycled through an
 * ImgHolder stored as the view's tag, so child views are looked up only when a row is first
 * inflated. Clicking a row starts ActRoutedetails with the trip's id. The list is held by
 * reference, so callers edit it and then call notifyDataSetChanged.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.TripRouteVO;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class TripsListAdapter extends BaseAdapter {
	// 上下文
	private Context context;

	/**
	 * Caches a row's child views so recycled rows skip findViewById; one instance is made per
	 * inflated row and kept in its tag.
	 */
	public class ImgHolder {
		RoundImageView item_grida_image;
		TextView tv_Name;
		TextView tv_adrressName;
		TextView tv_time;
		TextView tvNumber;
		TextView tvZan;
		TextView tvComment;
		TextView tvShou;
		TextView tvBean;
		MyGridView gv_recommend;
	}

	/**
	 * The caller's own list is stored, and getCount and getView read it on every pass, so the
	 * caller's edits show once notifyDataSetChanged is called.
	 */
	private List<TripRouteVO> signAddresses;

	public TripsListAdapter(Context context, List<TripRouteVO> signAddresses) {
		this.signAddresses = signAddresses;
		this.context = context;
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
		// The position doubles as the id, so an id follows the slot, not the trip, when the list
		// changes.
		return position;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgHolder imgHolder;
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// its holder in its tag.
		if (convertView == null) {
			imgHolder = new ImgHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_trip_list, parent, false);
			imgHolder.gv_recommend = (MyGridView) convertView
					.findViewById(R.id.gv_recommend);
			imgHolder.item_grida_image = (RoundImageView) convertView
					.findViewById(R.id.item_grida_image);
			imgHolder.tv_Name = (TextView) convertView
					.findViewById(R.id.tv_Name);
			imgHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);

			imgHolder.tvNumber = (TextView) convertView
					.findViewById(R.id.tvNumber);
			imgHolder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			imgHolder.tvComment = (TextView) convertView
					.findViewById(R.id.tvComment);
			imgHolder.tvShou = (TextView) convertView
					.findViewById(R.id.tvShou);
			imgHolder.tvBean = (TextView) convertView
					.findViewById(R.id.tvBean);
			imgHolder.tv_adrressName = (TextView) convertView
					.findViewById(R.id.tv_adrressName);
			convertView.setTag(imgHolder);
		} else
			imgHolder = (ImgHolder) convertView.getTag();
		final TripRouteVO bean = signAddresses.get(position);
		// A new nested adapter is set on every bind, so a recycled row's grid shows this trip's
		// addresses rather than those of the trip it last showed.
		RouteItem item = new RouteItem(context,
				bean.getTripRouteAddressVOList());
		imgHolder.gv_recommend.setAdapter(item);
		item.notifyDataSetChanged();
		Glide.with(context)
				.load(Utility.getHeadThImage("http://203.0.113.10:8899"
						+ bean.getHeadimgPath()))
				.placeholder(R.drawable.ic_home_min)
				.into(imgHolder.item_grida_image);
		imgHolder.tv_Name.setText(bean.getNickname());
		if (bean.getCreatetime() != null) {
			// Visibility is set in both branches because a recycled row may arrive with the time
			// hidden by an earlier trip.
			imgHolder.tv_time.setVisibility(View.VISIBLE);
			imgHolder.tv_time
					.setText(Utility.getCommentTime(Utility.ConverToString(bean
							.getCreatetime())));
		} else{
			imgHolder.tv_time.setVisibility(View.GONE);
		}


		imgHolder.tvBean.setText(Utility.getKDSum(bean.getKdSumNum()));
		imgHolder.tvZan.setText(bean.getZanSumNum()+"");
		imgHolder.tvComment.setText(bean.getPlSumNum()+"");
		imgHolder.tvShou.setText(bean.getScSumNum()+"");
		// The pattern keeps at least one integer digit and exactly one decimal, and the division
		// is done in floating point, so a distance of 1500 shows as 1.5km, 800 as 0.8km and 12000
		// as 12.0km.
		DecimalFormat df = new DecimalFormat("######0.0");
		double distance=(double)bean.getDistance()/1000;
		imgHolder.tvNumber.setText(df.format(distance)+"km");;
		imgHolder.tv_adrressName.setText(bean.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(context, ActRoutedetails.class);
				// The id is read from the list at click time through the captured position, not
				// from bean.
				intent1.putExtra("id",
						signAddresses.get(position).getId());
				context.startActivity(intent1);
			}
		});
		return convertView;
	}
}
