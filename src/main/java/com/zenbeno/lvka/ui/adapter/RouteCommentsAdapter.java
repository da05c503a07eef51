/*
 * Drives an expandable list of route comments. Each group is a top-level TripRouteCommentsVO, and
 * its children are the PoiSignCommentsSecond replies returned by getTripRouteCommentsSecondlist.
 * Group rows show avatar, bold nickname, relative time and text; each child row shows one colored
 * line of replier, target and content. Taps and long presses go to the CommentService2 passed in:
 * taps request a reply, and long presses request a delete only when the author id equals
 * Constants.userId. The adapter reads the caller's list directly, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.TripRouteCommentsVO;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 这是一个路线评论适配器
 */
public class RouteCommentsAdapter extends BaseExpandableListAdapter {

	/**
	 * Every count and lookup indexes straight into this list and into each group's reply list, so
	 * a group whose reply list is null makes getChildrenCount throw.
	 */
	private List<TripRouteCommentsVO> articleCommentsVOs;
	private Activity context; // 上下文
	private CommentService2 commentService; // 接口回调，主评论单击

	public RouteCommentsAdapter(List<TripRouteCommentsVO> articleCommentsVOs,
								Activity context, CommentService2 commentService) {
		this.articleCommentsVOs = articleCommentsVOs;
		this.context = context;
		this.commentService = commentService;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return articleCommentsVOs.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return articleCommentsVOs.get(groupPosition).getTripRouteCommentsSecondlist()
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return articleCommentsVOs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return articleCommentsVOs.get(groupPosition).getTripRouteCommentsSecondlist()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are not stable, since every child reports 0 and groups report their position;
		// hasStableIds returns false to match.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_sign_comment_item, null);
			holder.img_hear = (RoundedImageView) convertView.findViewById(R.id.img_hear);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		final TripRouteCommentsVO articleCommentsVO = articleCommentsVOs
				.get(groupPosition);

		// The separator view with id view is hidden above the first group only. It is set on every
		// bind because a recycled row may have been group 0 before.
		if (groupPosition == 0) {
			convertView.findViewById(R.id.view).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
		}
		Glide.with(context).
				load(Utility.getHeadThImage("http://203.0.113.10:8899" + articleCommentsVO.getTopdiscuss_user_headpath()))
				.into(holder.img_hear);
		holder.tvComment.setText(articleCommentsVO.getContent());
		holder.tvName.setText(articleCommentsVO.getTopdiscuss_user_nickname());
		// Fake bold is applied to the TextView's paint, drawing the nickname bold without a bold
		// typeface.
		holder.tvName.getPaint().setFakeBoldText(true);
		// A null creation time shows a single space; otherwise Utility converts the time to a
		// string and then to a relative comment time.
		holder.tvTime
				.setText(articleCommentsVO.getCreatetime() == null ? " "
						: Utility.getCommentTime(Utility
						.ConverToString(articleCommentsVO
								.getCreatetime())));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Group taps are skipped when there is no callback.
				if (commentService != null) {
					commentService.replyMain(articleCommentsVO);
				}
			}
		});
		// Only the author of the comment can trigger deleteMain. Here commentService must be
		// non-null. A long press that deletes is consumed, so the tap handler does not also run
		// on release.
		convertView
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (Constants.userId.equals(articleCommentsVO
								.getTopDiscussUserid())) {
							commentService.deleteMain(articleCommentsVO);
							return true;
						}
						return false;
					}
				});

		return convertView;
	}

    @Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_sign_comment_item_child, null);
			holder.firName = (TextView) convertView
					.findViewById(R.id.fir_name);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.reply_date);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final PoiSignCommentsSecond bean = articleCommentsVOs.get(groupPosition).getTripRouteCommentsSecondlist()
				.get(childPosition);
		// replyNickName is the replier and commentNickName is the user being replied to; both must
		// be non-null because equals and length are called on them.
		String replyNickName = bean.getSecondDiscussUseridNickname();
		String commentNickName = bean.getSecondPrediscussUseridNickname();
		String replyContentStr = bean.getContent();
		SpannableString ss;
		// A reply to oneself leaves out the target name. With a replier name of length 3, the text
		// is name, " 回复 ", "：", content: the name is colored over 0–3, " 回复 " over 3–7, the colon
		// sits at 7 uncolored, and the content starts at 3 + 5 = 8.
		if (replyNickName.equals(commentNickName)) {
			ss = new SpannableString(replyNickName + " 回复 ：" + replyContentStr);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//回复人笔名
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)),
					replyNickName.length(), replyNickName.length()+4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//回复中的文字
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)),
					replyNickName.length() + 5, replyNickName.length() + 5 + replyContentStr.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//内容
		} else {
			// For a reply to someone else, with name lengths 3 and 2: replier 0–3, " 回复 " 3–7,
			// target 7–9, colon at 9, and content from 3 + 2 + 5 = 10 to its end.
			ss = new SpannableString(replyNickName + " 回复 " + commentNickName + "："
					+ replyContentStr);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//回复人笔名
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)),
					replyNickName.length(), replyNickName.length()+4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//回复中的文字
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)),
					replyNickName.length()+4, replyNickName.length()+commentNickName.length()+4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//被回复人笔名
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)),
					replyNickName.length() + commentNickName.length() + 5, replyNickName.length() + commentNickName.length() + 5 + replyContentStr.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//评论内容
		}
		holder.firName.setText(ss);
		// 设置可点击文字，去掉背景色，但是在TextView，需要加setMovementMethod，例如下面这个
		holder.firName.setMovementMethod(LinkMovementMethod.getInstance());
		// Child taps call commentService without a null check, so a non-null callback is required
		// once replies are shown.
		holder.firName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentService.replyChild(bean);
			}
		});
		holder.firName
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Only the reply's author may delete it. A deleting long press is consumed so
						// the tap reply handler does not run.
						if (Constants.userId.equals(bean
								.getSecondDiscussUserid())) {
							commentService.deletteChild(bean);
							return true;
						}
						return false;
					}
				});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive clicks from the expandable list.
		return true;
	}

	private final class GroupViewHolder {
		public TextView tvName;
		public TextView tvTime;
		public TextView tvComment;
		public RoundedImageView img_hear;

	}

	private final class ChildViewHolder {
		public TextView firName;
		public TextView textDate;
	}

	private final class TextSpanClick extends ClickableSpan {
		private boolean status; // 回调状态
		private String id;

		public TextSpanClick(boolean status, int gPosition, int cPosition,
							 String id) {
			this.status = status;
			this.id = id;
		}

		// 点击事件监听器
		@Override
		public void onClick(View widget) {
		}

		// 改变样式
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Keeps the default link paint from the superclass but removes the underline.
			ds.setUnderlineText(false);
		}
	}

	public interface MyonClick {
		void onClick();
	}

	/**
	 * Callback for the host screen: replyMain and replyChild come from taps on a group or child
	 * row, and deleteMain and deletteChild from long presses by that comment's author.
	 */
	public interface CommentService2 {
		void replyMain(TripRouteCommentsVO data);
		void replyChild(PoiSignCommentsSecond data);
		void deleteMain(TripRouteCommentsVO data);
		void deletteChild(PoiSignCommentsSecond data);
	}

}
