/*
 * Binds a list of PoiSignVO records to list rows, inflating keep_item_layout only when no recycled
 * row is offered and caching its child views in a ViewHolder stored as the row's tag. Each getView
 * call fills the row from the record at that position. It loads the avatar and cover images with
 * Glide from a fixed host prefix plus the record's stored paths. It also sets click listeners that
 * open detail, comment, reward, view-count, like and profile screens, passing the record's id and
 * userid as extras.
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
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.DynamicDetailAct;
import com.zenbeno.lvka.ui.activity.ExceptionalActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeTwoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

public class KeepAdapter extends BaseAdapter {
	/**
	 * Stored by reference from the constructor; getCount and getView read it directly, so the
	 * caller's later changes show once the adapter is told the data changed.
	 */
	private List<PoiSignVO> list;
	/**
	 * An Activity rather than a plain Context, because getView calls getLayoutInflater on it and
	 * every listener starts an activity from it.
	 */
	private Activity context;

	public KeepAdapter(Activity context, List<PoiSignVO> list) {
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
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A null convertView means no row can be recycled, so only then is the layout inflated and
		// each child looked up once; later reuses read the holder back from the tag and skip
		// findViewById.
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Inflating with a null parent means the root's XML layout params are not resolved
			// against the list.
			convertView = context.getLayoutInflater().inflate(
					R.layout.keep_item_layout, null);
			viewholder.imgbackground = (ImageView) convertView
					.findViewById(R.id.keep_background);
			viewholder.textBackgroundTitle = (TextView) convertView
					.findViewById(R.id.keep_background_title);
			viewholder.imgPerson = (ImageView) convertView
					.findViewById(R.id.keep_person_img);
			viewholder.ima_titl = (ImageView) convertView
					.findViewById(R.id.ima_titl);
			viewholder.textName = (TextView) convertView
					.findViewById(R.id.keep_name);
			viewholder.textDate = (TextView) convertView
					.findViewById(R.id.keep_date);
			viewholder.textLocation = (TextView) convertView
					.findViewById(R.id.keep_location);
			viewholder.tvComment = (TextView) convertView
					.findViewById(R.id.tvComment);
			viewholder.textBeanNumber = (TextView) convertView
					.findViewById(R.id.keep_bean_number);
			viewholder.textWatchNumber = (TextView) convertView
					.findViewById(R.id.keep_whatch_number);
			viewholder.textLikeNumber = (TextView) convertView
					.findViewById(R.id.keep_like_number);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Final so the anonymous listeners below capture this position's record; because every
		// listener is replaced on each bind, a recycled row never acts on an earlier record.
		final PoiSignVO artivleInfo = list.get(position);

		// The avatar URL is the host prefix plus headimgPath, passed through
		// Utility.getHeadThImage before Glide loads it center-cropped.
		Glide.with(context)
				.load(Utility.getHeadThImage("http://203.0.113.10:8899"
						+ artivleInfo.getHeadimgPath())).centerCrop()
				.into(viewholder.imgPerson);

		String img = artivleInfo.getHrefpath();
		// Type 1 loads hrefpath directly as an image; any other type treats it as a video path and
		// converts it with CommonUtil.video2img first. Both branches show ic_home_min until the
		// load finishes.
		if (artivleInfo.getType() == 1) {
			Glide.with(context).load("http://203.0.113.10:8899" + img)
					.placeholder(R.drawable.ic_home_min)
					.into(viewholder.imgbackground);
		} else {
			img = CommonUtil.video2img(img);
			Glide.with(context).load("http://203.0.113.10:8899" + img)
					.placeholder(R.drawable.ic_home_min)
					.into(viewholder.imgbackground);
		}

		viewholder.textBackgroundTitle.setText(artivleInfo.getAddress());
		viewholder.textName.setText(artivleInfo.getNickname());
		// The bean count is formatted by Utility.getKDSum. The view, like and comment counts below
		// show "0" when null; otherwise the value is concatenated with an empty string to make
		// text.
		viewholder.textBeanNumber.setText(Utility.getKDSum(artivleInfo
				.getCdSumNum()));
		viewholder.textWatchNumber
				.setText(artivleInfo.getViewSumNum() == null ? "0"
						: artivleInfo.getViewSumNum() + "");
		viewholder.textLikeNumber
				.setText(artivleInfo.getZanSumNum() == null ? "0" : artivleInfo
						.getZanSumNum() + "");
		viewholder.tvComment.setText(artivleInfo.getPlSumNum() == null ? "0"
				: artivleInfo.getPlSumNum() + "");

		// A null createtime sets a single space, which also clears any date left from a recycled
		// row.
		if (artivleInfo.getCreatetime() == null) {
			viewholder.textDate.setText(" ");
		} else {
			viewholder.textDate.setText(Utility.getCommentTime(Utility
					.ConverToString(artivleInfo.getCreatetime())));
		}
		viewholder.textLocation.setText(artivleInfo.getProvince() + " "
				+ artivleInfo.getCity());

		// typeitemcode picks the category icon: codes 3 to 8 map to the food, shopping, fame, bar,
		// outdoor and hotel icons, and any other code falls back to the location icon. equals is
		// called on the code, so it must be non-null.
		if (artivleInfo.getTypeitemcode().equals("3")) {
			viewholder.ima_titl.setBackgroundResource(R.drawable.ic_food_list);
		} else if (artivleInfo.getTypeitemcode().equals("4")) {
			viewholder.ima_titl
					.setBackgroundResource(R.drawable.ic_shopping_list);
		} else if (artivleInfo.getTypeitemcode().equals("5")) {
			viewholder.ima_titl.setBackgroundResource(R.drawable.ic_fame_list);
		} else if (artivleInfo.getTypeitemcode().equals("6")) {
			viewholder.ima_titl.setBackgroundResource(R.drawable.ic_bar_list);
		} else if (artivleInfo.getTypeitemcode().equals("7")) {
			viewholder.ima_titl
					.setBackgroundResource(R.drawable.ic_outdoor_list);
		} else if (artivleInfo.getTypeitemcode().equals("8")) {
			viewholder.ima_titl.setBackgroundResource(R.drawable.ic_hotel_list);
		} else {
			viewholder.ima_titl
					.setBackgroundResource(R.drawable.ic_loaction_list);
		}

		// Tapping the cover opens DynamicDetailAct for this record.
		viewholder.imgbackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DynamicDetailAct.class);
				intent.putExtra("userid", artivleInfo.getUserid());
				intent.putExtra("signid", artivleInfo.getId());
				context.startActivity(intent);

			}
		});

		// Comment, view and like counts all open TribeTwoActivity with type 2 and differ only in
		// selectFragment: 1 for comments, 0 for views, 2 for likes.
		viewholder.tvComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TribeTwoActivity.class);
				intent.putExtra("signid", artivleInfo.getId());
				intent.putExtra("userid", artivleInfo.getUserid());
				intent.putExtra("type", 2);
				intent.putExtra("selectFragment", 1);
				context.startActivity(intent);
			}
		});

		// Tapping the bean count opens ExceptionalActivity for this record.
		viewholder.textBeanNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExceptionalActivity.class);
				intent.putExtra("signid", artivleInfo.getId());
				intent.putExtra("userid", artivleInfo.getUserid());
				context.startActivity(intent);
			}
		});
		viewholder.textWatchNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TribeTwoActivity.class);
				intent.putExtra("signid", artivleInfo.getId());
				intent.putExtra("userid", artivleInfo.getUserid());
				intent.putExtra("selectFragment", 0);
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}
		});
		viewholder.textLikeNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TribeTwoActivity.class);
				intent.putExtra("userid", artivleInfo.getUserid());
				intent.putExtra("signid", artivleInfo.getId());
				intent.putExtra("selectFragment", 2);
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}
		});
		viewholder.imgPerson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile opens only when the record's author differs from Constants.userId,
				// so tapping one's own avatar does nothing; Constants.userId must be non-null
				// here.
				if (!Constants.userId.equals(artivleInfo.getUserid())) {
					Intent intent = new Intent(context,
							PersonalInfoActivity.class);
					intent.putExtra("articleID", artivleInfo.getId());
					intent.putExtra("userid", artivleInfo.getUserid());
					context.startActivity(intent);
				}
			}
		});

		Logs.i("adapter stop-----");
		return convertView;
	}

	/**
	 * One instance per inflated row, attached as its tag, holding that row's child views.
	 */
	private class ViewHolder {
		ImageView imgbackground;
		TextView textBackgroundTitle;
		ImageView imgPerson;
		TextView textName;
		TextView textDate;
		TextView textLocation;
		TextView textBeanNumber;
		TextView textWatchNumber;
		TextView textLikeNumber;
		TextView tvComment;
		ImageView ima_titl;
	}

}
