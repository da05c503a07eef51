/*
 * Lists poi addresses for building a trip and lets the user pick up to eight of them. setDate
 * supplies the rows and getView shows each row's first poi sign image, its address and a button
 * whose icon follows the row's isShow flag. The button's click handler is the core: it checks the
 * tapped id against the selection list shared with the caller, then adds or removes it and moves
 * the row so selected rows stay at the top. Each change ends with notifyDataSetInvalidated so the
 * list redraws in the new order. getSelectAddresses hands the same selection list back.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TripSearchAdapter extends BaseAdapter {
    /**
     * The rows on screen; the click handler removes and reinserts entries so selected rows form a
     * block at the top.
     */
    List<PoiSignAddress> signAddresses;
    List<PoiSignAddress> selectAddresses;
    private Context context;
    public TripSearchAdapter(Context context, List<PoiSignAddress> selectAddresses) {
        // A null argument gives a fresh empty list; otherwise the caller's list is used directly,
        // so clicks here change it.
        this.selectAddresses=selectAddresses==null? new ArrayList<PoiSignAddress>():selectAddresses;
        this.signAddresses=new ArrayList<>();
        this.context=context;

    }


    /**
     * The list is kept by reference and is reordered by the click handler below.
     */
    public void setDate(List<PoiSignAddress> signAddresses){
        // Takes the list by reference, without copying it.
        this.signAddresses=signAddresses;
         notifyDataSetChanged();
    }

    /**
     * Returns the very list the click handler adds to and removes from, not a copy.
     */
    public List<PoiSignAddress> getSelectAddresses() {
        return selectAddresses;
    }

    @Override
    public int getCount() {
        return signAddresses.size();
    }

    @Override
    public void notifyDataSetChanged() {

        // Only delegates to BaseAdapter.
        super.notifyDataSetChanged();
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

        ViewHolder viewholder ;
        if(convertView==null){
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_search, parent, false);
            viewholder.index_img = (RoundImageView) convertView.findViewById(R.id.index_img);
            viewholder.tv_adrress = (TextView) convertView.findViewById(R.id.tv_adrress);
            viewholder.check = (Button) convertView.findViewById(R.id.check);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(context, 90),
                    dip2px(context, 90));

            // Sets the image to a 90 dp square, e.g. 270 px at density 3.0.
            viewholder.index_img.setLayoutParams(params);
            convertView.setTag(viewholder);
        }else {

            viewholder = (ViewHolder) convertView.getTag();
        }
        PoiSignVO poiSignVO = new PoiSignVO();

        // A missing or empty poi sign list clears the image, so a recycled row does not keep its
        // former picture.
        if(signAddresses.get(position).getPoiSignList()!=null && signAddresses.get(position).getPoiSignList().size()>0){

            poiSignVO=signAddresses.get(position).getPoiSignList().get(0);

            // For type 3 the prefixed URL goes through CommonUtil.video2img; any other type loads
            // the prefixed URL as it is.
            if(poiSignVO.getType()!=null && poiSignVO.getType()==3){

                ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899"+poiSignVO.getHrefpath()),viewholder.index_img);

            }else{
                ImageLoaderUtils.display("http://203.0.113.10:8899"+poiSignVO.getHrefpath(),viewholder.index_img);
            }
        }else{
            viewholder.index_img.setImageDrawable(null);
        }

        viewholder.tv_adrress.setText(signAddresses.get(position).getAddress());
        // Both branches set the background because recycled rows carry over the last icon.
        if(signAddresses.get(position).isShow()){

            viewholder.check.setBackgroundResource(R.drawable.icon_path_selected);
        }else {
            viewholder.check.setBackgroundResource(R.drawable.icon_create_path_add);

        }

        // The listener captures this bind's position, so it is set again on every bind.
        viewholder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSignAddress bean = signAddresses.get(position);

                // i stays true only when no selected entry has the same id as the tapped row.
                boolean i=true;
                for(PoiSignAddress beans:selectAddresses){
                    if(beans.getId().equals(bean.getId())){

                        i=false;
                    }
                }
                // Selection is capped at eight, as on the create screen. Once the cap is reached,
                // only taps on already selected ids go through; other taps get a toast.
                if(selectAddresses.size()<8 || !i){
                    if(i){
                        // A new id whose row is already marked shown is left unchanged.
                        if(!bean.isShow()){
                            //正常选择
                            signAddresses.remove(position);
                            bean.setShow(true);
                            selectAddresses.add(bean);
                            // Example: with two selected, tapping row 5 removes it, the selection
                            // grows to three, and the row is reinserted at index 2, right after
                            // the selected block.
                            signAddresses.add(selectAddresses.size()-1>=0?selectAddresses.size()-1:0,bean);
                        }
                    }else{
                        // Unselecting clears the row's mark and moves it just below the selected
                        // block.
                        if(bean.isShow()){
                            bean.setShow(false);
                            // remove(Object) matches by equals, while membership above was tested
                            // by id.
                            selectAddresses.remove(bean);
                            signAddresses.remove(position);
                            // Example: with rows 0 to 2 selected, tapping row 1 leaves two
                            // selected and reinserts the row at index 2, right after them.
                            signAddresses.add(selectAddresses.size(),bean);
                        }else{
                            // The id is in the selection but the row isn't marked shown: only a
                            // toast, nothing moves.
                            Toasts.makeText(context,"重复选择");
                        }
                    }
                    notifyDataSetInvalidated();
                }else {
                    // Eight already selected and the tapped id is new: only a toast.
                    Toasts.makeText(context,"已到达上限");
                }
            }

        });
        return convertView;
    }
    public class ViewHolder {
        RoundImageView index_img;
        TextView tv_adrress;
        Button check;
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
