/*
 * Adapts the activity's list of top-level comments into an ExpandableListView: each group is a
 * top-level comment and its children are the replies from getYwCommentsSecondList. Group rows show
 * the author's avatar loaded with Glide, a bold nickname, a relative time and the content; child
 * rows show a single coloured line of the form replier 回复 target：text. Taps and long presses are
 * passed to the CommentService2 given by the activity, and a long press acts only for the entry's
 * author. The list is stored by reference, so it reflects changes the activity makes to it.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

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
import com.zenbeno.lvka.entity.YwCommentsSecond;
import com.zenbeno.lvka.entity.YwCommentsVO;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 自定义二级可缩放评论Adapter2
 */
public class HotActCommentsAdapter extends BaseExpandableListAdapter {

    private Activity context;
    private List<YwCommentsVO> articleCommentsVOs;
    private CommentService2 commentService;

    public HotActCommentsAdapter(List<YwCommentsVO> articleCommentsVOs, Activity context, CommentService2 commentService) {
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
        // Each comment's reply list must be non-null; an empty list gives a group with no
        // children.
        return articleCommentsVOs.get(groupPosition).getYwCommentsSecondList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return articleCommentsVOs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 返回一级条目中的二级条目
        return articleCommentsVOs.get(groupPosition).getYwCommentsSecondList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // With hasStableIds false, these ids are not promised to stay with an item after the data
        // changes, so returning the position here and 0 for every child is allowed.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Views are looked up only when a row is inflated; recycled rows take their holder back
        // from the view tag.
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
        final YwCommentsVO articleCommentsVO = (YwCommentsVO) articleCommentsVOs.get(groupPosition);

        // The separator view is hidden on the first group only, so no line is drawn above the
        // first comment.
        if (groupPosition == 0)
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
        else
            convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);

        // 设置头像
        Glide.with(context)
                .load(Utility.getHeadThImage("http://203.0.113.10:8899" + articleCommentsVO.getTopdiscuss_user_headpath())).into(holder.img_hear);
        holder.tvComment.setText(articleCommentsVO.getContent());
        holder.tvName.setText(articleCommentsVO.getTopdiscuss_user_nickname());
        holder.tvName.getPaint().setFakeBoldText(true);// 设置粗体字
        // A null creation time shows a single space instead of a formatted time.
        holder.tvTime.setText(articleCommentsVO.getCreatetime() == null ? " " : Utility.getCommentTime(Utility.ConverToString(articleCommentsVO.getCreatetime())));
        // Listeners are set again on every bind, so a recycled row captures the comment for its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentService != null) {
                    commentService.replyMain(articleCommentsVO);
                }
            }
        });
        // A long press that opens the delete prompt is consumed, so releasing the finger does not
        // also fire the click listener above. Only the author of the comment, compared
        // with Constants.userId, which must be non-null, gets the delete prompt.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Constants.userId.equals(articleCommentsVO.getTopDiscussUserid())) {
                    commentService.deleteMain(articleCommentsVO);
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            //获取到子item的view
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_sign_comment_item_child, null);
            //获取子条目中的某控件
            holder.firName = (TextView) convertView.findViewById(R.id.fir_name);
            holder.textDate = (TextView) convertView.findViewById(R.id.reply_date);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // 动态设置item中的文本,因为此内容一直在变化,所以每次需要手动设置
        final YwCommentsSecond bean = (YwCommentsSecond) articleCommentsVOs.get(groupPosition)
                .getYwCommentsSecondList().get(childPosition);

        String replyNickName = bean.getSecondDiscussUseridNickname();// 回复人昵称
        String commentNickName = bean.getSecondPrediscussUseridNickname();// 被回复人昵称
        String replyContentStr = bean.getContent();// 回复内容

        SpannableString ss = null;
        // Both nicknames and the content must be non-null. When they match, the text is name + "
        // 回复 ：" + content: for a 2-character name and content "hi", the name spans 0–2, " 回复 "
        // spans 2–6, "：" at 6 stays uncoloured, and the content spans 7–9.
        if (replyNickName.equals(commentNickName)) {
            ss = new SpannableString(replyNickName + " 回复 ：" + replyContentStr);
            //设置字体颜色
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length(), replyNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length() + 5, replyNickName.length() + 5 + replyContentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With different names, for name lengths 2 and 3, the replier spans 0–2, " 回复 " spans
            // 2–6, the target spans 6–9, "：" at 9 stays uncoloured, and the content starts at
            // 2+3+5 = 10.
            ss = new SpannableString(replyNickName + " 回复 " + commentNickName + "：" + replyContentStr);
            //设置字体颜色
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length(), replyNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_gray)), replyNickName.length() + 4, replyNickName.length() + commentNickName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_comment_child)), replyNickName.length() + commentNickName.length() + 5, replyNickName.length() + commentNickName.length() + 5 + replyContentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.firName.setText(ss);
        //不设置是不响应点击事件的
        holder.firName.setMovementMethod(LinkMovementMethod.getInstance());
        //为 TextView 设置 onClick 点击事件
        holder.firName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentService.replyChild(bean);
            }
        });

        // Same rule as for top-level rows: only the author of the reply may delete it, and a
        // long press that opens the delete prompt is consumed.
        holder.firName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Constants.userId.equals(bean.getSecondDiscussUserid())) {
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
        return true;
    }

    //评论回复
    public interface CommentService2 {
        /**
         * 回复一级评论
         */
        void replyMain(YwCommentsVO mainComment);

        /**
         * 回复二级评论
         */
        void replyChild(YwCommentsSecond childComment);

        /**
         * 删除一级评论
         */
        void deleteMain(YwCommentsVO mainComment);

        /**
         * 删除二级评论
         */
        void deletteChild(YwCommentsSecond childComment);
    }


    //点击接口
    public interface MyonClick {
        void onClick();
    }


    /**
     * A span that draws without an underline and does nothing when clicked; it keeps the status
     * flag and id, but not the two position arguments.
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
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    //不显示下划线
        }

        @Override
        public void onClick(View widget) {
        }
    }


    // 存储一级评论
    private final class GroupViewHolder {
        /**
         * Filled once when a row is inflated and reused through the view's tag when the row is
         * recycled.
         */
        public RoundedImageView img_hear;
        public TextView tvName, tvTime, tvComment;
    }

    //存储二级评论
    private final class ChildViewHolder {
        public TextView firName;
        public TextView textDate;
    }

}
