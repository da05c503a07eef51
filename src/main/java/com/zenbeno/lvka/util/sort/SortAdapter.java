/*
 * Binds SortModel items to rows built in code and reuses them through a ViewHolder kept in the
 * view tag. Sections are char codes. A row shows the letter header only when getPositionForSection
 * reports it as the first row for its own section code. getSections returns null, so no section
 * label array is supplied, and grouping rests only on the two position/section lookups.
 */
package com.zenbeno.lvka.util.sort;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A-Z 列表的适配器：每组第一行上方显示该组首字母。行视图在代码中生成。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> list;
    private final Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        // Null becomes an empty list; otherwise the caller's list object is kept and read
        // directly.
        this.list = list == null ? new ArrayList<SortModel>() : list;
    }

    /** 换成新的数据并刷新 */
    public void updateListView(List<SortModel> list) {
        this.list = list == null ? new ArrayList<SortModel>() : list;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are built. A recycled row brings its holder in the tag and is just
        // rebound.
        if (view == null) {
            holder = new ViewHolder();
            view = createRow(holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SortModel model = list.get(position);
        int section = getSectionForPosition(position);
        // The list must be sorted by letters: if a group is split, only its first run gets a
        // header. Example: A, A, B shows headers on rows 0 and 2.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        return view;
    }

    private View createRow(ViewHolder holder) {
        // Example: at density 3, dp(10) = (int)(30 + 0.5) = 30 px.
        int pad = dp(10);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);

        holder.tvLetter = new TextView(mContext);
        holder.tvLetter.setBackgroundColor(Color.parseColor("#E0E0E0"));
        holder.tvLetter.setTextColor(Color.parseColor("#454545"));
        holder.tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.tvLetter.setPadding(pad, dp(4), pad, dp(4));
        row.addView(holder.tvLetter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        holder.tvTitle = new TextView(mContext);
        holder.tvTitle.setTextColor(Color.parseColor("#336598"));
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        holder.tvTitle.setPadding(pad, pad, pad, pad);
        row.addView(holder.tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Caches the two child views of a row so rebinding does not look them up again.
     */
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /** position 所在组的首字母的字符码 */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
    }

    /** 首字母字符码为 section 的第一行，没有时为 -1 */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan, so each getView costs time in proportion to the list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // Null or empty letters count as '#', so such rows form one group.
            char first = sortStr == null || sortStr.length() == 0 ? '#' : sortStr.toUpperCase().charAt(0);
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
