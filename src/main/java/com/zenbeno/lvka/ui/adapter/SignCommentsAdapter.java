/*
 * Shows sign-in comments as a two-level expandable list: each PoiSignCommentsVO is a group, and
 * the entries of its getPoiSignCommentsSecondlist are the replies under it. Group rows show
 * avatar, bold nickname, time and text. Child rows show one colored line of the form "name 回复
 * name：content". Taps and long presses on both levels go to the CommentService passed in, which
 * does the actual replying and deleting. getComment and getReplyComment append to the shared list
 * but do not notify the view, so the caller has to refresh it.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsVO;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

public class SignCommentsAdapter extends BaseExpandableListAdapter {

	/**
	 * Shared with the caller by reference; the append methods at the end of the class mutate this
	 * same list.
	 */
	private List<PoiSignCommentsVO> articleCommentsVOs;

	private Activity context;

	private CommentService commentService;

	public SignCommentsAdapter(List<PoiSignCommentsVO> articleCommentsVOs,
                               Activity context, CommentService commentService) {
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
		// Each group's reply list must be non-null; an empty list gives a group with no child
		// rows.
		return articleCommentsVOs.get(groupPosition)
				.getPoiSignCommentsSecondlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return articleCommentsVOs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return articleCommentsVOs.get(groupPosition)
				.getPoiSignCommentsSecondlist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group IDs are just positions and child IDs are all zero; hasStableIds returning false
		// tells the list not to rely on them across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 对一级数据进行显示
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_sign_comment_item, null);
			holder.img_hear = (RoundedImageView) convertView
					.findViewById(R.id.img_hear);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tvComment);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		final PoiSignCommentsVO articleCommentsVO = articleCommentsVOs
				.get(groupPosition);

		// The separator view is hidden on the first group only, so no divider is drawn above the
		// top comment.
		if (groupPosition == 0) {
			convertView.findViewById(R.id.view).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
		}
		// The avatar URL is the server address plus the user's head path, passed through
		// Utility.getHeadThImage.
		Glide.with(context)
				.load(Utility.getHeadThImage("http://203.0.113.1:8899"
						+ articleCommentsVO.getTopdiscuss_user_headpath()))
				.into(holder.img_hear);
		holder.tvComment.setText(articleCommentsVO.getContent());

		holder.tvName.setText(articleCommentsVO.getTopdiscuss_user_nickname());
		// 字体加粗
		holder.tvName.getPaint().setFakeBoldText(true);
		// A null create time shows a single space; otherwise the date is converted to a string and
		// formatted by Utility.getCommentTime.
		holder.tvTime
				.setText(articleCommentsVO.getCreatetime() == null ? " "
						: Utility.getCommentTime(Utility
								.ConverToString(articleCommentsVO
										.getCreatetime())));
		// A new listener is set on each bind and captures this group's comment, so a recycled row
		// never replies to the comment it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentService != null) {
					commentService.replyMain(articleCommentsVO);
				}
			}
		});
		// Only the comment's author can delete it with a long press, which then consumes the press.
		// Otherwise returning false leaves the press unconsumed, so the tap handler can also run on release.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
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

	// 对二级数据进行显示
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_sign_comment_item_child, null);
			holder.firName = (TextView) convertView.findViewById(R.id.fir_name);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.reply_date);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final PoiSignCommentsSecond bean = articleCommentsVOs.get(groupPosition)
				.getPoiSignCommentsSecondlist().get(childPosition);
		String replyNickName = bean.getSecondDiscussUseridNickname();
		String commentNickName = bean.getSecondPrediscussUseridNickname();
		String replyContentStr = bean.getContent();
		SpannableString ss;
		// Matching nicknames select the short form without a second name. Both branches rely on
		// fixed offsets into the literal text, so changing the connecting words means changing
		// every span index below.
		if (replyNickName.equals(commentNickName)) {// 回复自己，只突出回复人
			ss = new SpannableString(replyNickName + " 回复 ：" + replyContentStr);
			// Worked example with name "ab" and content "xyz": the text is "ab 回复 ：xyz"; [0,2)
			// gets the name color, [2,6) covers " 回复 ", the "：" at index 6 is left uncolored, and
			// the content spans [7,10).
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_gray)), 0, replyNickName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_comment_child)), replyNickName.length(),
					replyNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_comment_child)),
					replyNickName.length() + 5,
					replyNickName.length() + 5 + replyContentStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {// 回复他人时，突出双方姓名
			// Worked example with names "ab" and "cde" and content "xy": the text is "ab 回复
			// cde：xy"; [0,2) and [6,9) get the name color, [2,6) covers " 回复 ", the "：" at 9 is
			// skipped, and the content spans [10,12).
			ss = new SpannableString(replyNickName + " 回复 " + commentNickName
					+ "：" + replyContentStr);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_gray)), 0, replyNickName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_comment_child)), replyNickName.length(),
					replyNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_gray)), replyNickName.length() + 4,
					replyNickName.length() + commentNickName.length() + 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_comment_child)),
					replyNickName.length() + commentNickName.length() + 5,
					replyNickName.length() + commentNickName.length() + 5
							+ replyContentStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.firName.setText(ss);
		// 开启TextView的点击效果
		holder.firName.setMovementMethod(LinkMovementMethod.getInstance());
		// A tap on the reply text hands the bound reply to replyChild; the reply is captured per
		// bind, like the group listener.
		holder.firName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentService.replyChild(bean);
			}
		});

		holder.firName.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the reply's author can delete it, which consumes the long press. Otherwise
				// returning false leaves the long press unconsumed, as for groups.
				if (Constants.userId.equals(bean.getSecondDiscussUserid())) {
					commentService.deletteChild(bean);
					return true;
				}

				return false;
			}
		});
		return convertView;
	}

	/**
	 * Returning true lets child rows receive selection and click events.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 内部类 ChildViewHolder
	private final class ChildViewHolder {
		public TextView firName;
		public TextView textDate;
	}

	// 内部类 GroupViewHolder
	private final class GroupViewHolder {
		public RoundedImageView img_hear;
		public TextView tvName;
		public TextView tvTime;
		public TextView tvComment;
	}

	// 实现的点击效果类
	private final class TextSpanClick extends ClickableSpan {

		private boolean status;

		private String id;

		public TextSpanClick(boolean status, int gPosition, int cPosition,
				String id) {
			this.status = status;
			this.id = id;
		}

		/**
		 * Keeps the link color set by the superclass but removes the underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
		}

	}

	public interface MyonClick {
		public void onClick();
	}

	/**
	 * Host callbacks; the adapter only forwards user actions here and does not change its own list
	 * on reply or delete.
	 */
	public interface CommentService {

		/**
		 * 回复主评论
		 *
		 * @param articleCommentsVO
		 */
		void replyMain(PoiSignCommentsVO articleCommentsVO);

		/**
		 * Called on a long press of a top-level comment, and only when the signed-in user wrote
		 * it.
		 */
		void deleteMain(PoiSignCommentsVO articleCommentsVO);

		/**
		 * 回复子评论
		 *
		 * @param bean
		 */
		void replyChild(PoiSignCommentsSecond bean);

		/**
		 * 删除子评论
		 *
		 * @param bean
		 */
		void deletteChild(PoiSignCommentsSecond bean);
	}

	/**
	 * Appends a new top-level comment as the last group.
	 */
	public void getComment(PoiSignCommentsVO bean) {
		articleCommentsVOs.add(bean);
	}

	public void getReplyComment(PoiSignCommentsSecond bean, int position) {
		List<PoiSignCommentsSecond> rList = articleCommentsVOs
				.get(position).getPoiSignCommentsSecondlist();
		// Inserting at index size is the same as appending, so the new reply shows last under
		// group position; position must be a valid group index.
		rList.add(rList.size(), bean);
	}
}
