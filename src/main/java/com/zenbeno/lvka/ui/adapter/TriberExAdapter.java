/*
 * Shows comments and their replies as an expandable list, using the same data model as the
 * clickable comment adapter but with other layouts and fewer interactions. Group rows show the
 * avatar, the bold nickname, the time and the text. A tap anywhere on a group row calls one
 * optional MyonClick callback, with no position passed. Reply rows colour both user names yellow
 * but add no clickable spans and no click listeners. Data added through getComment or
 * getReplyComment goes straight into the caller's list.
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
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsVO;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 评论列表适配器,带有二级回复,
 * 二级回复中的用户名高亮
 */
public class TriberExAdapter extends android.widget.BaseExpandableListAdapter {

    /**
     * The caller's list itself; appends made through this adapter change the caller's data as
     * well.
     */
    private List<PoiSignCommentsVO> articleCommentsVOs;
    private Activity context;

    public TriberExAdapter(List<PoiSignCommentsVO> articleCommentsVOs, Activity context, MyonClick myonClick) {
        this.articleCommentsVOs = articleCommentsVOs;
        this.context = context;
        // May be null; the group row checks for null before calling it.
        this.myonClick = myonClick;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return articleCommentsVOs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return articleCommentsVOs.get(groupPosition).getPoiSignCommentsSecondlist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return articleCommentsVOs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return articleCommentsVOs.get(groupPosition).getPoiSignCommentsSecondlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0. With hasStableIds returning false, the list view does not
        // depend on these ids.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // Uses the item_trib_comment1 layout, which must contain the same view ids as the
            // lookups below and the separator with id view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trib_comment1, null);
            groupViewHolder.img_hear = (RoundedImageView) convertView.findViewById(R.id.img_hear);
            groupViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            groupViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            groupViewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final PoiSignCommentsVO articleCommentsVO = articleCommentsVOs.get(groupPosition);

        // The separator is hidden only for the first group. It is set on every bind because rows
        // are recycled.
        if (groupPosition == 0) {
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        }

        // The avatar URL is a fixed server prefix plus the head path, passed through
        // getHeadThImage before Glide loads it.
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + articleCommentsVO.getTopdiscuss_user_headpath())).into(groupViewHolder.img_hear);

        groupViewHolder.tvComment.setText(articleCommentsVO.getContent());
        groupViewHolder.tvName.setText(articleCommentsVO.getTopdiscuss_user_nickname());
        groupViewHolder.tvName.getPaint().setFakeBoldText(true);

        // A null create time shows a single space instead of a formatted time.
        groupViewHolder.tvTime.setText(articleCommentsVO.getCreatetime() == null ? " " : Utility.getCommentTime(Utility.ConverToString(articleCommentsVO.getCreatetime())));

        // Every group row calls the same callback with no arguments, so the receiver cannot tell
        // which comment was tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myonClick!=null){
                    myonClick.onClick();
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trib_comment_second1, null);
            holder.firName = (TextView) convertView.findViewById(R.id.fir_name);
            holder.textDate = (TextView) convertView.findViewById(R.id.reply_date);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final PoiSignCommentsSecond bean = articleCommentsVOs.get(groupPosition).getPoiSignCommentsSecondlist().get(childPosition);

        String replyNickName = bean.getSecondDiscussUseridNickname();   //评论内容中的第一个名字
        String commentNickName = bean.getSecondPrediscussUseridNickname();  //评论内容中的第二个名字
        String replyContentStr = bean.getContent();

        SpannableString ss;

        // Matching names give text like "Ann回复：hi" with only the first name coloured.
        if (replyNickName.equals(commentNickName)) {
            ss = new SpannableString(replyNickName + "回复：" + replyContentStr);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow)), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The second name starts two characters after the first name, past "回复". With "Ann"
            // and "Bo", the yellow spans cover 0–3 and 5–7 of "Ann回复Bo：hi".
            ss = new SpannableString(replyNickName + "回复" + commentNickName + "：" + replyContentStr);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow)), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow)), replyNickName.length() + 2, replyNickName.length() + commentNickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.firName.setText(ss);
        holder.firName.setMovementMethod(LinkMovementMethod.getInstance());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private final class GroupViewHolder {
        public TextView tvName, tvTime, tvComment;
        public RoundedImageView img_hear;
    }

    private final class ChildViewHolder {
        public TextView firName;//评论内容
        public TextView textDate;//评论时间
    }

    /**
     * 添加评论记录
     *
     * @param bean
     */
    public void getComment(PoiSignCommentsVO bean) {
        // Appends a top-level comment without refreshing the list. Call notifyDataSetChanged for
        // it to appear.
        articleCommentsVOs.add(bean);
    }

    /**
     * 添加回复评论记录
     *
     * @param bean
     * @param position
     */

    public void getReplyComment(PoiSignCommentsSecond bean, int position) {
        List<PoiSignCommentsSecond> rList = articleCommentsVOs.get(position).getPoiSignCommentsSecondlist();
        // Appends the reply at the end of the replies in the group at position. This does not
        // refresh the list.
        rList.add(rList.size(), bean);
    }

    private final class TextSpanClick extends ClickableSpan {
        private boolean status; //标识是否是评论下的第一个用户名     true 是 false 不是
        private String id;

        public TextSpanClick(boolean status, int gPosition, int cPosition, String id) {
            this.status = status;
            this.id = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the standard link styling from super and only removes the underline.
            ds.setUnderlineText(false); // 去除超链接的下划线
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Assigned once in the constructor. A null value turns group-row taps into no-ops.
     */
    private MyonClick myonClick;
    public interface MyonClick {
        void onClick();
    }
}
