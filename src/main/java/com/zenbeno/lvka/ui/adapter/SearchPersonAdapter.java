/*
 * Binds a list of users into search result rows showing avatar, nickname, fan count and a
 * follow-state icon. getView reuses each row's views through a holder kept in the row's tag and
 * loads the avatar with Glide. It also attaches an ItemMessage (position plus user) to the icon,
 * so the single onClick can pass the tapped row's data to the supplied CallBack. The icon is
 * hidden on the signed-in user's own entry.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

public class SearchPersonAdapter extends  BaseAdapter implements View.OnClickListener {

    /**
     * Held by reference, not copied; getCount and getView read it live, so changes made by the
     * caller appear once the list view redraws.
     */
    private List<UserVO> list;

    private Activity context;

    private CallBack callback;

    private ReleaseBitmap releaseBitmap;

    public SearchPersonAdapter(Activity context, List<UserVO> list, CallBack callback,ReleaseBitmap releaseBitmap) {
        this.context = context;
        this.list = list;
        this.callback = callback;
        this.releaseBitmap=releaseBitmap;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // A null convertView means a fresh row, so it is inflated once and its child views are
        // cached in the tag; recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.search_person_item, null);
            viewholder.imgPerson = (ImageView) convertView.findViewById(R.id.search_person_person_img);
            viewholder.textName= (TextView) convertView.findViewById(R.id.search_person_name_text);
            viewholder.attentionIcon = (ImageView)convertView.findViewById(R.id.search_person_attention_icon);
            viewholder.textFansCount = (TextView)convertView.findViewById(R.id.search_person_fans_number);
            convertView.setTag(viewholder);
        }else{
            viewholder = (ViewHolder)convertView.getTag();
        }
        UserVO data = list.get(position);
        // The avatar path is appended to the server address and passed through
        // Utility.getHeadThImage, then Glide loads it center-cropped with a cross-fade into the
        // reused image view.
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.1:8899"+data.getHeadimgPath())).centerCrop().crossFade().into(viewholder.imgPerson);
        viewholder.textName.setText(data.getNickname());
        String s = data.getMark();
        if("".equals(s)){

        }
        viewholder.textFansCount.setText("粉丝 ： "+data.getFansCount());
        // Only states 1, 2 and 3 set a background; with any other value a recycled row keeps the
        // icon it showed before.
        if(data.getGzstate() == 2){
            viewholder.attentionIcon.setBackgroundResource(R.drawable.focus_add);
        }
        if(data.getGzstate() == 3){
            viewholder.attentionIcon.setBackgroundResource(R.drawable.focus);
        }
        if(data.getGzstate() == 1){
            viewholder.attentionIcon.setBackgroundResource(R.drawable.attention_img);
        }
        // Visibility is reset on every bind because a recycled row may have been hidden for the
        // signed-in user's entry.
        viewholder.attentionIcon.setVisibility(View.VISIBLE);
        if(data.getId().equals(Constants.userId)) {
            viewholder.attentionIcon.setVisibility(View.INVISIBLE);
        }
        // A new message is built on each bind so the icon's tag always matches the row's current
        // position and user, not the ones it was first created for.
        ItemMessage im = new ItemMessage();
        im.position = position;
        im.uservo = list.get(position);
        viewholder.attentionIcon.setTag(im);
        viewholder.attentionIcon.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView carries the tapped row's data, so one listener instance serves
        // every row.
        ItemMessage im = (ItemMessage)v.getTag();
        callback.click(v,im);
    }

    private class ViewHolder{
        ImageView imgPerson;
        TextView textName;
        TextView textFansCount;
        ImageView attentionIcon;
    }
}
