package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.RoundedImageView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupBlMember;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落成员网格：头像和昵称。数据由 setDate 给出，点头像进入该成员的主页（自己的进入“我的”）。
 */
public class TribeThird1Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<PoiGroupBlMember> list;

	public TribeThird1Adapter(Context context) {
		list = new ArrayList<PoiGroupBlMember>();
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 持有调用方的列表本身，之后列表变化只需 notifyDataSetChanged
	 */
	public void setDate(List<PoiGroupBlMember> list) {
		this.list = list;
		this.notifyDataSetChanged();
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

	class ViewHolder {
		public RoundedImageView img_hear;
		public TextView tvName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_trib_frist, null);
			holder.img_hear = (RoundedImageView) convertView.findViewById(R.id.img_hear);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PoiGroupBlMember bean = list.get(position);
		//加载头像
		Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getMemberHeadimgPath())).into(holder.img_hear);
		holder.tvName.setText(bean.getMemberNickname());
		holder.img_hear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (bean.getMemberuserid() != null && !bean.getMemberuserid().equals(Constants.userId)) {
					intent.setClass(context, PersonalInfoActivity.class);
					intent.putExtra("userid", bean.getMemberuserid());
				} else {
					intent.setClass(context, MyActivity.class);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
