/*
 * Lists a route as legs between consecutive addresses. Row i shows address i and address i+1, and
 * tapping the row or its image opens ActNavimap with those two records as start and end. The
 * activity passes its own record list through setDate, which keeps that reference and refreshes
 * the rows. So after the activity changes the list in place, a new setDate call redraws the rows.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.TripRouteAddressVO;

import java.util.ArrayList;
import java.util.List;

public class ActMapBoxListAdapter extends BaseAdapter {

    private Context context;
    List<TripRouteAddressVO> getTripRouteAddressVOList; //存放地址信息

    public ActMapBoxListAdapter(Context context) {
        if (getTripRouteAddressVOList == null) {
            getTripRouteAddressVOList = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Keeps the given list rather than a copy. It must not be null, since getCount reads its size.
     */
    public void setDate(List<TripRouteAddressVO> getTripRouteAddressVOList) {
        this.getTripRouteAddressVOList = getTripRouteAddressVOList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count keeps position + 1 inside the list: n=3 → 2 rows, n=4 → 3, n=5 → 4, n=8 →
        // 7. With 0 or 1 address there are no rows.
        return getTripRouteAddressVOList.size() == 0 ? 0 : getTripRouteAddressVOList.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return getTripRouteAddressVOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImgHolder imgHolder;
        // Views are recycled through the ImgHolder tag, so the findViewById lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            imgHolder = new ImgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map, parent, false);
            imgHolder.address = (TextView) convertView.findViewById(R.id.tv_adrress);
            imgHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_netx_adrress);
            imgHolder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(imgHolder);
        } else {
            imgHolder = (ImgHolder) convertView.getTag();
        }
        // Rows are filled only when there are at least 2 addresses. Otherwise the inflated or
        // recycled view is returned as it is.
        if (getTripRouteAddressVOList.size() >= 2) {
            final TripRouteAddressVO bean = getTripRouteAddressVOList.get(position);
            final TripRouteAddressVO bean1 = getTripRouteAddressVOList.get(position + 1);
            imgHolder.address.setText(bean.getAddress());
            imgHolder.tv_index.setText(bean1.getAddress());
            // Listeners are set again on every bind, so a recycled view opens the leg for its
            // current position and not an earlier one.
            imgHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActNavimap.class);
                    // The leg starts at the row's first address and ends at the next one.
                    intent.putExtra("mStartLatlng", bean);
                    intent.putExtra("mEndLatlng", bean1);
                    context.startActivity(intent);
                }
            });
            convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActNavimap.class);
                    intent.putExtra("mStartLatlng", bean);
                    intent.putExtra("mEndLatlng", bean1);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds a row's three views so binding does not search the layout again.
     */
    public class ImgHolder {
        TextView address;
        TextView tv_index;
        ImageView img;
    }
}
