/*
 * Shows reward givers as head images whose size grows with each giver's KD level, together with
 * their formatted bean totals. The constructor reads the screen width once. setDate supplies the
 * data and must be called before the adapter is attached, because listReward starts as null and
 * getCount reads its size. getView resizes every row's image to a square capped at a quarter of
 * that width, using dip2px.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserReward;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

/**
 * 打赏列表信息
 */
public class RewardLoveAdapter extends BaseAdapter {
    private Activity activity;
    List<UserReward> listReward;
    private int width;
    private LayoutInflater mInflater;

    public RewardLoveAdapter(Activity activity) {

        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, read once at construction; later size changes do not update it.
        width = wm.getDefaultDisplay().getWidth();
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 设置数据并刷新列表
     */
    public void setDate(List<UserReward> listReward) {
        // The list is kept by reference, and notifyDataSetChanged makes the attached view rebind
        // every row.
        this.listReward = listReward;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listReward.size();
    }

    @Override
    public Object getItem(int position) {
        return listReward.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.tv, null);
            holder.img_hear = (ImageView) convertView
                    .findViewById(R.id.img_hear);
            holder.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserReward bean = listReward.get(position);

        Glide.with(activity).load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getRewardHeadImgpath())).
                into(holder.img_hear);

        holder.tv_number.setText(Utility.getKDSum(bean.getCoffeebeans()));

        // 设置宽高
        int x = width / 4;
        int level = bean.getRewardUserKdLevel();
        int with = level * 10 + 30;
        if (with > x) {
            with = x;
        }
        int ranHeight = dip2px(activity, with);
        // The existing params are edited and set back so the view lays out at the new square size.
        // This must run on every bind, since a recycled row may have been sized for a different
        // level.
        ViewGroup.LayoutParams lp = holder.img_hear.getLayoutParams();
        lp.width = ranHeight;
        lp.height = ranHeight;
        holder.img_hear.setLayoutParams(lp);
        return convertView;
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel. For example, 50 dp at density 2.75 is 137.5 + 0.5 = 138.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    class ViewHolder {
        public ImageView img_hear;
        public TextView tv_number;

    }
}
