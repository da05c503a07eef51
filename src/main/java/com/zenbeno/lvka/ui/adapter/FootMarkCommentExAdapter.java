/*
 * Feeds an ExpandableListView of comments: each group is an ArticleCommentsVO shown as nickname,
 * content and time, and its children are the ArticleCommentsSecond replies from its
 * getArticleCommentsSecondlist. Row views are recycled through holders stored as view tags and are
 * rebound on every call. Tapping a nickname, or a user name inside a reply, starts MyActivity or
 * PersonalInfoActivity. Taps and long presses on rows become Message codes sent to the caller's
 * Handler, which decides what they do. getComment and getReplyComment append to the shared list in
 * place.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleCommentsSecond;
import com.zenbeno.lvka.entity.ArticleCommentsVO;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

/**
 * 一级评论
 */

public class FootMarkCommentExAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Stored by reference: getComment and getReplyComment change it, and every count and lookup
	 * reads it live.
	 */
	private List<ArticleCommentsVO> articleCommentsVOs;
	/**
	 * Receives the row codes 10, 88, 90 and 89; its owner decides what each one does.
	 */
	private Handler handler;

	public FootMarkCommentExAdapter(List<ArticleCommentsVO> articleCommentsVOs,
			Context context, Handler handler) {
		super();
		this.articleCommentsVOs = articleCommentsVOs;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return articleCommentsVOs.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's reply list must be non-null because its size is read directly; an empty
		// list gives a group with no children.
		return articleCommentsVOs.get(groupPosition)
				.getArticleCommentsSecondlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return articleCommentsVOs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return articleCommentsVOs.get(groupPosition)
				.getArticleCommentsSecondlist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0; since hasStableIds returns false, the list does not track rows
		// by id.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// With no recycled row, inflate comment_item and cache its TextViews in a holder kept as
		// the tag, so later binds skip findViewById; a null parent means layout params on the XML
		// root are not applied.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.comment_item, null);

			holder.commentNickname = (TextView) convertView
					.findViewById(R.id.commentNickname);
			holder.commentItemContent = (TextView) convertView
					.findViewById(R.id.commentItemContent);
			holder.commentItemTime = (TextView) convertView
					.findViewById(R.id.commentItemTime);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		final ArticleCommentsVO articleCommentsVO = articleCommentsVOs
				.get(groupPosition);
		// Colours are set on every bind, not only at inflation, so a recycled row always gets the
		// same styling.
		holder.commentNickname.setTextColor(this.context.getResources()
				.getColor(R.color.main_color));
		holder.commentItemContent.setTextColor(this.context.getResources()
				.getColor(R.color.white));

		holder.commentNickname.setText(articleCommentsVO
				.getTopdiscuss_user_nickname() + "：");
		holder.commentItemContent.setText(articleCommentsVO.getContent());
		holder.commentItemTime.setText(Utility
				.getCommentTime(articleCommentsVO.getCreatetime()));

		// Listeners are replaced on each bind, so a recycled row's closures capture the current
		// articleCommentsVO and groupPosition rather than the item it showed before.
		holder.commentNickname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				// getTopDiscussUserid() must not be null because equals is called on it; a match
				// with Constants.userId opens MyActivity, any other id opens PersonalInfoActivity,
				// and both get the id as the userid extra.
				if (articleCommentsVO.getTopDiscussUserid().equals(
						Constants.userId)) {
					intent = new Intent(FootMarkCommentExAdapter.this.context,
							MyActivity.class);
				} else {
					intent = new Intent(FootMarkCommentExAdapter.this.context,
							PersonalInfoActivity.class);
				}
				intent.putExtra("userid", articleCommentsVO.getTopDiscussUserid());
				FootMarkCommentExAdapter.this.context.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// obtainMessage(10, groupPosition) boxes the position into msg.obj, not arg1, so
				// code 10 has to be read from obj while the other codes use arg1 and arg2.
				FootMarkCommentExAdapter.this.handler.sendMessage(
						FootMarkCommentExAdapter.this.handler.obtainMessage(10,
								groupPosition));
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Message message = new Message();
				message.what = 88;
				message.arg1 = groupPosition;
				FootMarkCommentExAdapter.this.handler.sendMessage(message);
				// Returning false leaves the long press unconsumed, so the view's normal click
				// handling can still run afterwards.
				return false;
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.reply_item, null);
			holder.firName = (TextView) convertView.findViewById(R.id.fir_name);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.reply_date);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		ArticleCommentsSecond bean = articleCommentsVOs.get(groupPosition)
				.getArticleCommentsSecondlist().get(childPosition);

		holder.textDate.setText(Utility.getCommentTime(bean.getCreatetime()));
		String replyNickName = bean.getSecondDiscussUseridNickname();
		String commentNickName = bean.getSecondPrediscussUseridNickname();

		String replyContentStr = bean.getContent();

		SpannableString ss;
		holder.firName.setTextColor(this.context.getResources().getColor(
				R.color.white));
		// replyNickName must be non-null. When both names match, the text is the name, the
		// two-character reply marker, a full-width colon and the content; only the name is
		// coloured and no clickable span is added.
		if (replyNickName.equals(commentNickName)) {
			ss = new SpannableString(replyNickName + "回复：" + replyContentStr);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.main_color)), 0, replyNickName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Otherwise the text is reply name, two-character marker, commented name, colon,
			// content; the second name starts after the marker, so for names "abc" (3) and "de"
			// (2) the first spans cover 0 to 3 and the second cover 5 to 7.
			ss = new SpannableString(replyNickName + "回复" + commentNickName
					+ "：" + replyContentStr);
			ss.setSpan(new TextSpanClick(true, groupPosition, childPosition,
					bean.getSecondDiscussUserid()), 0, replyNickName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextSpanClick(false, groupPosition, childPosition,
					bean.getSecondPrediscussUserid()),
					replyNickName.length() + 2, replyNickName.length()
							+ commentNickName.length() + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.main_color)), 0, replyNickName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.main_color)), replyNickName.length() + 2,
					replyNickName.length() + commentNickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		holder.firName.setText(ss);
		// LinkMovementMethod is what routes taps to the TextSpanClick spans; without it they would
		// only be drawn.
		holder.firName.setMovementMethod(LinkMovementMethod.getInstance());
		// A tap on the text or the row sends code 90 with the group in arg1 and the reply in arg2;
		// a long press on the text sends 89 with the same arguments.
		holder.firName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 90;
				message.arg1 = groupPosition;
				message.arg2 = childPosition;
				FootMarkCommentExAdapter.this.handler.sendMessage(message);
				return;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 90;
				message.arg1 = groupPosition;
				message.arg2 = childPosition;
				FootMarkCommentExAdapter.this.handler.sendMessage(message);
			}
		});

		holder.firName.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Message message = new Message();
				message.what = 89;
				message.arg1 = groupPosition;
				message.arg2 = childPosition;
				FootMarkCommentExAdapter.this.handler.sendMessage(message);
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Clickable span over one user name in a reply: on tap it opens MyActivity when id equals
	 * Constants.userId and PersonalInfoActivity otherwise, passing id as the userid extra; id must
	 * be non-null.
	 */
	private final class TextSpanClick extends ClickableSpan {
		private boolean status;
		private String id;

		public TextSpanClick(boolean status, int gPosition, int cPosition, String id) {
			this.status = status;
			this.id = id;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the paint's link colour and underline; clearing the underline
			// afterwards keeps the colour but drops the line.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			if (id.equals(Constants.userId)) {
				intent = new Intent(FootMarkCommentExAdapter.this.context,
						MyActivity.class);
			} else {
				intent = new Intent(FootMarkCommentExAdapter.this.context,
						PersonalInfoActivity.class);
			}
			if(status){
				intent.putExtra("userid", id);
			}else{
				intent.putExtra("userid", id);
			}
			FootMarkCommentExAdapter.this.context.startActivity(intent);
		}
	}

	/**
	 * Returning true lets the ExpandableListView treat reply rows as clickable.
	 */
	@Override
	public boolean isChildSelectable(int i, int j) {
		return true;
	}

	private final class GroupViewHolder {
		public TextView commentNickname;
		public TextView commentItemContent;
		public TextView commentItemTime;
	}

	private final class ChildViewHolder {
		public TextView firName;
		public TextView textDate;
	}

	/**
	 * Appends a top-level comment to the shared list; the caller must call notifyDataSetChanged
	 * for it to appear.
	 */
	public void getComment(ArticleCommentsVO bean) {
		articleCommentsVOs.add(bean);
	}

	/**
	 * Appends a reply at the end of the reply list of group position, which must be a valid index;
	 * a redraw still needs notifyDataSetChanged.
	 */
	public void getReplyComment(ArticleCommentsSecond bean, int position) {
		List<ArticleCommentsSecond> rList = articleCommentsVOs.get(position)
				.getArticleCommentsSecondlist();
		rList.add(rList.size(), bean);
		return;
	}

}
