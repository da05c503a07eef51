/*
 * Lists the people who gave KD beans, each row showing the giver's head image, nickname and
 * formatted bean total. Rows are inflated from the Activity's own LayoutInflater and reused
 * through a ViewHolder stored in the row's tag. Tapping a head image opens PersonalInfoActivity
 * for that giver, passing the giver's id as "userid", unless the giver is the user held in
 * Constants.userId.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.RewardVO;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/*
 * Describe:这是一个用来显示打赏的KD豆信息的适配器
 * */
public class RewardAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * The adapter keeps the list passed to it, and getCount reads its size directly, so the list
	 * must not be null.
	 */
	private List<RewardVO> list = null;
	private FinalBitmap finalBitmap;
	private Activity context;
	private ReleaseBitmap releaseBitmap;

	public RewardAdapter(Activity context, List<RewardVO> list,
			ReleaseBitmap releaseBitmap) {
		this.context = context;

		this.list = list;
		this.releaseBitmap = releaseBitmap;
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
			convertView = context.getLayoutInflater().inflate(
					R.layout.bean_item_layout, null);
			viewHolder.imgPerson = (ImageView) convertView
					.findViewById(R.id.give_bean_person_img);
			viewHolder.textPersonName = (TextView) convertView
					.findViewById(R.id.give_bean_name_text);
			viewHolder.textBeanNumber = (TextView) convertView
					.findViewById(R.id.give_bean_icon_number);
			viewHolder.button_give = (Button) convertView
					.findViewById(R.id.button_give);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RewardVO userinfo = list.get(position);
		// getCoffeeBeans() is unboxed with intValue() before Utility.getKDSum formats it, so a
		// null bean count throws a NullPointerException here.
		viewHolder.textBeanNumber.setText(Utility.getKDSum(
				userinfo.getCoffeeBeans().intValue()));
		viewHolder.textPersonName.setText(userinfo.getRewardNickname());
		// The head path is appended to the server prefix, and the result is passed through
		// Utility.getHeadThImage before Glide loads it with no crop option.
		Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + userinfo.getRewardHeadImgpath())).
		 	into(viewHolder.imgPerson);
		// The listener captures this row's userinfo, so it is set again on every bind to follow
		// whichever item a recycled row now shows.
		viewHolder.imgPerson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Constants.userId is the receiver of equals, so it must be non-null when tapped.
				// A null giver id simply counts as a different user, and tapping your own head
				// image does nothing.
				if (!Constants.userId.equals(userinfo.getRewardUserid())) {
					Intent intent = new Intent(context,
							PersonalInfoActivity.class);
					intent.putExtra("userid", userinfo.getRewardUserid());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView imgPerson;
		public TextView textPersonName;
		public TextView textBeanNumber;
		public Button button_give;
	}

	@Override
	public void onClick(View v) {
	}
}
