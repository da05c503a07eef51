/*
 * Lists the users who liked a post. getView only pulls the head path, nickname and user id out of
 * each PoiSignZans and passes them, with the fixed action "赞了", to userRow, a package-level static
 * helper that builds or reuses the row and wires the head tap. userRow takes plain strings and no
 * PoiSignZans, so any adapter in this package can build the same row.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.poi.PoiSignZans;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

/**
 * 点赞的人：每行是头像、昵称和“赞了”。点头像进入该用户的主页（自己的进入“我的”）。
 */
public class TribeLikeAdapter extends BaseAdapter {
    private Context context;
    private List<PoiSignZans> list;

    public TribeLikeAdapter(Context context, List<PoiSignZans> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiSignZans bean = list.get(position);
        return userRow(context, convertView, bean.getZanHeadimgPath(), bean.getZanNickname(), bean.getZanUserid(), "赞了");
    }

    /**
     * 一行（点赞的人和看过的人共用）：头像、昵称和动作，点头像进入该用户的主页（自己的进入“我的”）
     */
    static View userRow(final Context context, View convertView, String head, String nickname, final String userid, String action) {
        ViewHolder holder;
        // A ViewHolder is tagged on new rows so recycled ones skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_views, null);
            holder.imgPerson = (ImageView) convertView.findViewById(R.id.person_img);
            holder.textName = (TextView) convertView.findViewById(R.id.name_text);
            holder.textTime = (TextView) convertView.findViewById(R.id.time_text);
            holder.relationship = (ImageView) convertView.findViewById(R.id.icon_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, since a recycled row still shows the previous user.
        holder.textName.setText(nickname);
        holder.textTime.setText(action);
        // 这里不显示关注关系
        holder.relationship.setVisibility(View.GONE);
        // head is a server-relative path joined to a fixed host before Utility.getHeadThImage
        // builds the thumbnail address.
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + head))
                .placeholder(R.drawable.image_loading).into(holder.imgPerson);
        holder.imgPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A null user id is handled like the signed-in user's own id. MyActivity is
                // started without a "userid" extra, so it falls back to Constants.userId or the
                // saved preference.
                if (userid != null && !userid.equals(Constants.userId)) {
                    intent.setClass(context, PersonalInfoActivity.class);
                    intent.putExtra("userid", userid);
                } else {
                    intent.setClass(context, MyActivity.class);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static because userRow is static and has no adapter instance to hold an inner class.
     */
    private static class ViewHolder {
        ImageView imgPerson;
        TextView textName;
        TextView textTime;
        ImageView relationship;
    }
}
