/*
 * Shows a points record list, one row per UserRecordJf, built from its note, its signed point
 * amount and the date part of its update time.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserRecordJf;

import java.util.List;

/**
 * 积分记录：每行是说明和积分（如“签到 +5”），以及日期
 */
public class GradeRecordAdapter extends BaseAdapter {
	private Activity context;
	private List<UserRecordJf> list;

	public GradeRecordAdapter(Activity context, List<UserRecordJf> list) {
		this.context = context;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.bean_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textType = (TextView) convertView
					.findViewById(R.id.bean_reocrd_type);
			viewHolder.textDate = (TextView) convertView
					.findViewById(R.id.bean_record_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserRecordJf record = list.get(position);
		Integer jfnum = record.getJfnum();
		String text = record.getBeizhu() == null ? "" : record.getBeizhu();
		if (jfnum != null) {
			// Positive and zero amounts get a "+" and negatives keep their own "-": 5 gives "签到
			// +5", 0 gives "+0", -3 gives "-3"; with a null note the text starts with a space, as
			// in " +5".
			text = text + " " + (jfnum >= 0 ? "+" : "") + jfnum;
		}
		viewHolder.textType.setText(text);
		// 只显示日期部分，例如 "2016-05-03 10:20:00" 显示 "2016-05-03"
		String time = record.getUpdatetime();
		// A time with no space in it is shown whole.
		viewHolder.textDate.setText(time == null ? "" : time.split(" ")[0]);
		return convertView;
	}

	private class ViewHolder {
		TextView textType;
		TextView textDate;
	}
}
