/*
 * Shows a trip's poi addresses as numbered rows with a per-row distance in km. One of two getDate
 * overloads sets the rows together with an int or a float distance array, and each array is
 * indexed by row position. getView fills index, sign count, stars, the first poi sign image, the
 * address and the distance from those arrays. It also sets a type label looked up in getHotDatas.
 * Tapping the image opens that poi's detail through JumpService.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripsDetailsAadapter extends BaseAdapter {
    /**
     * Empty until getDate is called, so getCount starts at 0.
     */
    private List<PoiSignAddress> signAddresses= new ArrayList<>();
    private Context context;
    /**
     * Both arrays start as eight zeros; getView reads both, and the float one is read last.
     */
    private  int[]  distances=new int[8];
    private  float[]  distancess=new float[8];

    public TripsDetailsAadapter(Context context) {
        this.context=context;
    }

    /**
     * Sets the rows and the int distances; the float array keeps whatever it held.
     */
    public void  getDate(List<PoiSignAddress> signAddresses, int[]  distances){
        this.signAddresses=signAddresses;
        this.distances=distances;
        notifyDataSetChanged();
    }
    /**
     * Sets the rows and the float distances; the int array keeps whatever it held.
     */
    public void  getDate(List<PoiSignAddress> signAddresses, float[]  distances){
        this.signAddresses=signAddresses;
        this.distancess=distances;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImgHolder imgHolder;
        // Inflates and looks up the child views only for a new row; recycled rows get their holder
        // from the view tag.
        if (convertView == null) {
            imgHolder = new ImgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trips_details, parent, false);
            imgHolder.img = (ImageView) convertView.findViewById(R.id.index_img);
            imgHolder.address = (TextView) convertView.findViewById(R.id.tv_adrress);
            imgHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            imgHolder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
            imgHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            imgHolder.tvTitl = (TextView) convertView.findViewById(R.id.tvTitl);
            imgHolder.simbar = (SimpleRatingBar) convertView.findViewById(R.id.simbar);
            // Forces the image to a 90 dp square via dip2px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(context, 90),
                    dip2px(context, 90));
            imgHolder.img.setLayoutParams(params);
            convertView.setTag(imgHolder);
        } else {
            imgHolder = (ImgHolder) convertView.getTag();
        }
        // Numbers shown are one-based.
        imgHolder.tv_index.setText((position + 1) + "");
        // Only the last row hides the divider view; the else restores it on a recycled row.
        if (position == signAddresses.size() - 1) {
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
        }else{
            convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        }

        imgHolder.tv_number.setText(signAddresses.get(position).getSignSumNum()+"");
        // The star value is cast to float.
        imgHolder.simbar.setRating((float) signAddresses.get(position).getPfStar());
        // Only the first poi sign entry supplies the image and the tap target.
        final PoiSignVO poiSignVO=signAddresses.get(position).getPoiSignList().get(0);

        // For type 3 the prefixed URL goes through CommonUtil.video2img; any other type, null
        // included, loads the prefixed URL directly.
        if(poiSignVO.getType()!=null && poiSignVO.getType()==3){

            ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899"+poiSignVO.getHrefpath()),imgHolder.img);

        }else{
            ImageLoaderUtils.display("http://203.0.113.10:8899" +poiSignVO.getHrefpath(),imgHolder.img);
        }
        imgHolder.address.setText(signAddresses.get(position).getAddress());
        // The pattern prints exactly one decimal place and at least one integer digit.
        DecimalFormat df   = new DecimalFormat("######0.0");

        // Each non-empty array is indexed by position, so it needs at least getCount entries. The
        // float array is read last and wins whenever its length is above zero. Dividing a float by
        // the int 1000 is float division, e.g. 2360f gives 2.36, shown as "2.4km".
        double distancesSum=0;
        if(distances.length>0){
             distancesSum=distances[position]/1000.0;
        }
        if(distancess.length>0){
             distancesSum=distancess[position]/1000;
        }
        imgHolder.tv_details.setText(df.format(distancesSum)+"km");

        // A type item id outside the eight codes in getHotDatas leaves the label empty.
        HotAddress hot = getHotDatas().get(signAddresses.get(position).getTypeitemid());
        imgHolder.tvTitl.setText(hot != null ? hot.getDesc() : "");

        // A new listener on every bind makes a recycled image open the detail of its current row,
        // captured through poiSignVO.
        imgHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToPoiDetail(context,poiSignVO.getAddressid());
            }
        });
        return convertView;
    }
    /**
     * Holds the row's child views so rebinding skips findViewById.
     */
    public class ImgHolder {
        ImageView img;
        TextView address;
        TextView tv_number;
        TextView tv_details;
        TextView tv_index;
        SimpleRatingBar simbar;
        TextView tvTitl;
    }

    /**
     * Builds a new eight-entry map on every call, keyed by item code, each entry with a label and
     * a drawable; getView calls it once per bound row.
     */
    public Map<String, HotAddress> getHotDatas() {

        Map<String, HotAddress> maps = new HashMap<>();
        HotAddress addressFood = new HotAddress();
        addressFood.setDesc("美食");
        addressFood.setItemCode("001001");
        addressFood.setImg(R.drawable.ic_food_list_c);
        maps.put(addressFood.getItemCode(), addressFood);

        HotAddress addressShop = new HotAddress();
        addressShop.setDesc("购物");
        addressShop.setItemCode("001002");
        addressShop.setImg(R.drawable.ic_shopping_list_c);
        maps.put(addressShop.getItemCode(), addressShop);

        HotAddress addresswenyi = new HotAddress();
        addresswenyi.setDesc("文艺");
        addresswenyi.setItemCode("001005");
        addresswenyi.setImg(R.drawable.ic_art_list_c);
        maps.put(addresswenyi.getItemCode(), addresswenyi);

        HotAddress addressFame = new HotAddress();
        addressFame.setDesc("名胜古迹");
        addressFame.setItemCode("001008");
        addressFame.setImg(R.drawable.ic_fame_list_c);
        maps.put(addressFame.getItemCode(), addressFame);

        HotAddress addressBeer = new HotAddress();
        addressBeer.setDesc("酒吧");
        addressBeer.setItemCode("001004");
        addressBeer.setImg(R.drawable.ic_bar_list_c);
        maps.put(addressBeer.getItemCode(), addressBeer);
        HotAddress addressOutdoor = new HotAddress();
        addressOutdoor.setDesc("户外");
        addressOutdoor.setItemCode("001006");
        addressOutdoor.setImg(R.drawable.ic_outdoor_list_c);
        maps.put(addressOutdoor.getItemCode(), addressOutdoor);

        HotAddress addressHotel = new HotAddress();
        addressHotel.setDesc("住宿");
        addressHotel.setItemCode("001007");
        addressHotel.setImg(R.drawable.ic_hotel_list_c);
        maps.put(addressHotel.getItemCode(), addressHotel);
        HotAddress addressCoffee = new HotAddress();
        addressCoffee.setDesc("咖啡");
        addressCoffee.setItemCode("001003");
        addressCoffee.setImg(R.drawable.ic_coffee_list_c);
        maps.put(addressCoffee.getItemCode(), addressCoffee);


        return maps;
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 90 dp at density 1.5 gives
     * 135.5, kept as 135.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
