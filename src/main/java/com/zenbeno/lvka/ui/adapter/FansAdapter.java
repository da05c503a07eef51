/*
 * Shows a user's fans, one row per UserFans with the fan's avatar, nickname and an icon chosen by
 * the fan's relationship state. The adapter itself is the click listener for the relationship area
 * of every row. Each bind stores an ItemMessage holding the fan and its position in that view's
 * tag, and onClick passes the view and tag to the CallBack, so the owning screen decides what a
 * tap does.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.UserFans;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FansAdapter extends BaseAdapter implements OnClickListener {

    private Activity context;

    private List<UserFans> dataList = null;
    private FinalBitmap finalBitmap;
    /**
     * Receives every relationship-area tap together with the tapped row's ItemMessage.
     */
    private CallBack mCallBack;
    private String userid;


    private ReleaseBitmap releaseBitmap;

    public FansAdapter(Activity activityContext, List<UserFans> dataList, CallBack mCallBack, String userid, ReleaseBitmap releaseBitmap) {
        this.context = activityContext;
        this.dataList = dataList;
        this.mCallBack = mCallBack;
        this.userid = userid;
        this.releaseBitmap = releaseBitmap;
        finalBitmap = FinalBitmap.create(activityContext);
    }

    /**
     * This shorter constructor sets only the context, list and callback; userid, releaseBitmap and
     * finalBitmap stay null.
     */
    public FansAdapter(Activity activityContext, List<UserFans> list,
                       CallBack interfaces) {
        this.context = activityContext;
        this.dataList = list;
        this.mCallBack = interfaces;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so callers must use the list
        // or the ItemMessage tag to identify a row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(
                    R.layout.fans_item_layout, null);
            viewholder.relat = (RelativeLayout) convertView.findViewById(R.id.fans_item_relat);
            viewholder.imgPerson = (RoundedImageView) convertView.findViewById(R.id.fans_person_img);
            viewholder.textName = (TextView) convertView.findViewById(R.id.fans_name_text);
            viewholder.relationship = (ImageView) convertView.findViewById(R.id.fans_icon_img);
            viewholder.relatRelationShip = (RelativeLayout) convertView.findViewById(R.id.relat_relation);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        final UserFans data = dataList.get(position);

        // Avatar URLs are built the same way as in the other adapters: a fixed host prefix plus
        // the fan's head-image path, passed through Utility.getHeadThImage.
        Glide.with(context)
                .load(Utility.getHeadThImage("http://203.0.113.10:8899" + data.getGzzHeadImgPath()))
                .into(viewholder.imgPerson);
        viewholder.textName.setText(data.getGzzNickname());

        // A new ItemMessage is built on every bind, so a recycled row's tag always refers to the
        // fan now shown, not the one it showed before.
        ItemMessage im = new ItemMessage();
        im.userFans = data;
        im.position = position;

        viewholder.relatRelationShip.setTag(im);
        // relat also carries the tag, but in this adapter only relatRelationShip is given a
        // listener.
        viewholder.relat.setTag(im);

        // States 1 and 3 get their own icons; any other value, including 0, falls back to the
        // add-friend icon.
        if (data.getGzstate() == 1) {
            viewholder.relationship.setBackgroundResource(R.drawable.ic_action_fr);
        } else if (data.getGzstate() == 3) {
            viewholder.relationship.setBackgroundResource(R.drawable.ic_action_guanxi_a);
        } else {
            viewholder.relationship.setBackgroundResource(R.drawable.ic_action_add_friend_a);
        }
        // The same adapter instance is set on every row; it tells rows apart only through the tag
        // set above.
        viewholder.relatRelationShip.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // v is a relationship area registered in getView, so its tag is that row's ItemMessage.
        ItemMessage im = (ItemMessage) v.getTag();
        mCallBack.click(v, im);
    }

    private class ViewHolder {

        RoundedImageView imgPerson;
        TextView textName;
        RelativeLayout relat;
        ImageView relationship;
        RelativeLayout relatRelationShip;
    }
}
