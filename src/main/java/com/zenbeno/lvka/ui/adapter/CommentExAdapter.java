/*
 * Feeds an ExpandableListView with article comments: each group is a top-level comment and its
 * children are that comment's replies, read directly from the list passed in. Rows reuse view
 * holders stored in view tags. Each tap or long press does one of two things: it builds an Intent
 * that opens a profile screen, or it posts a Message with the row positions to the caller's
 * Handler so the owning screen decides what happens. The caller keeps the list, and getComment and
 * getReplyComment append to it in place.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

public class CommentExAdapter extends BaseExpandableListAdapter {
	/**
	 * Read live on every adapter call. Each element's reply list must be non-null, because
	 * getChildrenCount, getChild and getChildView dereference it directly.
	 */
	private List<ArticleCommentsVO> articleCommentsVOs;
	private Context context;
	/**
	 * Receives row events as message codes: 10 and 88 come from comment rows, 89 and 90 from reply
	 * rows.
	 */
	private Handler handler;

	public CommentExAdapter(List<ArticleCommentsVO> articleCommentsVOs,
							Context context, Handler handler) {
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
		// Every child reports id 0. Since hasStableIds returns false, the list does not rely on
		// these ids to track rows.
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
		if (convertView == null) {
			holder = new GroupViewHolder();
			// Inflating with a null parent means the root layout parameters of comment_item are
			// not applied when the view is created.
			convertView = LayoutInflater.from(context).inflate(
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
		// The row is rebound on every call, including recycled views, so all text and listeners
		// are reset for the current position.
		final ArticleCommentsVO articleCommentsVO = articleCommentsVOs
				.get(groupPosition);
		holder.commentNickname.setText(articleCommentsVO
				.getTopdiscuss_user_nickname() + "：");
		holder.commentItemContent.setText(articleCommentsVO.getContent());
		holder.commentItemTime.setText(Utility.getCommentTime(articleCommentsVO
				.getCreatetime()));

		holder.commentNickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Compares against the signed-in user's id held in Constants, so the top-level
				// author's id must be non-null or equals throws. Both target activities receive
				// the same userid extra.
				if (articleCommentsVO.getTopDiscussUserid().equals(
						Constants.userId)) {
					intent = new Intent(context, MyActivity.class);
				} else {
					intent = new Intent(context, PersonalInfoActivity.class);
				}
				intent.putExtra("userid", articleCommentsVO.getTopDiscussUserid());
				context.startActivity(intent);
			}


		});
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage(10, groupPosition) puts the position in msg.obj as an Integer. The
				// long-press message below uses arg1 instead, so the handler must read a different
				// field for each code.
				handler.sendMessage(handler.obtainMessage(10, groupPosition));
			}
		});
		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Message message = new Message();
				message.what = 88;
				message.arg1 = groupPosition;
				handler.sendMessage(message);
				// Returning false leaves the long press unconsumed, so the click listener above
				// can also fire on release.
				return false;
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reply_item, null);
			holder.firName = (TextView) convertView.findViewById(R.id.fir_name);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.reply_date);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

			// Reply rows are rebuilt from the reply at childPosition under the comment at
			// groupPosition on every bind.
			ArticleCommentsSecond bean = (ArticleCommentsSecond) articleCommentsVOs
					.get(groupPosition).getArticleCommentsSecondlist()
					.get(childPosition);
			holder.textDate.setText(Utility.getCommentTime(bean.getCreatetime()));

			String name = bean.getSecondDiscussUseridNickname();
			String second=bean.getSecondPrediscussUseridNickname();
			String replyContent=bean.getContent();
			SpannableString ss;
			// When the replier and the person replied to share a nickname, the text is the name,
			// the separator and a colon, then the content. Only the name is tinted, and no
			// clickable spans are added.
			if (name.equals(second)) {
				ss = new SpannableString(name + "回复："
						+ replyContent);
				ss.setSpan(new ForegroundColorSpan(context.getResources()
								.getColor(R.color.blue_color)), 0, name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// The two-character separator sits between the names, so the second name starts at
				// name.length() + 2. For name "Al" and second "Bo", "Al" covers 0..2, the
				// separator 2..4 and "Bo" 4..6; these are the ranges the spans below use.
				ss = new SpannableString(name + "回复" + second
						+ "：" + replyContent);
				ss.setSpan(new TextSpanClick(true,groupPosition,childPosition,bean.getSecondDiscussUserid())
					,0, name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// This span targets the user being replied to, while the span above targets the
				// replier.
				ss.setSpan(new TextSpanClick(false,groupPosition,childPosition,bean.getSecondPrediscussUserid()), name.length() + 2,
						name.length() + second.length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ss.setSpan(new ForegroundColorSpan(context.getResources()
								.getColor(R.color.blue_color)), 0, name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ss.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(
								R.color.blue_color)),
						name.length() + 2,
						name.length() + second.length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			holder.firName.setText(ss);
			// LinkMovementMethod routes taps inside the text to the ClickableSpans; without it,
			// tapping a name would not open a profile.
			holder.firName.setMovementMethod(LinkMovementMethod.getInstance());

			// A tap on the reply text and a tap on the row both post code 90, with the group in
			// arg1 and the child in arg2.
			holder.firName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 90;
					message.arg1 = groupPosition;
					message.arg2 = childPosition;
					handler.sendMessage(message);
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 90;
					message.arg1 = groupPosition;
					message.arg2 = childPosition;
					handler.sendMessage(message);
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Message message = new Message();
					// A long press posts code 89 with the same positions, and returns false just
					// as the group row does.
					message.what = 89;
					message.arg1 = groupPosition;
					message.arg2 = childPosition;
					handler.sendMessage(message);
					return false;
				}
			});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Appends a top-level comment to the shared list. Neither this nor getReplyComment notifies
	 * the list view, so the caller must call notifyDataSetChanged before the change shows.
	 */
	public void getComment(ArticleCommentsVO bean) {
		articleCommentsVOs.add(bean);
	}

	public void getReplyComment(ArticleCommentsSecond bean, int position) {
		List<ArticleCommentsSecond> rList = articleCommentsVOs
				.get(position).getArticleCommentsSecondlist();
		// Inserting at index size is the same as appending, so the new reply shows last under the
		// comment at position. The position must be a valid group index.
		rList.add(rList.size(), bean);
	}

	private final class GroupViewHolder {
		private TextView commentNickname;
		private TextView commentItemContent;
		private TextView commentItemTime;
	}

	private final class ChildViewHolder {
		private TextView firName;
		private TextView textDate;
	}

	/**
	 *  继承CLickableSpan后重写updateDrawState()方法并且把TextPaint对象的是否有下划线
	 *  设置为false 如果不设置那么所添加的内容默认就是带有下滑线效果的
	 */
	private final class TextSpanClick extends ClickableSpan {
		private boolean status;
		private String id;
		/**
		 * gPosition and cPosition are accepted but not stored; only status and the target user id
		 * are kept.
		 */
		public TextSpanClick(boolean status,int gPosition, int cPosition, String id) {
			this.status = status;
			this.id=id;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent;
			// Opens MyActivity when the span's user is the signed-in user, otherwise
			// PersonalInfoActivity. Either way the id goes into the userid extra.
			if (id.equals(Constants.userId)) {
				intent = new Intent(context, MyActivity.class);
			} else {
				intent = new Intent(context, PersonalInfoActivity.class);
			}
			if (status) {
				intent.putExtra("userid", id);
			} else {
				intent.putExtra("userid", id);
			}
			context.startActivity(intent);
		}
	}
}
