/*
 * POI introduction popup: a title and detail text over a shade View added to the host Activity,
 * centered on its decor view. Callers set the texts with setTitle and setInduction after the views
 * exist, then call show, which toggles. Tapping the root layout or the close icon dismisses, and
 * the dismiss listener removes the shade.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;

/**
 * POI 简介弹出框
 *
 */
public class PopPoiIntroduction extends BasePopUpWindow {

    private ImageView close;
    private TextView poi_title;
    private TextView poi_detail_text;
    private RelativeLayout rl_parent;

    public PopPoiIntroduction(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_poi_introduction;
    }

    @Override
    public int setW() {
        return w;
    }

    @Override
    public int setH() {
        return h;
    }

    @Override
    public void initView(View contentView) {
        rl_parent = (RelativeLayout) contentView.findViewById(R.id.rl_parent);
        close = (ImageView) contentView.findViewById(R.id.close);
        poi_title = (TextView) contentView.findViewById(R.id.poi_title);
        poi_detail_text = (TextView) contentView.findViewById(R.id.poi_detail_text);
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    //设置标题
    public void setTitle(String str) {
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // passing null to setText.
        poi_title.setText("" + str);

    }

    //设置备注
    public void setInduction(String str) {
        // Same null handling as setTitle: a null argument shows "null".
        poi_detail_text.setText("" + str);
    }


    @Override
    public void show() {
        final View mengCeng;
        if (!isShowing()) {
            mengCeng = new View(context);
            // Needs an Activity context; the shade goes into the content area before the popup is
            // shown.
            mengCeng.setBackgroundColor(0xE31D1C1C);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            // Runs the listener from the opening show call, which removes that call's shade,
            // before the listener is replaced below.
            dismiss();
            mengCeng = null;
        }
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
            }
        });

    }
}
