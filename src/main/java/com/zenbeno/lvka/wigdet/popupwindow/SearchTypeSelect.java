/*
 * Small dropdown popup, a third of w wide and a quarter of h tall, offering two search options:
 * POI and user. Both are public TextView fields, so callers can attach their own handlers to them.
 * The showAsDropDown overrides only pass through to the superclass.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenbeno.lvka.R;

public class SearchTypeSelect extends BasePopUpWindow{

    public TextView search_poi;
    public TextView search_user;


    public SearchTypeSelect(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_search_select;
    }



    @Override
    public void initView(View view) {
        search_poi = (TextView) view.findViewById(R.id.search_poi);
        search_user = (TextView) view.findViewById(R.id.search_user);
        // Starts with search_poi marked by a light grey background, while search_user keeps the
        // background from its layout.
        search_poi.setBackgroundColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public int setH() {
        return h/4;
    }

    @Override
    public int setW() {
        return w/3;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

}
