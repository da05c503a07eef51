/*
 * Binds UserFans records to the rows of the friend list, reusing row views through an ImgHolder
 * kept in each view's tag. Each row shows an avatar, the nickname, the item count, a minute time,
 * an auth badge and a name color that marks members. The adapter keeps the list it is given, so
 * changes the activity makes to that list appear after notifyDataSetChanged.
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
import com.zenbeno.lvka.entity.UserFans;
import com.makeramen.RoundedImageView;

import java.util.List;

public class ArtFriendsAdapter extends BaseAdapter{
	
	private Context context;
	private List<UserFans> list;
	public ArtFriendsAdapter(Context context, List<UserFans> list) {
		this.context=context;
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
		ImgHolder imgHolder;
		// Only a new row inflates the layout and looks up its views. A recycled row takes them
		// from its tag.
		if (convertView == null) {
			imgHolder = new ImgHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_arts_friends, parent, false);
			imgHolder.img_hear = (RoundedImageView) convertView
					.findViewById(R.id.img_hear);
			imgHolder.img_v=(ImageView) convertView.findViewById(R.id.img_v);
			imgHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			imgHolder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
			imgHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(imgHolder);
		} else {
			imgHolder = (ImgHolder) convertView.getTag();
		}
		UserFans bean=list.get(position);
		Glide.with(context)
		.load("http://203.0.113.1:8899" + bean.getHeadimgPath())
		.into(imgHolder.img_hear);
		imgHolder.tv_name.setText(bean.getNickname());
		imgHolder.tv_context.setText(bean.getGoodsNum()+"件藏品");
		// A positive minute time shows as text on a black background. Zero or less clears the text
		// and shows the hand icon instead, which is the same zero case in which the activity opens
		// a friend's collection.
		if(bean.getMinuteTime()>0){
        imgHolder.tv_time.setBackgroundResource(R.color.black);
		// Below 60 the raw minutes are shown, so 45 gives "45分钟". From 60 it switches to hours, so
		// 60 gives "1.0小时".
		if(bean.getMinuteTime()<60){
			imgHolder.tv_time.setText(bean.getMinuteTime()+"分钟");
		}else{
			// Hours to one decimal place. For example, 150 minutes shows "2.5小时".
			imgHolder.tv_time.setText(Math.round(bean.getMinuteTime()/6f)/10f+"小时");
		}
		}else{
			imgHolder.tv_time.setText("");
			imgHolder.tv_time.setBackgroundResource(R.drawable.icon_hand__collection_home);
		}
		// Each branch sets both states, so a recycled row never keeps the previous friend's badge
		// or name color.
		if(bean.getIsAuth()==1){
			imgHolder.img_v.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vip_meet_home));
		}else{
			imgHolder.img_v.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_novip_meet_home));
		}
		if(bean.getIsMember()==1){
			imgHolder.tv_name.setTextColor(context.getResources().getColor(R.color.yellow));
		}else{
			imgHolder.tv_name.setTextColor(context.getResources().getColor(R.color.bg_gray));
		}
		return convertView;
	}


	public class ImgHolder {
		RoundedImageView img_hear;
		TextView tv_name, tv_context,tv_time;
		ImageView img_v;
	}
}
