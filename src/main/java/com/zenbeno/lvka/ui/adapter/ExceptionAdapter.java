/*
 * Lists the users who gave coffee beans for a point of interest, with one row per PoiSignRewards
 * entry showing the giver's avatar, nickname and formatted bean total. Glide loads the avatar from
 * a fixed server prefix plus the entry's head-image path. Tapping the avatar opens the giver's
 * profile, or MyActivity when the giver is the signed-in user.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.poi.PoiSignRewards;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ExceptionAdapter extends BaseAdapter {

    private Activity context;

    /**
     * Held by reference from the caller and must be non-null, since getCount reads its size.
     */
    private List<PoiSignRewards> list = null;
    private FinalBitmap finalBitmap;

    public ExceptionAdapter(Activity context, List<PoiSignRewards> list) {
        this.context = context;
        this.list = list;
        finalBitmap = FinalBitmap.create(context);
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
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.exception_item_layout, null);
            viewholder.imgPerson = (ImageView) convertView.findViewById(R.id.give_bean_person_img);
            viewholder.textPersonName = (TextView) convertView.findViewById(R.id.give_bean_name_text);
            viewholder.textBeanNumber = (TextView) convertView.findViewById(R.id.give_bean_icon_number);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Logs the bound position on every getView call, including for recycled rows.
        Logs.i("kadou--->" + position);


        final PoiSignRewards bean = list.get(position);
        // Utility.getKDSum formats the raw bean total for display.
        viewholder.textBeanNumber.setText(Utility.getKDSum(list.get(position).getTotalcoffeebeans()));
        viewholder.textPersonName.setText(list.get(position).getRewardNickname());
        // The stored image path is appended to a fixed host prefix and passed through
        // Utility.getHeadThImage. Glide then loads it into the recycled ImageView, replacing
        // whatever that view showed before.
        Glide.with(context)
                .load(Utility.getHeadThImage("http://203.0.113.10:8899" + list.get(position).getRewardHeadImgPath()))
                .into( viewholder.imgPerson);

        viewholder.imgPerson.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constants.userId must be non-null here. Another user's PersonalInfoActivity gets
                // the userid extra, while the signed-in user's MyActivity is opened without one.
                if (!Constants.userId.equals(bean.getReward_userid())) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("userid", bean.getReward_userid());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MyActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public ImageView imgPerson;

        public TextView textPersonName;

        public TextView textBeanNumber;
    }
}
