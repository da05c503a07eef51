/*
 * Feeds a list view with plain area names, one TextView row per string in the list passed in.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbeno.lvka.R;

import java.util.List;

/**
 * 地区（国家或城市）名称列表，每行一个名称
 */
public class AreaAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * true 为城市列表，false 为国家列表
     */
    private boolean isCity;

    public AreaAdapter(Context context, List<String> list, boolean isCity) {
        this.context = context;
        this.list = list;
        this.isCity = isCity;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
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
        TextView textView;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; inflating with the parent
            // but without attaching lets the parent's layout params apply. The text is set on
            // every call, since a recycled row still holds an earlier name.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_text, parent, false);
        }
        textView = (TextView) convertView.findViewById(R.id.text_id);
        textView.setText(list.get(position));
        return convertView;
    }
}
