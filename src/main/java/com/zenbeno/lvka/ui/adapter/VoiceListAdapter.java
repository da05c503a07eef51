/*
 * Shows voice entries as rows with an avatar and a duration label, where the avatar grows with the
 * entry's like level. Data arrives through setDate, which replaces the list and refreshes the
 * view; the constructor leaves the list unset, so setDate must run before the list view asks for
 * its count. The screen width is read once in the constructor and is the base for the avatar size
 * cap.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserSiVoice;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

public class VoiceListAdapter extends BaseAdapter {
	List<UserSiVoice> listReward;

	private LayoutInflater mInflater;
	private Activity activity;
	private int width;

	public VoiceListAdapter(Activity activity) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Default display width in pixels at construction time; it is not read again, so a later
		// rotation does not change the cap.
		width = wm.getDefaultDisplay().getWidth();
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Replaces the list by reference and tells the list view to rebind every row.
	 */
	public void setDate(List<UserSiVoice> listReward) {
		this.listReward = listReward;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listReward.size();
	}

	@Override
	public Object getItem(int position) {
		return listReward.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tv, null);
			holder.img_hear = (ImageView) convertView.findViewById(R.id.img_hear);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserSiVoice bean = listReward.get(position);
		Glide.with(activity).load(Utility.getHeadThImage("http://203.0.113.1:8899" + bean.getYyUserHeadImgPath()))
				.into(holder.img_hear);
		// The label is the size value with an s suffix, so 12 shows as 12s.
		holder.tv_number.setText(bean.getHerfsize() + "s");
		// Size in dp is level*10+30, capped at width/4. For example, level 3 gives 60 dp, and on a
		// 1080 px screen the cap is 270. The dp size is converted to pixels before the pixel cap is applied.
		int x = width / 4;
		int level = bean.getYyUserZanLevel();
		int with = dip2px(activity, level * 10 + 30);
		if (with > x) {
			with = x;
		}
		// The same value is used for width and height, so the avatar stays square.
		int ranHeight = with;
		// The params are changed in place and set back, which makes the recycled row lay out again
		// at the new size.
		ViewGroup.LayoutParams lp = holder.img_hear.getLayoutParams();
		lp.width = ranHeight;
		lp.height = ranHeight;
		holder.img_hear.setLayoutParams(lp);
		return convertView;
	}

	class ViewHolder {
		public ImageView img_hear;
		public TextView tv_number;
	}

	/**
	 * Multiplies dp by display density and adds 0.5 so the cast rounds to nearest instead of
	 * truncating; at density 1.5, 45 dp gives 67.5 + 0.5 = 68 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
