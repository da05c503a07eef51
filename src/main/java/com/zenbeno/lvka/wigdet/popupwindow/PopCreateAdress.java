/*
 * Bottom sheet for editing a travel address: a full-width popup one third of the base height with
 * an address row, an attribute row and a complete button. Those views are public, so the caller
 * wires their clicks and reads or fills the text once the view has been set up. Only the cancel
 * icon is handled here, and it just dismisses. show toggles between showing and dismissing.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;

/**
 * 编辑旅行地址时弹出的框
 */
public class PopCreateAdress extends BasePopUpWindow {
    public RelativeLayout pop_address_create;
    public RelativeLayout pop_attribute_select;
    public Button pop_complete;
    public TextView address;
    public TextView attribute;

    private ImageView pop_cancel;

    public PopCreateAdress(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_pop_create_address;
    }

    @Override
    public void initView(View contentView) {
        pop_address_create = (RelativeLayout) findViewById(R.id.pop_address_create);
        pop_attribute_select = (RelativeLayout) findViewById(R.id.pop_attribute_select);
        pop_complete = (Button) findViewById(R.id.pop_complete);
        address = (TextView) findViewById(R.id.address);
        attribute = (TextView) findViewById(R.id.attribute);
        pop_cancel = (ImageView) findViewById(R.id.pop_cancel);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public int setW() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int setH() {
        // A third of the base class's h, e.g. h = 1920 gives a 640-pixel-tall sheet.
        return h / 3;
    }

    @Override
    public void show() {
        // Needs an Activity context for the decor view cast.
        if (!isShowing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }
}
