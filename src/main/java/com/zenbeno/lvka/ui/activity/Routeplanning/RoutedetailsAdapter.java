/*
 * Shows the stops of a route as numbered rows, each built from a TripRouteAddressVO. getDate swaps
 * in the list and refreshes the view. getView inflates item_trips_details once per new row and
 * keeps its child views in an ImgHolder stored as the view tag. Each bind fills the index, sign
 * count, star rating, the image of the first poi sign entry, the distance in km and a type label.
 * The type label comes from the code table built by getHotDatas. Tapping the image opens that
 * poi's detail through JumpService.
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutedetailsAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 until getDate is called.
     */
    private List<TripRouteAddressVO>  signAddresses= new ArrayList<>();
    private Context context;


    public RoutedetailsAdapter(Context context) {
        this.context=context;
    }

    /**
     * Keeps the caller's list by reference, without copying it, and calls notifyDataSetChanged so
     * the list asks getCount and getView again; later edits to that list show only after another
     * notify.
     */
    public void  getDate(List<TripRouteAddressVO>  signAddresses){
        this.signAddresses=signAddresses;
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
        // The position is used as the id, so an id follows the slot, not the stop, when getDate
        // brings a reordered list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImgHolder imgHolder;
        // Inflation and the findViewById lookups run only for a new row; a recycled row gets its
        // holder back from the view tag set below.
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
            // Forces the image to a 90 dp square in pixels, e.g. 180 px at density 2.0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(context, 90),
                    dip2px(context, 90));
            imgHolder.img.setLayoutParams(params);
            convertView.setTag(imgHolder);
        } else {
            imgHolder = (ImgHolder) convertView.getTag();
        }
        // Numbers shown are one-based: position 0 shows "1".
        imgHolder.tv_index.setText((position + 1) + "");
        final  TripRouteAddressVO poiSignVO= signAddresses.get(position);
        // Only the last row hides the divider view; the else branch is needed because a recycled
        // row that was last may be reused for a middle row.
        if (position == signAddresses.size() - 1) {
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
        }else{
            convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        }

        imgHolder.tv_number.setText(poiSignVO.getSignSumNum()+"");
        // The star value goes through its string form and Float.valueOf, e.g. 4.5 becomes "4.5"
        // and then 4.5f.
        imgHolder.simbar.setRating(Float.valueOf(poiSignVO.getPfStar()+""));


        // Only the first entry of the item's poi sign list supplies the image and the tap target.
        final PoiSignVO signVO=signAddresses.get(position).getPoiSignList().get(0);
        // For type 3 the prefixed URL goes through CommonUtil.video2img before
        // Utility.getBigThImage; any other type, null included, goes straight to getBigThImage.
        // Glide shows ic_home_min until the load finishes.
        if(signVO.getType()!=null && signVO.getType()==3){
            Glide.with(context).load(Utility.getBigThImage(CommonUtil.video2img("http://203.0.113.10:8899" +signVO.getHrefpath()))).placeholder(R.drawable.ic_home_min).into(imgHolder.img);

        }else{
            Glide.with(context).load(Utility.getBigThImage( "http://203.0.113.10:8899" +signVO.getHrefpath())).placeholder(R.drawable.ic_home_min).into(imgHolder.img);

        }
        imgHolder.address.setText(signAddresses.get(position).getAddress());
        // The pattern prints exactly one decimal place and at least one integer digit.
        DecimalFormat df   = new DecimalFormat("######0.0");

        // Divides by 1000.0 to print km, e.g. 2360 gives 2.36, shown as "2.4km".
        double distances=poiSignVO.getDistance()/1000.0;

        imgHolder.tv_details.setText(df.format(distances)+"km");

        // Looks up the item's type item id among the eight item codes from getHotDatas.
        imgHolder.tvTitl.setText(getHotDatas().get(signAddresses.get(position).getTypeitemid()).getDesc());

        // A new listener is set on every bind so a recycled image opens the detail of the row it
        // now shows, captured through signVO.
        imgHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToPoiDetail(context,signVO.getAddressid());
            }
        });
        return convertView;
    }
    /**
     * Holds the row's child views so rebinding a recycled row skips findViewById.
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
     * Rounds to the nearest pixel by adding 0.5 before truncating: 90 dp at density 1.5 gives
     * 135.5, kept as 135.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Builds a new map on every call, so each bound row rebuilds it; it holds eight HotAddress
     * entries keyed by item code, each with a label and a drawable.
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
}
