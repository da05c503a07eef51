/*
 * Shows a list of visitors, each row with avatar, nickname and the visitor's remarks, reading
 * straight from the list passed to the constructor. Rows are recycled through a holder kept in the
 * view tag, and each avatar is loaded with FinalBitmap from a fixed server prefix plus the
 * visitor's head image path.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserVisitor;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VisitorAdapter extends BaseAdapter implements View.OnClickListener {
	private ReleaseBitmap releaseBitmap;
	private Activity context;
	/**
	 * Kept as the caller's own list; getCount and getView read it at call time, so callers that
	 * change it must notify the adapter.
	 */
	private List<UserVisitor> list = null;
	private FinalBitmap finalBitmap;

	public VisitorAdapter(Activity activityContext, List<UserVisitor> list,
			ReleaseBitmap releaseBitmap) {
		this.context = activityContext;
		this.list = list;
		this.releaseBitmap = releaseBitmap;
		// Created once per adapter and shared by every row's avatar load.
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so click handlers must look up visitors in their own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 缓存对像
		ViewHolder viewholder = null;
		// 当一个ConvertView为空的情模之下,则加载并初始化一个布局文件
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.visitor_item_layout, null);
			viewholder.imgPerson = (ImageView) convertView
					.findViewById(R.id.visitor_person_img); // 头像

			viewholder.textName = (TextView) convertView
					.findViewById(R.id.visitor_name_text);// 名字

			viewholder.textIntroduction = (TextView) convertView
					.findViewById(R.id.visitor_introduction_text);// 名字简介

			// 将ViewHolder存储在View中（即将标签放在View中）
			// ListView需要重复使用他的子View，用来显示不同的数据
			// 所以必须使用标签来重复绑定刚才的数据，达到复用的目的。
			convertView.setTag(viewholder);
		}
		// 更新或得到控件：然后把再把刚才放置的标签重新拿出来，进行“重新绑定数据”
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		UserVisitor visitor = list.get(position);
		finalBitmap.display(viewholder.imgPerson,
				Utility.getHeadThImage("http://203.0.113.1:8899"
						+ visitor.getVisitor_headimgPath()));
		viewholder.textName.setText(visitor.getVisitor_nickname());
		// A null remark shows as empty text, since TextView treats null as an empty string.
		viewholder.textIntroduction.setText(visitor.getRemarks());

		viewholder.imgPerson.setOnClickListener(this);

		return convertView;

	}

	/**
	 * Private holder that hides the package-level ViewHolder class inside this adapter.
	 */
	private class ViewHolder {
		ImageView imgPerson;
		TextView textName;
		TextView textIntroduction;
       
	}

	@Override
	public void onClick(View v) {

	}

}
