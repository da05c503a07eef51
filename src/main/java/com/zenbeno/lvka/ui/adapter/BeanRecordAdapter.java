/*
 * Lists UserRecordCd entries, each row showing the record's beizhu text and the part of its update
 * time before the first space. Rows are recycled through ViewHolder, and getItem and getItemId
 * both return the position.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserRecordCd;
import com.zenbeno.lvka.util.Logs;

import java.util.List;

public class BeanRecordAdapter extends BaseAdapter {
	private Activity context;
	private List<UserRecordCd> list;

	public BeanRecordAdapter(Activity context, List<UserRecordCd> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logs.i("to  getview");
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
		UserRecordCd mUserRecordCd = list.get(position);
		viewHolder.textType.setText(mUserRecordCd.getBeizhu());
		// For a value of the form "day time" with one space, date[0] is the day part; a value
		// without a space is shown whole, and a null update time throws.
		String date[] = mUserRecordCd.getUpdatetime().split(" ");
		// 只显示日期部分
		viewHolder.textDate.setText(date[0]);

		return convertView;
	}

	private class ViewHolder {
		TextView textType;
		TextView textDate;
	}
}
