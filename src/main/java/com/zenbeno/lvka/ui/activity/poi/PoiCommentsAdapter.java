/*
 * Binds a list of top-level place comments and their nested replies into an expandable list. Each
 * PoiSignAddressCommentsVO is a group row, and each entry of its PoiSignAddressCommentsSecondlist
 * is a child row. Group rows show avatar, nickname, time, star rating and content text whose line
 * limit widens when the load-more label is tapped. Child rows render one coloured line built from
 * the replier, the word 回复, the replied-to name and the content. Taps and long presses go to an
 * optional PoiCommentService, which decides how to reply or delete; long presses reach it only for
 * the current user's own comments.
 */
package com.zenbeno.lvka.ui.activity.poi;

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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiSignAddressCommentsSecond;
import com.zenbeno.lvka.entity.PoiSignAddressCommentsVO;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 评论适配器
 */
public class PoiCommentsAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied, and read on every count and bind, so changes the caller makes
     * show after a notify or a rebuild. Every element must carry a non-null reply list, since
     * getChildrenCount calls size() on it.
     */
    private List<PoiSignAddressCommentsVO> articleCommentsVOs;
    private Activity context;
    /**
     * Null when the two-argument constructor is used; every listener checks for null, so taps and
     * long presses then do nothing.
     */
    private PoiCommentService commentService;
    /**
     * Comments whose text was widened with the load-more label. Lookup goes through the entity's
     * equals and hashCode, and the set lasts only as long as this adapter instance.
     */
    private Set<PoiSignAddressCommentsVO> expandedComments = new HashSet<PoiSignAddressCommentsVO>();

    /**
     * Callbacks the host implements to act on a tapped or long-pressed row; the adapter itself
     * never changes the list.
     */
    public interface PoiCommentService {
        void replyMain(PoiSignAddressCommentsVO addressCommentsVO);

        void replyChild(PoiSignAddressCommentsSecond addressCommentsSecond);

        void deleteMain(PoiSignAddressCommentsVO addressCommentsVO);

        void deletteChild(PoiSignAddressCommentsSecond addressCommentsSecond);
    }

    public PoiCommentsAdapter(List<PoiSignAddressCommentsVO> articleCommentsVOs, Activity context,
                              PoiCommentService commentService) {
        this.articleCommentsVOs = articleCommentsVOs;
        this.context = context;
        this.commentService = commentService;
        this.notifyDataSetChanged();
    }

    /**
     * Leaves commentService null, giving a list that only displays.
     */
    public PoiCommentsAdapter(List<PoiSignAddressCommentsVO> articleCommentsVOs,
                              Activity context) {
        this.articleCommentsVOs = articleCommentsVOs;
        this.context = context;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return articleCommentsVOs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return articleCommentsVOs.get(groupPosition)
                .getPoiSignAddressCommentsSecondlist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return articleCommentsVOs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return articleCommentsVOs.get(groupPosition)
                .getPoiSignAddressCommentsSecondlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Every child reports id 0 and hasStableIds is false, so ids carry no identity here and rows
     * are matched by position.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder = null;
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_poi_comment_item, null);
            holder.img_hear = (RoundedImageView) convertView
                    .findViewById(R.id.img_hear);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvComment = (TextView) convertView
                    .findViewById(R.id.tvComment);
            holder.loadMore = (TextView) convertView
                    .findViewById(R.id.load_more);
            holder.commentStar = (SimpleRatingBar) convertView.findViewById(R.id.comment_item_star);
            // Captured from the freshly inflated layout before any binding changes it. It is the
            // collapsed limit restored for comments that are not in expandedComments.
            holder.collapsedMaxLines = holder.tvComment.getMaxLines();

            // The star bar only displays a value; disabling it keeps taps from changing the rating
            // shown.
            holder.commentStar.setEnabled(false);
            holder.commentStar.setIndicator(false);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final PoiSignAddressCommentsVO articleCommentsVO = articleCommentsVOs.get(groupPosition);
        // The separator view is hidden on the first group so no divider sits above the top
        // comment.
        if (groupPosition == 0) {
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        }
        // The avatar URL joins a fixed server base with the user's head path and passes it through
        // Utility.getHeadThImage before Glide loads it into the round image.
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.1:8899" + articleCommentsVO.getTopdiscuss_user_headpath())).into(holder.img_hear);
        holder.tvComment.setText(articleCommentsVO.getContent());
        // Every bind sets the limit one way or the other, because a recycled row may still hold
        // the previous comment's 100-line limit.
        holder.tvComment.setMaxLines(expandedComments.contains(articleCommentsVO) ? 100 : holder.collapsedMaxLines);
        holder.tvName.setText(articleCommentsVO.getTopdiscuss_user_nickname());
        holder.tvName.getPaint().setFakeBoldText(true);
        // A missing creation time shows a single space, so a recycled row never keeps the previous
        // comment's time.
        holder.tvTime.setText(articleCommentsVO.getCreatetime() == null ? " " : Utility.getCommentTime(Utility.ConverToString(articleCommentsVO.getCreatetime())));
        holder.commentStar.setRating(articleCommentsVO.getStarnum());

        holder.commentStar.setEnabled(false);

        // The listener needs a final reference to the holder to widen this row at once, ahead of
        // the rebind that notifyDataSetChanged triggers.
        final GroupViewHolder finalHolder = holder;
        holder.loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is kept per comment, so a comment reusing this row is bound
                // with its own line limit.
                expandedComments.add(articleCommentsVO);
                finalHolder.tvComment.setMaxLines(100);
                PoiCommentsAdapter.this.notifyDataSetChanged();
            }
        });

        // A tap anywhere on the row asks the host to reply to this top-level comment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commentService) {
                    commentService.replyMain(articleCommentsVO);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed and forwarded only when the current user's id equals
                // the comment's top-level author id and a service exists. Otherwise false leaves
                // the event unconsumed.
                if (Constants.userId.equals(articleCommentsVO.getTopDiscussUserid())) {
                    if (null != commentService) {
                        commentService.deleteMain(articleCommentsVO);
                        return true;
                    }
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
                    R.layout.fragment_poi_comment_item_child, null);
            holder.firName = (TextView) convertView.findViewById(R.id.fir_name);
            holder.textDate = (TextView) convertView
                    .findViewById(R.id.reply_date);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Same lookup as getChild, cast to the reply type.
        final PoiSignAddressCommentsSecond bean = (PoiSignAddressCommentsSecond) articleCommentsVOs.get(groupPosition)
                .getPoiSignAddressCommentsSecondlist().get(childPosition);
        String replyNickName = bean.getSecondDiscussUseridNickname();// 回复者
        String commentNickName = bean.getSecondPrediscussUseridNickname();// 被回复者

        // Null names and content become empty strings so the concatenation and the span offsets,
        // which use their lengths, still work.
        if(replyNickName==null){
            replyNickName = "";
        }
        if(commentNickName==null){
            commentNickName = "";
        }

        String replyContentStr = bean.getContent();

        if (replyContentStr == null){
            replyContentStr  = "";
        }
        // 回复 ：XX回复XX：内容
        SpannableString ss = null;
        //子评论拼接成一个
        if (replyNickName.equals(commentNickName)) { // 相等时
            // When both names match, only one is written. The string " 回复 ：" is five characters,
            // so replier abc with content xy gives abc 回复 ：xy: the name spans 0–3, " 回复 " spans
            // 3–7, the colon at 7 stays uncoloured and the content spans 8–10. Two empty names
            // also take this branch.
            ss = new SpannableString(replyNickName + " 回复 ：" + replyContentStr);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length(), replyNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length() + 5, replyNickName.length() + 5 + replyContentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Here the replied-to name sits between the word and the colon. For abc replying to de
            // with content xy the text is abc 回复 de：xy: name 0–3, " 回复 " 3–7, de 7–9 in the name
            // colour, the colon at 9 uncoloured and the content 10–12.
            ss = new SpannableString(replyNickName + " 回复 " + commentNickName + "：" + replyContentStr);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length(), replyNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), replyNickName.length() + 4, replyNickName.length() + commentNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length() + commentNickName.length() + 5, replyNickName.length() + commentNickName.length() + 5
                    + replyContentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.firName.setText(ss);
        holder.firName.setMovementMethod(LinkMovementMethod.getInstance());
        // Tap and long press are attached to the text view, so they act on this reply rather than
        // on the parent comment.
        holder.firName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commentService) {
                    commentService.replyChild(bean);
                }
            }
        });

        holder.firName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same ownership rule as group rows, checked against the reply author's id.
                if (Constants.userId.equals(bean.getSecondDiscussUserid())) {
                    if (null != commentService) {
                        commentService.deletteChild(bean);
                        return true;
                    }
                }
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
     * Per-row cache of group views so recycled rows skip findViewById.
     */
    private final class GroupViewHolder {
        public RoundedImageView img_hear;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvComment;
        public TextView loadMore;
        public SimpleRatingBar commentStar;
        public int collapsedMaxLines;
    }

    private final class ChildViewHolder {
        public TextView firName;
        public TextView textDate;
    }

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
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }
}
