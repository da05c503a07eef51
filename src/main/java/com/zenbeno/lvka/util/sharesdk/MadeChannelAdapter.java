/*
 * Feeds a ListView with ChannelBean rows and reuses row views through a ViewHolder kept in the
 * view tag. To decide on the letter header, getView asks getSectionForPosition for the row's
 * letter code and getPositionForSection for the first row with that code. Only that first row
 * shows the header, so the list must already be sorted by sortLetters for each group to be
 * contiguous. Clicks give a result only when the adapter's Context is an Activity.
 */
package com.zenbeno.lvka.util.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区区号列表的适配器：每组第一行上方显示首字母，行内显示名称和 "+区号"。
 * 点击一行时把该 ChannelBean 以 extra "bean" 返回给打开列表的页面（RESULT_OK）并关闭列表。
 * 行视图在代码中生成。
 */
public class MadeChannelAdapter extends BaseAdapter {

    private final Context context;
    private List<ChannelBean> list = new ArrayList<ChannelBean>();

    public MadeChannelAdapter(Context context) {
        this.context = context;
    }

    /** 换成新的数据并刷新 */
    public void setData(List<ChannelBean> list) {
        // Null becomes an empty list. The caller's list object itself is kept, so later changes to
        // it show after the next notifyDataSetChanged.
        this.list = list == null ? new ArrayList<ChannelBean>() : list;
        notifyDataSetChanged();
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
        ViewHolder holder;
        // Only new rows are built. A recycled row keeps its holder in the tag and just gets
        // rebound.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createRow(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChannelBean bean = list.get(position);
        int section = getSectionForPosition(position);
        // Example: letters A, A, B. Row 1 has code 65, the first row with 65 is 0, so its header
        // is hidden. Each call scans the list from the start, so binding a row costs time in
        // proportion to the list length.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            // The header shows sortLetters as stored, while grouping uses only its upper-cased
            // first char.
            holder.tvLetter.setText(bean.sortLetters);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.channelName);
        holder.tvCode.setText("+" + bean.channelId);
        // A fresh listener on every bind, so a recycled row returns the bean of its current
        // position and not the one it was built for.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context, such as an application context, the click does
                // nothing.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent();
                    // The page that opened the list reads the bean back from its result Intent
                    // under the key "bean".
                    intent.putExtra("bean", bean);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
        return convertView;
    }

    private View createRow(ViewHolder holder) {
        // Example: at density 2.0, dp(12) is 24 px.
        int pad = dp(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);

        holder.tvLetter = new TextView(context);
        holder.tvLetter.setBackgroundColor(Color.parseColor("#E0E0E0"));
        holder.tvLetter.setTextColor(Color.parseColor("#454545"));
        holder.tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.tvLetter.setPadding(pad, dp(4), pad, dp(4));
        row.addView(holder.tvLetter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        holder.item = new LinearLayout(context);
        holder.item.setOrientation(LinearLayout.HORIZONTAL);
        holder.item.setGravity(Gravity.CENTER_VERTICAL);
        holder.item.setPadding(pad, pad, pad, pad);
        holder.tvName = new TextView(context);
        holder.tvName.setTextColor(Color.parseColor("#333333"));
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the name take all space left after the code, which keeps its
        // natural width at the right.
        holder.item.addView(holder.tvName, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        holder.tvCode = new TextView(context);
        holder.tvCode.setTextColor(Color.parseColor("#999999"));
        holder.tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.item.addView(holder.tvCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(holder.item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 12 dp at density 1.5 gives 18.0 + 0.5, truncated to 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Caches the child views of one row so that rebinding does not have to look them up again.
     */
    static final class ViewHolder {
        TextView tvLetter;
        LinearLayout item;
        TextView tvName;
        TextView tvCode;
    }

    /** position 所在组首字母的字符码 */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).sortLetters;
        // Null or empty letters give '#' (35). Otherwise the first char is upper-cased, so "b" and
        // "B" both give 66.
        return letters == null || letters.length() == 0 ? '#' : letters.toUpperCase().charAt(0);
    }

    /** 首字母字符码为 section 的第一行，没有时为 -1 */
    public int getPositionForSection(int section) {
        // Linear scan returning the first match. For any existing position's own code it finds at
        // least that position, so getView never sees -1.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }
}
