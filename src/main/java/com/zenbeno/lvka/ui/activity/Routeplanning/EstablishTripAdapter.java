/*
 * Binds sign addresses into square picture cells, each a third of the screen wide, showing the
 * first sign's image, the address text and a badge for the stop. Position 0 is labelled as the
 * start and later shown items get their 1-based number, while items not marked shown get an add
 * icon and no text. Video signs (type 3) are displayed through the thumbnail URL that
 * CommonUtil.video2img derives; other signs load their path directly, and both are prefixed with a
 * fixed server base.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiSignLabel;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.wigdet.video.ProgressTool;

import java.util.ArrayList;
import java.util.List;

public class EstablishTripAdapter extends BaseAdapter {
    private Context context;
    private List<PoiSignAddress> signAddresses;
    private int screenW;
    private List<List<PoiSignLabel>> usersLabels;

    public EstablishTripAdapter(Context context, List<PoiSignAddress> signAddresses) {
        this.context = context;
        this.signAddresses = signAddresses;
        // Cell side before margins, e.g. a 1080 px wide screen gives 360.
        screenW = CommonUtil.getScreenWidth(context) / 3;
        usersLabels = new ArrayList<>();
        // The cast requires the context to be an Activity; any other Context makes the constructor
        // throw ClassCastException.
        tool = new ProgressTool((Activity) context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ImgHolder imgHolder;
        // Views are looked up and sized only when a row is inflated; recycled rows reuse the
        // ImgHolder kept in the tag.
        if (convertView == null) {
            imgHolder = new ImgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_establish_trip, parent, false);
            imgHolder.img = (ImageView) convertView.findViewById(R.id.index_img);
            imgHolder.address = (TextView) convertView.findViewById(R.id.index_address);
            imgHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            imgHolder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);

            // Image and container share one square params object 4 dp smaller than screenW, e.g.
            // 360 - 12 = 348 px at density 3.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW - dip2px(context, 4), screenW - dip2px(context, 4));
            imgHolder.img.setLayoutParams(params);
            imgHolder.ll.setLayoutParams(params);

            convertView.setTag(imgHolder);
        } else {
            imgHolder = (ImgHolder) convertView.getTag();
        }

        if (signAddresses.size() >= 1){
            // When the address has no signs, an empty PoiSignVO is used so the type and path calls
            // below have an object.
            PoiSignVO poiSignVO = new PoiSignVO();
            if (signAddresses.get(position).getPoiSignList() !=null && signAddresses.get(position).getPoiSignList().size()>0){
                poiSignVO = signAddresses.get(position).getPoiSignList().get(0);
            }
            if (poiSignVO.getType()!=null && poiSignVO.getType() == 3) {
                ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899" + poiSignVO.getHrefpath()), imgHolder.img);
            } else {
                ImageLoaderUtils.display("http://203.0.113.10:8899" + poiSignVO.getHrefpath(), imgHolder.img);
            }
            imgHolder.address.setText(signAddresses.get(position).getAddress());

            // The badge is rebound on every call, so a recycled row never keeps another item's
            // label or background.
            if (signAddresses.get(position).isShow()) {
                imgHolder.tv_index.setBackgroundResource(R.drawable.but_zero_shape_yellow);
                if (position == 0) {
                    imgHolder.tv_index.setText("起点");
                } else {
                    imgHolder.tv_index.setText("" + (position + 1));
                }
            } else {
                imgHolder.tv_index.setBackgroundResource(R.drawable.icon_create_path_add);
                imgHolder.tv_index.setText("");
            }
        }
        return convertView;
    }

    private ProgressTool tool;

    /**
     * Caches the four child views of one inflated row.
     */
    public class ImgHolder {
        TextView address;
        ImageView img;
        TextView tv_index;
        RelativeLayout ll;
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation to round to nearest: 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
