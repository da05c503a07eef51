/*
 * Lists footmark posts: each row shows the author's avatar and name, counts of beans, views and
 * likes, and a headline built as HTML from the post content. Each tappable element starts an
 * activity with the row's footmark id or user id as extras. The avatar opens a profile, the bean
 * count opens the give-bean screen, and the view and like counts open ViewListActivity with type 0
 * or 1.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.ui.activity.journey.FootMarkGiveBeanActivity;
import com.zenbeno.lvka.ui.activity.journey.ViewListActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

public class FootListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference from the caller; getView reads the entry at each position on every bind.
	 */
	private List<UserFootMarkVO> userFootMarkVOs;

	public FootListAdapter(Context context, List<UserFootMarkVO> userFootMarkVOs) {
		this.context = context;
		this.userFootMarkVOs = userFootMarkVOs;
	}

	@Override
	public int getCount() {
		return userFootMarkVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return userFootMarkVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.foot_item,
					null);
			viewHolder.textBackgroundTitle = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.imgPerson = (ImageView) convertView
					.findViewById(R.id.person_img);
			viewHolder.imgBackground = (ImageView) convertView
					.findViewById(R.id.keep_background);
			viewHolder.textName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.textBean = (TextView) convertView
					.findViewById(R.id.keep_bean_number);
			viewHolder.textRead = (TextView) convertView
					.findViewById(R.id.keep_whatch_number);
			viewHolder.textLike = (TextView) convertView
					.findViewById(R.id.keep_like_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserFootMarkVO bean = userFootMarkVOs.get(position);
		Glide.with(context)
				.load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getHeadImgPath()))
				.centerCrop()
				.into(viewHolder.imgPerson);


		viewHolder.textName.setText(bean.getNickname());
		viewHolder.textBean.setText(Utility.getKDSum(bean.getCdSumNum()));
		// getViewSumNum and getZanSumNum return objects that must be non-null for toString to
		// work.
		viewHolder.textRead.setText(bean.getViewSumNum().toString());
		viewHolder.textLike.setText(bean.getZanSumNum().toString());
		// content is '|'-separated; parts 4 and 6 are highlighted
		String[] ss = bean.getContent().split("\\|");
		// The content must split into at least eight parts, and part 0 is skipped. For
		// "a|b|c|d|e|f|g|h", the headline is white "bcd", enlarged yellow "e", white "f", enlarged
		// yellow "g" and white "h".
		String s1 = "<font color=\"#ffffff\">";
		String s2 = "</font><font color=\"#fbd44f\"><big>";
		String s3 = "</big></font><font color=\"#ffffff\">";
		String s4 = "</font><font color=\"#fbd44f\"><big>";
		String s5 = "</big></font><font color=\"#ffffff\">";
		String s6 = "</font>";
		viewHolder.textBackgroundTitle.setText(Html.fromHtml(s1 + ss[1] + ss[2]
				+ ss[3] + s2 + ss[4] + s3 + ss[5] + s4 + ss[6] + s5 + ss[7] + s6));
		viewHolder.imgPerson.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Constants.userId must be non-null. Both branches pass the author's id as userid;
				// only the target activity differs.
				if (!Constants.userId.equals(bean.getUserid())) {
					Logs.i("---------------" + "非本人发送");
					Intent intent = new Intent(FootListAdapter.this.context, PersonalInfoActivity.class);
					intent.putExtra("userid", bean.getUserid());
					context.startActivity(intent);
				} else {
					Logs.i("---------------" + "非本人发送");
					Intent intent = new Intent(FootListAdapter.this.context, MyActivity.class);
					intent.putExtra("userid", bean.getUserid());
					context.startActivity(intent);
				}
			}
		});
		viewHolder.textLike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FootListAdapter.this.context,
						ViewListActivity.class);
				// Likes send type 1 and views send type 0 to the same ViewListActivity, along with
				// the footmark id.
				intent.putExtra("articleid", bean.getFootmarkid());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});
		viewHolder.textBean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FootListAdapter.this.context,
						FootMarkGiveBeanActivity.class);
				// Here the footmark id is sent under "articleID", but under "articleid" for
				// ViewListActivity. Extra keys are case-sensitive, so each key must match what its
				// receiver reads.
				intent.putExtra("articleID", bean.getFootmarkid());
				intent.putExtra("userid", bean.getUserid());
				context.startActivity(intent);
			}
		});
		viewHolder.textRead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FootListAdapter.this.context,
						ViewListActivity.class);
				intent.putExtra("articleid", bean.getFootmarkid());
				intent.putExtra("type", 0);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView imgPerson;
		public ImageView imgBackground;
		public TextView textBackgroundTitle;
		public TextView textName;
		public TextView textBean;
		public TextView textRead;
		public TextView textLike;
	}
}
