/*
 * A row that shows an icon and a text taken from a HotAddress. Its views are looked up while the
 * base constructor inflates the layout, and initData fills them only once an address has been set.
 */
package com.zenbeno.lvka.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotAddress;

/**
 * Poi附近的景点联动的item项
 */

public class PoiAtItem extends BaseView {

    private ImageView img;
    private TextView textView;
    private HotAddress hotAddress;

    public HotAddress getHotAddress() {
        return hotAddress;
    }

    public void setHotAddress(HotAddress hotAddress) {
        this.hotAddress = hotAddress;
    }

    public PoiAtItem(Context context) {
        super(context);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so layout attributes on the root are not applied until a
        // container adds this view.
        View view = inflater.inflate(R.layout.layout_pop_show_poi_item, null);
        img = (ImageView) view.findViewById(R.id.attribute_icon);
        textView = (TextView) view.findViewById(R.id.attribute_text);
        return view;
    }

    @Override
    public void initData() {
        // With no address set, initData leaves the row as the layout shows it.
        if (hotAddress != null){
            img.setImageResource(hotAddress.getImg());
            textView.setText(hotAddress.getDesc());
        }
    }
}
