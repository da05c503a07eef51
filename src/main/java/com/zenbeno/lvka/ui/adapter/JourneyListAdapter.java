/*
 * Binds JourneyBean entries to travels_item_new rows: authentication, membership and good badges,
 * an avatar loaded with Glide, a cover loaded with FinalBitmap, and the title, summary, counts,
 * date and location. Rows are recycled through a ViewHolder, and each view's state is set on every
 * bind so old values never show through. Taps on the counts, the cover and the avatar open other
 * activities, passing the article id, the user id and the tab value given to the constructor.
 * addLast grows the caller's list in place.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.JourneyBean;
import com.zenbeno.lvka.ui.activity.journey.GiveBeanActivity;
import com.zenbeno.lvka.ui.activity.journey.JourneyDetailActivity;
import com.zenbeno.lvka.ui.activity.journey.ViewListActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 游记适配器
 * 
 */
public class JourneyListAdapter extends BaseAdapter {

	private Context context;
	private List<JourneyBean> journeyBeans;
	private FinalBitmap finalBitmap;
	/**
	 * Not used for display; it is only forwarded as the tab extra to the activities opened from a
	 * row.
	 */
	private int tab;

	public JourneyListAdapter(Context context, List<JourneyBean> journeyBeans, int tab) {
		this.context = context;
		this.journeyBeans = journeyBeans;
		this.tab = tab;
		// A single FinalBitmap instance per adapter loads every cover image.
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * Appends to the shared list; the caller must call notifyDataSetChanged before the new row
	 * appears.
	 */
	public void addLast(JourneyBean bean) {
		journeyBeans.add(bean);
	}

	@Override
	public int getCount() {
		return journeyBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return journeyBeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// On first use, inflate the row and cache all its views in a ViewHolder tag so recycled
		// rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.travels_item_new, null);
			viewHolder.imgbackground = (ImageView) convertView
					.findViewById(R.id.keep_background);
			viewHolder.isGood = (ImageView) convertView
					.findViewById(R.id.is_good);
			viewHolder.memberType = (ImageView) convertView
					.findViewById(R.id.is_member);
			viewHolder.isVip = (ImageView) convertView.findViewById(R.id.is_vip);
			viewHolder.textBackgroundTitle = (TextView) convertView
					.findViewById(R.id.keep_background_title);
			viewHolder.textSummary = (TextView) convertView
					.findViewById(R.id.keep_summer);
			viewHolder.textImgNumber = (TextView) convertView
					.findViewById(R.id.keep_picture_number);
			viewHolder.imgPerson = (RoundedImageView) convertView
					.findViewById(R.id.keep_person_img);
			viewHolder.textName = (TextView) convertView
					.findViewById(R.id.keep_name);
			viewHolder.textDate = (TextView) convertView
					.findViewById(R.id.keep_date);
			viewHolder.textLocation = (TextView) convertView
					.findViewById(R.id.keep_location);
			viewHolder.textBeanNumber = (TextView) convertView
					.findViewById(R.id.keep_bean_number);
			viewHolder.textWatchNumber = (TextView) convertView
					.findViewById(R.id.keep_whatch_number);
			viewHolder.textLikeNumber = (TextView) convertView
					.findViewById(R.id.keep_like_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final JourneyBean bean = journeyBeans.get(arg0);
		// An auth state of 2 shows the rz badge; any other value shows not_rz.
		if (bean.getAuthState() == 2) {
			viewHolder.isVip.setBackgroundResource(R.drawable.rz);
		} else {
			viewHolder.isVip.setBackgroundResource(R.drawable.not_rz);
		}
		// Member types 1 and 2 both map to month_hy, 3 maps to year_hy, and any other value maps
		// to not_hy.
		if (bean.getMemberType() == 1) {
			viewHolder.memberType.setBackgroundResource(R.drawable.month_hy);
		} else if (bean.getMemberType() == 2) {
			viewHolder.memberType.setBackgroundResource(R.drawable.month_hy);
		} else if (bean.getMemberType() == 3) {
			viewHolder.memberType.setBackgroundResource(R.drawable.year_hy);
		} else {
			viewHolder.memberType.setBackgroundResource(R.drawable.not_hy);
		}

		// Both image paths are relative: each is prefixed with the same server base, then passed
		// through Utility.getHeadThImage or getBigThImage; Glide center-crops the avatar to fill
		// its rounded view.
		Glide.with(context)
				.load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getHeadimgPath()))
				.centerCrop().into(viewHolder.imgPerson);
		finalBitmap.display(viewHolder.imgbackground,
				Utility.getBigThImage("http://203.0.113.10:8899" + bean.getFaceimgPath()));
		// A null or empty title or summary hides its view with GONE so the row collapses; both
		// branches always run, so recycled rows are reset.
		if (!StringUtils.isEmpty(bean.getTitle())) {
			viewHolder.textBackgroundTitle.setVisibility(View.VISIBLE);
			viewHolder.textBackgroundTitle.setText(bean.getTitle());
		} else {
			viewHolder.textBackgroundTitle.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(bean.getSummary())) {
			viewHolder.textSummary.setVisibility(View.VISIBLE);
			viewHolder.textSummary.setText(bean.getSummary());
		} else {
			viewHolder.textSummary.setVisibility(View.GONE);
		}

		// Only type 2 shows the picture count; other types use INVISIBLE, which unlike GONE keeps
		// the layout space.
		if (bean.getType() == 2) {
			viewHolder.textImgNumber.setVisibility(View.VISIBLE);
			viewHolder.textImgNumber.setText("" + bean.getArticleItemsNum());
		} else {
			viewHolder.textImgNumber.setVisibility(View.INVISIBLE);
		}
		if (bean.getIsGood() == 1) {
			viewHolder.isGood.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isGood.setVisibility(View.GONE);
		}

		viewHolder.textName.setText(bean.getNickname());
		// getCdSumNum() must hold a decimal integer string, because Integer.parseInt throws
		// NumberFormatException on null, empty or other text before Utility.getKDSum formats the
		// value.
		viewHolder.textBeanNumber
				.setText(Utility.getKDSum(Integer.parseInt(bean.getCdSumNum())));
		viewHolder.textWatchNumber.setText(bean.getViewSumNum());
		viewHolder.textLikeNumber.setText(bean.getZanSumNum());
		viewHolder.textDate.setText(bean.getUpdatetime());
		viewHolder.textLocation.setText(bean.getCountry() + " "
				+ bean.getCity());

		// Listeners are set again on each bind so each closure uses this position's bean. The like
		// count opens ViewListActivity with type 1, and its extra key is the lower-case articleid
		// rather than the articleID used by the other intents.
		viewHolder.textLikeNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ViewListActivity.class);
				intent.putExtra("articleid", bean.getArticleid());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});

		// The bean count and the cover both pass articleID, tab and userid, to GiveBeanActivity
		// and JourneyDetailActivity respectively.
		viewHolder.textBeanNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GiveBeanActivity.class);
				intent.putExtra("articleID", bean.getArticleid());
				intent.putExtra("tab", tab); 
				intent.putExtra("userid", bean.getUserid());
				context.startActivity(intent);
			}
		});

		viewHolder.imgbackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, JourneyDetailActivity.class);
				intent.putExtra("articleID", bean.getArticleid());
				intent.putExtra("tab", tab); 
				intent.putExtra("userid", bean.getUserid());
				context.startActivity(intent);
			}
		});

		viewHolder.imgPerson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// equals is called on Constants.userId, so a null bean user id leads to
				// PersonalInfoActivity; a matching id opens MyActivity, and both receive the same
				// three extras.
				if (!Constants.userId.equals(bean.getUserid())) {
					Intent intent = new Intent(context,
							PersonalInfoActivity.class);
					intent.putExtra("articleID", bean.getArticleid());
					intent.putExtra("tab", tab); 
					intent.putExtra("userid", bean.getUserid());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, MyActivity.class);
					intent.putExtra("articleID", bean.getArticleid());
					intent.putExtra("tab", tab); 
					intent.putExtra("userid", bean.getUserid());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView imgbackground;
		public ImageView isGood;
		public ImageView isVip;
		public ImageView memberType;
		public TextView textBackgroundTitle;
		public TextView textSummary;
		public TextView textImgNumber;
		public RoundedImageView imgPerson;
		public TextView textName;
		public TextView textDate;
		public TextView textLocation;
		public TextView textBeanNumber;
		public TextView textWatchNumber;
		public TextView textLikeNumber;
	}

	public void destroy() {
	}

}
