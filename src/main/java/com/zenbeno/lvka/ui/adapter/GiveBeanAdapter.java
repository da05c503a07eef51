/*
 * Lists who rewarded an article with beans: each row shows the giver's head thumbnail, nickname
 * and bean count, and tapping the head opens that user's profile unless it is the signed-in user.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleRewards;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

/*
 * Describe:文章（足迹）的打赏咖豆列表：打赏人头像、昵称和咖豆数
 * */
public class GiveBeanAdapter extends BaseAdapter {

    private List<ArticleRewards> list;
    private Context context;

    public GiveBeanAdapter(Context context, List<ArticleRewards> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // 文章详情里没有打赏时列表可能为 null
        return list == null ? 0 : list.size();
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
        ViewHolder viewHolder;
        // New rows get a ViewHolder stored as the tag so later binds skip the view lookups;
        // recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bean_item_layout, null);
            viewHolder.imgPerson = (ImageView) convertView.findViewById(R.id.give_bean_person_img);
            viewHolder.textPersonName = (TextView) convertView.findViewById(R.id.give_bean_name_text);
            viewHolder.textBeanNumber = (TextView) convertView.findViewById(R.id.give_bean_icon_number);
            viewHolder.button_give = (Button) convertView.findViewById(R.id.button_give);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ArticleRewards reward = list.get(position);
        Integer beans = reward.getCoffeebeans();
        // A null bean count is shown as Utility.getKDSum(0).
        viewHolder.textBeanNumber.setText(Utility.getKDSum(beans == null ? 0 : beans));
        viewHolder.textPersonName.setText(reward.getRewardNickname());
        // 列表只展示，不在这里打赏
        viewHolder.button_give.setVisibility(View.GONE);
        // Head paths are server-relative and are joined to a fixed host before the thumbnail
        // address is built; image_loading shows while the picture loads.
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + reward.getRewardHeadImgpath()))
                .placeholder(R.drawable.image_loading).into(viewHolder.imgPerson);
        // The listener is set again on every bind, because a recycled row would otherwise open the
        // user of the row it showed before; reward is final so the listener can capture it. A null
        // reward user id leads to no navigation.
        viewHolder.imgPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点自己的头像不跳转，点别人的进入其个人主页
                if (reward.getRewardUserid() != null && !reward.getRewardUserid().equals(Constants.userId)) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("userid", reward.getRewardUserid());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of bean_item_layout for one row.
     */
    private class ViewHolder {
        public ImageView imgPerson;
        public TextView textPersonName;
        public TextView textBeanNumber;
        public Button button_give;
    }
}
