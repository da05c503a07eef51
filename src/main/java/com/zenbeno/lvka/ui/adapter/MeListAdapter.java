/*
 * Binds a ranked list of users to rows showing a medal for the first three positions, an avatar,
 * nickname, fan count, mark and a relationship icon chosen by gzstate. The adapter is itself the
 * click listener for each row's relationship area and forwards every tap to the CallBack given at
 * construction. It passes the view along with an ItemMessage holding the row's position and
 * record. The row whose id equals the current user's hides the relationship area.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.UserAwardVO;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<UserAwardVO> list = null;
	private Activity context = null;

	/**
	 * Receives every relationship-area tap through onClick; it must be non-null by the time rows
	 * are tapped.
	 */
	private CallBack mCallBack;

	private FinalBitmap finalBitmap;

	public MeListAdapter(Activity context, List<UserAwardVO> list, CallBack mCallBack) {
		this.context = context;
		this.list = list;
		this.mCallBack = mCallBack;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.me_list_item_layout, null);

			viewHolder.imgMedal = (ImageView) convertView.findViewById(R.id.list_medal_icon);
			viewHolder.imgPerson = (ImageView) convertView.findViewById(R.id.list_person_img);
			viewHolder.textPersonName = (TextView) convertView.findViewById(R.id.list_name_text);
			viewHolder.textFansNum = (TextView) convertView.findViewById(R.id.list_fans_text);
			viewHolder.textPersonIntroduction = (TextView) convertView.findViewById(R.id.list_introduction_text);
			viewHolder.imgRelationship = (ImageView) convertView.findViewById(R.id.list_relationship);
			
			viewHolder.list_relationship_layout = (LinearLayout) convertView.findViewById(R.id.list_relationship_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset to VISIBLE first because a recycled row may have been made INVISIBLE. Positions 0,
		// 1 and 2 get the first, second and third medal, and every other row keeps the icon's
		// space but hides it.
		viewHolder.imgMedal.setVisibility(View.VISIBLE);
		if (position == 0) {
			viewHolder.imgMedal.setBackgroundResource(R.drawable.medal_first);
		} else if (position == 1) {
			viewHolder.imgMedal.setBackgroundResource(R.drawable.medal_second);
		} else if (position == 2) {
			viewHolder.imgMedal.setBackgroundResource(R.drawable.medal_third);
		} else {
			viewHolder.imgMedal.setVisibility(View.INVISIBLE);
		}

		UserAwardVO awardVO = list.get(position);
		
		// Gzstate values 1, 2 and 3 each pick a drawable; any other value leaves whatever
		// background the recycled view last had.
		if(awardVO.getGzstate() == 2){
			viewHolder.imgRelationship.setBackgroundResource(R.drawable.focus_add);
		}
		if(awardVO.getGzstate() == 3){
			viewHolder.imgRelationship.setBackgroundResource(R.drawable.focus);
		}
		if(awardVO.getGzstate() == 1){
			viewHolder.imgRelationship.setBackgroundResource(R.drawable.attention_img);
		}
		// Reset before the own-row check so that a view recycled from the current user's row shows
		// the icon again.
		viewHolder.imgRelationship.setVisibility(View.VISIBLE);
		// On the current user's own row (id equals Constants.userId) the relationship icon is
		// hidden. Other rows show list_relationship_layout, the follow button.
		if(awardVO.getId().equals(Constants.userId)){
			viewHolder.imgRelationship.setVisibility(View.GONE);
			viewHolder.list_relationship_layout.setVisibility(View.GONE);
		} else {
			viewHolder.list_relationship_layout.setVisibility(View.VISIBLE);
		}

		viewHolder.textPersonName.setText(awardVO.getNickname());
		viewHolder.textFansNum.setText("粉丝："+awardVO.getFansCount());
		viewHolder.textPersonIntroduction.setText(awardVO.getMark());
		
		// The avatar URL is the server prefix plus headimgPath, passed through
		// Utility.getHeadThImage before Glide loads it center-cropped.
		Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + list.get(position).getHeadimgPath())).centerCrop()
		.into(viewHolder.imgPerson);
		
		// A new tag is built on every bind so that a recycled row reports its current position and
		// record when tapped, not those of the row it first showed.
		ItemMessage im = new ItemMessage();
		im.position = position;
		im.mUserAwardVO = awardVO;
		
		viewHolder.list_relationship_layout.setTag(im);
		viewHolder.list_relationship_layout.setOnClickListener(this);
		
		return convertView;
	}

	private class ViewHolder {

		public ImageView imgMedal;
		public ImageView imgPerson;
		public TextView textPersonName;
		public TextView textFansNum;
		public TextView textPersonIntroduction;
		public ImageView imgRelationship;
		public LinearLayout list_relationship_layout;
		
	}

	@Override
	public void onClick(View v) {
		// Reads back the ItemMessage set in getView; list_relationship_layout is the only view
		// that registers this listener.
		ItemMessage im = (ItemMessage) v.getTag();
		mCallBack.click(v, im);
	}
}
