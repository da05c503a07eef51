/*
 * Binds each HotPlaceBean in a caller-owned list to a recycled foot_item2 row, showing its place
 * name, nickname, creation time and sign count.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotPlaceBean;

import java.util.List;

/**
 * 热门足迹地适配器
 * 
 */
public class HotPlaceListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so the caller's changes show up after notifyDataSetChanged.
	 */
	private List<HotPlaceBean> hotPlaceBean;

	public HotPlaceListAdapter(Context context, List<HotPlaceBean> hotPlaceBean) {
		this.context = context;
		this.hotPlaceBean = hotPlaceBean;
	}

	@Override
	public int getCount() {
		return hotPlaceBean.size();
	}

	@Override
	public Object getItem(int arg0) {
		return hotPlaceBean.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// The first use of a row inflates foot_item2 and caches its views in a ViewHolder tag;
		// recycled rows reuse that holder and skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.foot_item2, null);
			viewHolder.poi_name = (TextView) convertView
					.findViewById(R.id.poi_name);
			viewHolder.imgBackground = (ImageView) convertView
					.findViewById(R.id.keep_background);
			viewHolder.poi_pername = (TextView) convertView
					.findViewById(R.id.poi_pername);
			viewHolder.poi_createdate = (TextView) convertView
					.findViewById(R.id.poi_createdate);
			viewHolder.poi_persigncount = (TextView) convertView
					.findViewById(R.id.poi_persigncount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four texts are set on every call, so a recycled row never keeps the text of an
		// earlier item.
		HotPlaceBean bean = hotPlaceBean.get(arg0);
		viewHolder.poi_name.setText(bean.getPoi_name());
		viewHolder.poi_pername.setText(bean.getPoi_nickname());
		viewHolder.poi_createdate.setText(bean.getPoi_createtime());
		viewHolder.poi_persigncount.setText(bean.getPoi_signcount());
		return convertView;
	}

	private class ViewHolder {
		public TextView poi_name;
		public ImageView imgBackground;
		public TextView poi_pername;
		public TextView poi_createdate;
		public TextView poi_persigncount;
	}

}
