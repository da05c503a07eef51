/*
 * Shows comments as an expandable list: each top-level comment is a group row and its replies are
 * the child rows. The list is shared with the caller, and every query and bind reads it by
 * position. Binding a group row shows the avatar, the bold nickname, the time and the text. In
 * reply rows both user names are coloured, and they open profiles when tapped. Other taps and long
 * presses go back to the owning screen as Handler messages that carry the group position (and the
 * child position). The screen then acts on them by their what codes.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 评论列表适配器,带有二级回复,
 * 二级回复中的用户名高亮并可点击
 */
public class TriberCommentExAdapter extends android.widget.BaseExpandableListAdapter {

    /**
     * The caller's list itself, not a copy, so getComment and getReplyComment also change the
     * caller's data. Each element's second-level list supplies that group's children.
     */
    private List<PoiSignCommentsVO> articleCommentsVOs;
    private Activity context;
    /**
     * Receives every row tap and long press as a Message. The codes 10, 88, 89 and 90 mean only
     * what the receiving screen decides.
     */
    private Handler handler;

    public TriberCommentExAdapter(List<PoiSignCommentsVO> articleCommentsVOs, Activity context, Handler handler) {
        this.articleCommentsVOs = articleCommentsVOs;
        this.context = context;
        this.handler = handler;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return articleCommentsVOs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child rows come from the same second-level list that getChild and getChildView index, so
        // the three stay in step.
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
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Groups report their position as id and every child reports 0. Returning false tells the
        // list view not to rely on these ids across data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        // A new row is inflated only when no recycled view is offered. The holder in the tag saves
        // repeating the findViewById lookups on later binds.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trib_comment, null);
            groupViewHolder.img_hear = (RoundedImageView) convertView.findViewById(R.id.img_hear);
            groupViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            groupViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            groupViewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final PoiSignCommentsVO articleCommentsVO = articleCommentsVOs.get(groupPosition);

        // The separator view is hidden above the first comment and shown above every later one.
        // Both branches must be set because a recycled row may come from either case.
        if (groupPosition == 0) {
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        }

        // The avatar URL is a fixed server prefix plus the user's head path, passed through
        // getHeadThImage. Glide then loads the image into the recycled image view, replacing
        // whatever it held.
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + articleCommentsVO.getTopdiscuss_user_headpath())).into(groupViewHolder.img_hear);

        groupViewHolder.tvComment.setText(articleCommentsVO.getContent());
        groupViewHolder.tvName.setText(articleCommentsVO.getTopdiscuss_user_nickname());
        groupViewHolder.tvName.getPaint().setFakeBoldText(true);

        // A null create time shows a single space. Otherwise the time is converted to a string
        // first and then formatted as a comment time.
        groupViewHolder.tvTime.setText(articleCommentsVO.getCreatetime() == null ? " " : Utility.getCommentTime(Utility.ConverToString(articleCommentsVO.getCreatetime())));

        // Listeners are set again on every bind and capture this call's position and item. A
        // recycled row would otherwise still act for the comment it showed before.
        groupViewHolder.img_hear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // If the commenter is the logged-in user (Constants.userId), MyActivity opens;
                // anyone else opens PersonalInfoActivity. Both receive the id as "userid".
                if (articleCommentsVO.getTopDiscussUserid().equals(Constants.userId)) {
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
            public void onClick(View view) {
                // Unlike the other messages, this one carries the group position boxed in obj, not
                // in arg1.
                handler.sendMessage(handler.obtainMessage(10, groupPosition));
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message message = new Message();
                message.what = 88;
                message.arg1 = groupPosition;
                handler.sendMessage(message);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the row may still run.
                return false;
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trib_comment_second, null);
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

        // The colour is reset on every bind because the TextView may be recycled.
        holder.firName.setTextColor(context.getResources().getColor(R.color.black));

        SpannableString ss;

        // When both names match, the text reads like "Ann回复：hi". Only the first name is coloured,
        // and no clickable span is added.
        if (replyNickName.equals(commentNickName)) {
            ss = new SpannableString(replyNickName + "回复：" + replyContentStr);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // "回复" is two characters, so the second name starts at replyNickName.length() + 2.
            // With "Ann" and "Bo" the text is "Ann回复Bo：hi". The spans cover 0–3 and 5–7, and each
            // name gets a clickable span and a colour span over the same range.
            ss = new SpannableString(replyNickName + "回复" + commentNickName + "：" + replyContentStr);
            ss.setSpan(new TextSpanClick(true, groupPosition, childPosition, bean.getSecondDiscussUserid()), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextSpanClick(false, groupPosition, childPosition, bean.getSecondPrediscussUserid()), replyNickName.length() + 2, replyNickName.length() + commentNickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), replyNickName.length() + 2, replyNickName.length() + commentNickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.firName.setText(ss);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan
        // objects, and the names could not be tapped.
        holder.firName.setMovementMethod(LinkMovementMethod.getInstance());

        // A tap on the text outside a name sends the same message 90 as a tap on the row, with the
        // group position in arg1 and the child position in arg2.
        holder.firName.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View v) {
                Message message = new Message();
                message.what = 90;
                message.arg1 = groupPosition;
                message.arg2 = childPosition;
                handler.sendMessage(message);
            }
        });

        // A long press on the reply text sends 89 with both positions, and returns false like the
        // group long press.
        holder.firName.setOnLongClickListener(new View.OnLongClickListener() {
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
        // Appends a top-level comment. The list view is not refreshed until notifyDataSetChanged
        // is called.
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
        // Inserting at index size() appends the reply after the existing ones in the group at
        // position. This method does not refresh the list either.
        rList.add(rList.size(), bean);
    }

    private final class TextSpanClick extends ClickableSpan {
        private boolean status; //标识是否是评论下的第一个用户名     true 是 false 不是
        /**
         * User id of the tapped name. It is compared with Constants.userId to choose the screen to
         * open.
         */
        private String id;

        public TextSpanClick(boolean status, int gPosition, int cPosition, String id) {
            this.status = status;
            this.id = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's standard link styling, and only the underline is turned
            // off afterwards.
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // 去除超链接的下划线
        }

        @Override
        public void onClick(View widget) {
            Intent intent;
            // Uses the same routing as the avatar tap: your own id opens MyActivity, any other id
            // opens PersonalInfoActivity.
            if (id.equals(Constants.userId)) {
                intent = new Intent(context, MyActivity.class);
            } else {
                intent = new Intent(context, PersonalInfoActivity.class);
            }
            if (status) {
                intent.putExtra("userid", id);    //发表评论人id
            } else {
                intent.putExtra("userid", id);    //回复评论人id
            }
            context.startActivity(intent);
        }
    }
}
