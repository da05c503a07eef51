/*
 * Lists route stops in two row layouts. The first four positions use one layout and load an
 * enlarged thumbnail through Utility.getBigThImage; later positions use a bottom layout and load
 * the plain URL. Every row shows its 1-based number and the address. When the stop has signs, it
 * also shows the first sign's image through Glide with a placeholder, and video signs (type 3) go
 * through CommonUtil.video2img first. Tapping a row opens route details for that stop's route id
 * through JumpService.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RouteItem extends BaseAdapter {
    private Context context;
    private List<TripRouteAddressVO> signAddresses;
    private int screenW;
    /**
     * View type ids returned by getItemViewType; Android requires them to lie in
     * 0..getViewTypeCount()-1, hence 0 and 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public RouteItem(Context context, List<TripRouteAddressVO> signAddresses) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.signAddresses = signAddresses==null?new ArrayList<TripRouteAddressVO>():signAddresses;
        screenW = CommonUtil.getScreenWidth(context) / 3;
    }

    @Override
    public int getCount() {
        return signAddresses.size();
    }

    @Override
    public Object getItem(int position) {
        return signAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0-3 get TYPE_1, so with six stops positions 4 and 5 use the bottom layout.
        return position < 4 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle each layout separately, so a convertView passed back
        // always comes from the same type and its tag holds the matching holder.
        return 2;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets filled; the other stays empty or null and is
        // never read.
        ImgHolder imgHolder = null;
        ImgHolder imgHolder1 = null;
        int type = getItemViewType(position);
        if (convertView == null){
            imgHolder = new ImgHolder();
            imgHolder1 = new ImgHolder();
            switch (type) {
                case TYPE_1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_routeltem, parent, false);
                    imgHolder.img = (ImageView) convertView.findViewById(R.id.index_img);
                    imgHolder.address = (TextView) convertView.findViewById(R.id.tv_adrress);
                    imgHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);

                    // Images are fixed at 60 dp square in both layouts, e.g. 60 × 2.75 + 0.5 =
                    // 165.5, so 165 px at density 2.75.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(context, 60), dip2px(context, 60));
                    imgHolder.img.setLayoutParams(params);
                    convertView.setTag(imgHolder);
                    break;

                case TYPE_2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_routeltem_bottom, parent, false);
                    imgHolder1.img = (ImageView) convertView.findViewById(R.id.index_img);
                    imgHolder1.address = (TextView) convertView.findViewById(R.id.tv_adrress);
                    imgHolder1.tv_index = (TextView) convertView.findViewById(R.id.tv_index);

                    LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(dip2px(context, 60), dip2px(context, 60));
                    imgHolder1.img.setLayoutParams(paramss);
                    convertView.setTag(imgHolder1);
                    break;
            }
        }else{
            switch (type) {
                case TYPE_1:
                    // This cast relies on the two-type recycling above, which guarantees the tag
                    // came from a view of this same type.
                    imgHolder = (ImgHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    imgHolder1 = (ImgHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_1:
                // Captured as final so the click listener below opens this row's route.
                final TripRouteAddressVO poiSignVO = signAddresses.get(position);
                imgHolder.tv_index.setText(""+(position+1));
                if (signAddresses.get(position).getPoiSignList() !=null && signAddresses.get(position).getPoiSignList().size()>0){
                    PoiSignVO poiSign = signAddresses.get(position).getPoiSignList().get(0);
                    if (poiSign.getType()!=null && poiSign.getType() == 3) {
                        // Only the top layout passes the URL through getBigThImage, for video
                        // thumbnails and plain images alike.
                        Glide.with(context).load(Utility.getBigThImage(CommonUtil.video2img("http://203.0.113.10:8899" + poiSign.getHrefpath()))).placeholder(R.drawable.ic_home_min).into(imgHolder.img);
                    } else {
                        Glide.with(context).load(Utility.getBigThImage("http://203.0.113.10:8899" + poiSign.getHrefpath())).placeholder(R.drawable.ic_home_min).into(imgHolder.img);
                }
                }
                imgHolder.address.setText(signAddresses.get(position).getAddress());
                // A fresh listener on each bind replaces the one left from the row's previous
                // item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpService.getInstance().ActRoutedetails(context,poiSignVO.getRouteid());
                    }
                });

                break;
            case TYPE_2:
                final TripRouteAddressVO poiSignVO1 = signAddresses.get(position);
                imgHolder1.tv_index.setText(""+(position+1));
                if (signAddresses.get(position).getPoiSignList() !=null && signAddresses.get(position).getPoiSignList().size()>0){
                    PoiSignVO poiSign = signAddresses.get(position).getPoiSignList().get(0);
                    if (poiSign.getType()!=null && poiSign.getType() == 3) {
                        // The bottom layout loads the URL as built, without getBigThImage.
                        Glide.with(context).load(CommonUtil.video2img("http://203.0.113.10:8899" + poiSign.getHrefpath())).placeholder(R.drawable.ic_home_min).into(imgHolder1.img);
                    } else {
                        Glide.with(context).load("http://203.0.113.10:8899" + poiSign.getHrefpath()).placeholder(R.drawable.ic_home_min).into(imgHolder1.img);
                }
                }
                imgHolder1.address.setText(signAddresses.get(position).getAddress());
                // Replaced on every bind like the top layout's listener, so a recycled bottom row
                // opens its current stop's route.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpService.getInstance().ActRoutedetails(context,poiSignVO1.getRouteid());
                    }
                });
                break;

        }
        return convertView;
    }

    public class ImgHolder {
        TextView address;
        ImageView img;
        TextView tv_index;
    }

    /**
     * Same rounding dp-to-pixel conversion as in EstablishTripAdapter: 60 dp at density 2 gives
     * 120.5, truncated to 120 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
