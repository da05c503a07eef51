/*
 * Binds a two-level comment thread to an expandable list: each group row is a top-level comment
 * from the shared list, and each child row is one of that comment's replies. Row taps and long
 * presses are not handled here; they are posted as Messages to the Handler passed in, carrying the
 * group and child positions, so the owning screen decides what to do. Tapping an avatar or a reply
 * nickname opens MyActivity when the user id equals Constants.userId, otherwise
 * PersonalInfoActivity, with the id in the "userid" extra. getComment and getReplyComment append
 * to the same list the adapter reads, and neither notifies the adapter itself.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsVO;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

public class TriberExAdapter1 extends BaseExpandableListAdapter {

	/**
	 * Kept as the caller's own list object, so appends made here or by the caller are seen by the
	 * next count or bind; a null list fails in getGroupCount.
	 */
	private List<PoiSignCommentsVO> articleCommentsVOs;

	private Activity context;

	/**
	 * Receives every row tap and long press as a Message; the what codes 10, 88, 89 and 90 are
	 * interpreted by whoever owns this handler.
	 */
	private Handler handler;

	public TriberExAdapter1(List<PoiSignCommentsVO> articleCommentsVO,
			Activity context, Handler handler) {
		this.articleCommentsVOs = articleCommentsVO;
		this.context = context;
		this.handler = handler;
		notifyDataSetChanged();

	}

	@Override
	public int getGroupCount() {
		return articleCommentsVOs.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Each comment must carry a non-null reply list; an empty list gives a group with no
		// children.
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
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0; hasStableIds below returns false, so the list view does not
		// rely on these ids to track rows across data changes.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;

		// A recycled row already carries its GroupViewHolder as the tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_trib_comment1, null);

			groupViewHolder.img_hear=(RoundedImageView) convertView
					.findViewById(R.id.img_hear);
			groupViewHolder.tvName=(TextView) convertView.findViewById(R.id.tvName);
			groupViewHolder.tvTime=(TextView) convertView.findViewById(R.id.tvTime);
			groupViewHolder.tvComment=(TextView) convertView.findViewById(R.id.tvComment);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder=(GroupViewHolder) convertView.getTag();
		}
		final PoiSignCommentsVO articleCommentsVO = articleCommentsVOs
				.get(groupPosition);
		// Hides the element with id view on the first group and shows it on every other; both
		// branches are needed because a recycled row may come from either position.
		if(groupPosition==0){
			convertView.findViewById(R.id.view).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
		}
		// The comment's avatar path is appended to a fixed server prefix and passed through
		// Utility.getHeadThImage before Glide loads it into the round image.
		Glide.with(context).load(
				Utility.getHeadThImage("http://203.0.113.1:8899"
						+ articleCommentsVO.getTopdiscuss_user_headpath())).into(
				groupViewHolder.img_hear);
		groupViewHolder.tvComment.setText(articleCommentsVO.getContent());;	
		groupViewHolder.tvName.setText(articleCommentsVO
				.getTopdiscuss_user_nickname());
		groupViewHolder.tvName.getPaint().setFakeBoldText(true);
		// A null creation time shows a single space; otherwise the time is converted to a string
		// and formatted by Utility.getCommentTime.
		groupViewHolder.tvTime.setText((articleCommentsVO.getCreatetime() == null ? " "
				: Utility.getCommentTime(Utility
						.ConverToString(articleCommentsVO.getCreatetime()))));
		// Listeners are created anew on each bind and capture this row's comment, so a recycled
		// row acts on the comment it now shows; equals is called on the user id, so it must be
		// non-null.
		groupViewHolder.img_hear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent;
				if (articleCommentsVO.getTopDiscussUserid()
						.equals(Constants.userId)) {
					intent = new Intent(context, MyActivity.class);
				} else {
					intent = new Intent(context, PersonalInfoActivity.class);
				}
				intent.putExtra("userid", articleCommentsVO.getTopDiscussUserid());
				context.startActivity(intent);
			}
		});
		groupViewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends what 10 with the group position boxed in obj, whereas the long-press
				// message below carries it in arg1.
				handler.sendMessage(handler.obtainMessage(10, groupPosition));
			
			}
		});
		// Posts what 88 with the group position in arg1; returning false reports the long press as
		// not consumed.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Message message = new Message();
				message.what = 88;
				message.arg1 = groupPosition;
				handler.sendMessage(message);
				return false;
			}

		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;

		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_trib_comment_second1, null);
			childViewHolder.firName = (TextView) convertView
					.findViewById(R.id.fir_name);
			childViewHolder.textDate = (TextView) convertView
					.findViewById(R.id.reply_date);

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		PoiSignCommentsSecond bean = (PoiSignCommentsSecond) articleCommentsVOs
				.get(groupPosition).getPoiSignCommentsSecondlist()
				.get(childPosition);
		String replyNickName = bean.getSecondDiscussUseridNickname();// 回复人
		String commentNickName = bean.getSecondPrediscussUseridNickname();// 被回复人
		String replyContentStr = bean.getContent();// 回复内容
		SpannableString ss;
		// The whole text is reset to white on each bind; the colour spans below override it only
		// over the nickname ranges.
		childViewHolder.firName.setTextColor(context.getResources().getColor(
				R.color.white));
		// When both nicknames match, the text is name回复：content with only the name coloured and no
		// clickable span; for name Ann and content hi, the string is Ann回复：hi and characters 0 to
		// 3 are yellow.
		if (replyNickName.equals(commentNickName)) {
			ss = new SpannableString(replyNickName + "回复：" + replyContentStr);
			ss.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.color_yellow)), 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Otherwise the text is reply name, the two characters 回复, the target name, then
			// ：content, which is why the second name starts at replyNickName.length() + 2; for Ann
			// replying to Bo, Ann covers 0 to 3 and Bo covers 5 to 7.
			ss = new SpannableString(replyNickName + "回复" + commentNickName
					+ "：" + replyContentStr);

			// Each name gets its own TextSpanClick holding that user's id, so tapping either name
			// opens the profile of the person named.
			ss.setSpan(new TextSpanClick(true, groupPosition, childPosition, bean.getSecondDiscussUserid()), 0,
					replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextSpanClick(false, groupPosition, childPosition, bean.getSecondPrediscussUserid()),
					replyNickName.length() + 2, replyNickName.length()
							+ commentNickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.color_yellow)), 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.color_yellow)), replyNickName.length()
					+ 2, replyNickName.length() + commentNickName.length() + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		childViewHolder.firName.setText(ss);
		// LinkMovementMethod is required for the ClickableSpan ranges to receive taps at all.
		childViewHolder.firName.setMovementMethod(LinkMovementMethod
				.getInstance());
		// The text view and the whole row both post what 90 with the group in arg1 and the child
		// in arg2, so either tap target reaches the same handler case.
		childViewHolder.firName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Message message = new Message();
				message.what = 90;
				message.arg1 = groupPosition;
				message.arg2 = childPosition;
				handler.sendMessage(message);

			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = 90;
				message.arg1 = groupPosition;
				message.arg2 = childPosition;
				handler.sendMessage(message);

			}
		});
		// Posts what 89 with the same positions; this long-press listener is set on the text view
		// only, not on the row.
		childViewHolder.firName.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Message message = new Message();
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
		// Children report selectable so the list can deliver child clicks.
		return true;
	}

	private final class GroupViewHolder {

		public RoundedImageView img_hear;
		public TextView tvName,tvTime;
		public TextView tvComment;
	}

	private final class ChildViewHolder {
		public TextView firName;
		public TextView textDate;

	}

	/**
	 * Appends a top-level comment to the shared list without notifying the adapter.
	 */
	public void getComment(PoiSignCommentsVO articleCommentsVO) {

		articleCommentsVOs.add(articleCommentsVO);

	}

	public void getReplyComment(PoiSignCommentsSecond articleCommentsSecondVO,
			int position) {

		List<PoiSignCommentsSecond> rList = articleCommentsVOs
				.get(position).getPoiSignCommentsSecondlist();
		// Appends the reply at the end of the given group's replies; position must be a valid
		// group index or get throws.
		rList.add(rList.size(),articleCommentsSecondVO);

	}

	/**
	 * Clickable span over one nickname that opens the profile of the user id it was built with.
	 */
	private final class TextSpanClick extends ClickableSpan {

		private boolean status;
		private String id;

		public TextSpanClick(boolean status, int gPosition, int cPosition,
				String id) {
			this.status = status;
			this.id = id;

		}

		@Override
		public void updateDrawState(TextPaint ds) {

			super.updateDrawState(ds);
			// Keeps the default link styling from super but drops its underline.
			ds.setUnderlineText(false);

		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// The stored id must be non-null; a match with Constants.userId opens the current
			// user's own page.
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
