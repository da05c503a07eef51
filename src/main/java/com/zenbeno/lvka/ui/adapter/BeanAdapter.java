/*
 * Shows one row per UserRewardsInfo with the rewarder's avatar, nickname and a formatted
 * coffee-bean amount, and opens PersonalInfoActivity for that user when the avatar is tapped.
 * getView reuses row views through ViewHolder and loads avatars with Glide from the server base
 * plus the relative path.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserRewardsInfo;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BeanAdapter extends BaseAdapter  implements View.OnClickListener {
	private Activity context;
	private List<UserRewardsInfo> list = null;

	private FinalBitmap finalBitmap;

	public BeanAdapter(Activity context, List<UserRewardsInfo> list, CallBack mCallBack, ReleaseBitmap releaseBitmap) {
		this.context=context;
		this.list=list;
		finalBitmap=FinalBitmap.create(context);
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
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=context.getLayoutInflater().inflate(R.layout.exception_item_layout, null);
			viewHolder.imgPerson=(ImageView)convertView.findViewById(R.id.give_bean_person_img);
			viewHolder.textPersonName=(TextView)convertView.findViewById(R.id.give_bean_name_text);
			viewHolder.textBeanNumber=(TextView)convertView.findViewById(R.id.give_bean_icon_number);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		final UserRewardsInfo userinfo=list.get(position);
		// The bean count is unboxed with intValue() and formatted by Utility.getKDSum; a null
		// count throws here.
		viewHolder.textBeanNumber.setText(Utility.getKDSum(userinfo.getCoffebeans().intValue()));
		viewHolder.textPersonName.setText(userinfo.getRewardUserNickname());
		Glide.with(context).load(Utility.getHeadThImage(
				"http://203.0.113.10:8899"+userinfo.getRewardUserHeadImgPath())).into(viewHolder.imgPerson);
		// A fresh listener is attached on every bind and captures the final userinfo, so a
		// recycled avatar opens the user now shown in that row.
		viewHolder.imgPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(!Constants.userId.equals(userinfo.getRewardUserid())){
					intent=new Intent(context, PersonalInfoActivity.class);
				}else{
					intent=new Intent(context,PersonalInfoActivity.class);
				}
				// The target screen receives the rewarder's id under the userid key.
				intent.putExtra("userid", userinfo.getRewardUserid());
				// context is an Activity, so starting the screen needs no new-task flag.
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	@Override
	public void onClick(View v) {
		
	}
	
	private class ViewHolder{
		public ImageView imgPerson;
		public TextView textPersonName;
		public TextView textBeanNumber;
	}
}
