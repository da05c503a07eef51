/*
 * Adapts a list of GoodsUser records to item_steal rows for an AdapterView. Each row shows the
 * user's avatar, nickname, the goods name when there is one, a relative time, a badge and a name
 * colour. Rows are recycled through an ImgHolder stored as the view's tag, so getView sets every
 * changing field again on each call.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.GoodsUser;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

public class StealArtsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is held as given, so getCount and getView reflect its current contents.
	 */
	private List<GoodsUser> list;

	public StealArtsAdapter(Context context, List<GoodsUser> list) {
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
		// The position serves as the id, so ids follow list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImgHolder imgHolder = null;
		if (convertView == null) {
			imgHolder = new ImgHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_steal, parent, false);
			imgHolder.img_hear = (RoundedImageView) convertView
					.findViewById(R.id.img_hear);
			imgHolder.img_v = (ImageView) convertView
					.findViewById(R.id.img_v);
			imgHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			imgHolder.tv_context = (TextView) convertView
					.findViewById(R.id.tv_context);
			imgHolder.tv_context1 = (TextView) convertView
					.findViewById(R.id.tv_context1);
			// The layout's own tv_context1 text is saved in its tag once per inflated row, so a
			// recycled row can restore it after it has shown the empty-goods message.
			imgHolder.tv_context1.setTag(imgHolder.tv_context1.getText());
			imgHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(imgHolder);
		} else {
			imgHolder = (ImgHolder) convertView.getTag();
		}
		GoodsUser bean = list.get(position);
		imgHolder.tv_name.setText(bean.getNickname());
		Glide.with(context)
				.load("http://203.0.113.1:8899" + bean.getHeadPath())
				.placeholder(R.drawable.image_loading).into(imgHolder.img_hear);
		// A null goods name hides tv_context and replaces the tv_context1 text with a fixed
		// message. Otherwise both are restored, so a recycled row does not keep the previous row's
		// state.
		if (bean.getGoodsname() == null) {
			imgHolder.tv_context.setVisibility(View.GONE);
			imgHolder.tv_context1.setText("TA偷了你的工艺品，却扑了一个空");
		} else {
			imgHolder.tv_context.setVisibility(View.VISIBLE);
			imgHolder.tv_context.setText(bean.getGoodsname());
			imgHolder.tv_context1.setText((CharSequence) imgHolder.tv_context1.getTag());
		}
		// updatetime is turned into a string and then into a display time by the Utility helpers.
		imgHolder.tv_time.setText(Utility.getCommentTime(Utility
				.ConverToString(bean.getUpdatetime())));
		// isAuth 1 selects one badge drawable, and any other value selects the other. isMember 1
		// likewise makes the name yellow, and anything else makes it gray.
		if (bean.getIsAuth() == 1) {
			imgHolder.img_v.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_vip_meet_home));
		} else {
			imgHolder.img_v.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_novip_meet_home));
		}
		if (bean.getIsMember() == 1) {
			imgHolder.tv_name.setTextColor(context.getResources().getColor(
					R.color.yellow));
		} else {
			imgHolder.tv_name.setTextColor(context.getResources().getColor(
					R.color.bg_gray));
		}
		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and kept as the row's tag.
	 */
	public class ImgHolder {
		RoundedImageView img_hear;
		ImageView img_v;
		TextView tv_name, tv_context, tv_context1, tv_time;
	}
}
