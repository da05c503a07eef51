/*
 * Shows one head-icon image per ArticleZans entry in an AdapterView. Each new row inflates
 * item_praise_list once and keeps its ImageView in a ViewHolder stored as the row's tag. On every
 * bind, Glide loads the entry's head image path, appended to a fixed server prefix, and
 * center-crops it into that view.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleZans;

import java.util.List;

public class PraiseListAdapter extends BaseAdapter{
	private List<ArticleZans> praiseHead;
    private Context context;
	
	public PraiseListAdapter(Context context, List<ArticleZans> praiseHead){
		this.context = context;
		this.praiseHead = praiseHead;
	}

	@Override
	public int getCount() {
		// The row count follows the list passed to the constructor; the adapter keeps that same
		// list, so changes to it show after notifyDataSetChanged.
		return praiseHead.size();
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
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is newly inflated.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_list, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.head_icon);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The stored path is appended directly to the server prefix, so any separating slash must
		// come from the stored path itself.
		String headUrl = "http://203.0.113.10:8899" + praiseHead.get(position).getZanHeadimgPath();
		Glide.with(context).load(headUrl).centerCrop().into(viewHolder.img);
		return convertView;
	}
	private class ViewHolder{
		public ImageView img;

	}
}
