/*
 * Shows a flat list of users linked to an article, each row with avatar, nickname, a time text and
 * a follow-state icon. The type given at construction chooses which ArticleViews fields a row
 * reads: 0 uses the viewer fields with the suffix 浏览, 1 uses the like fields with the suffix 点赞.
 * Tapping the follow icon changes nothing here; it posts a Message with what 1 and the row
 * position to the handler, leaving the follow action to its owner.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleViews;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ViewsAdapter extends BaseAdapter implements View.OnClickListener {
	private ReleaseBitmap releaseBitmap;
	private Activity context;
	/**
	 * Read directly by getCount and getView, so callers that change it must notify the adapter; a
	 * null list fails in getCount.
	 */
	private List<ArticleViews> dataList = null;
	/**
	 * Only 0 and 1 are handled in getView; any other value sets no name, time or avatar, so a
	 * recycled row keeps what it last showed.
	 */
	private int type;
	private FinalBitmap finalBitmap;
	private Handler handler;

	public ViewsAdapter(Activity activityContext, List<ArticleViews> dataList,
			int type, Handler handler, ReleaseBitmap releaseBitmap) {
		this.context = activityContext;
		this.dataList = dataList;
		this.type = type;

		this.handler = handler;
		this.releaseBitmap = releaseBitmap;
		// One FinalBitmap instance per adapter, used to load every row's avatar.
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so click listeners must read the row data from their
		// own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 缓存对像
		ViewHolder viewholder = null;
		// 当一个ConvertView为空的情模之下,则加载并初始化一个布局文件
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.item_views, null);
			viewholder.imgPerson = (ImageView) convertView
					.findViewById(R.id.person_img); // 头像

			viewholder.textName = (TextView) convertView
					.findViewById(R.id.name_text);// 名字

			viewholder.textTime = (TextView) convertView
					.findViewById(R.id.time_text);// 分钟
			viewholder.relationship = (ImageView) convertView
					.findViewById(R.id.icon_img);

			// 将ViewHolder存储在View中（即将标签放在View中）
			// ListView需要重复使用他的子View，用来显示不同的数据
			// 所以必须使用标签来重复绑定刚才的数据，达到复用的目的。
			convertView.setTag(viewholder);
		}
		// 更新或得到控件：然后把再把刚才放置的标签重新拿出来，进行“重新绑定数据”
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ArticleViews data = dataList.get(position);
		// For type 0, a row with update time t shows t followed by 浏览; the avatar path is appended
		// to a fixed server prefix and passed through Utility.getHeadThImage.
		if (type == 0) {
			viewholder.textTime.setText(data.getUpdatetime() + "浏览");
			viewholder.textName.setText(data.getViewNickname());
			finalBitmap.display(viewholder.imgPerson,
					Utility.getHeadThImage("http://203.0.113.1:8899"
							+ data.getViewHeadimgPath()));
		}
		if (type == 1) {
			viewholder.textTime.setText(data.getCreatetime() + "点赞");
			finalBitmap.display(viewholder.imgPerson,
					Utility.getHeadThImage("http://203.0.113.1:8899"
							+ data.getZanHeadimgPath()));
			viewholder.textName.setText(data.getZanNickname());
		}

		// 按关注状态设置图标
		Logs.i(data.getViewNickname() + "======>" + data.getGzstate());
		// States 1, 2 and 3 each pick a different icon; any other value sets none, so the
		// background from a recycled row stays.
		if (data.getGzstate() == 2) {
			viewholder.relationship
					.setBackgroundResource(R.drawable.focus_add);
		}
		if (data.getGzstate() == 3) {
			viewholder.relationship.setBackgroundResource(R.drawable.focus);
		}
		if (data.getGzstate() == 1) {
			viewholder.relationship
					.setBackgroundResource(R.drawable.attention_img);
		}
		// Visibility is reset on each bind before the self check, since a recycled row may have
		// been hidden earlier; the icon is hidden when either the viewer id or the like id equals
		// Constants.userId, which must be non-null.
		viewholder.relationship.setVisibility(View.VISIBLE);
		// 是自己
		if (Constants.userId.equals(data.getViewUserid())
				|| Constants.userId.equals(data.getZanUserid())) {
			viewholder.relationship.setVisibility(View.GONE);
		}
		viewholder.imgPerson.setOnClickListener(this);
		// A new listener per bind captures this row's position and posts what 1 with it in arg1.
		viewholder.relationship.setOnClickListener(new View.OnClickListener() {
			// 关注
			@Override
			public void onClick(View arg0) {

				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);

			}
		});

		return convertView;

	}

	/**
	 * Private holder that hides the package-level ViewHolder class inside this adapter; getView
	 * keeps it as the row tag.
	 */
	private class ViewHolder {
		ImageView imgPerson;
		TextView textName;
		TextView textTime;
		ImageView relationship;

	}

	@Override
	public void onClick(View v) {

	}

}
