/*
 * Dismissable message popup as large as w by h, with a text, an icon and a close button. While it
 * is showing, a full-screen tinted overlay is added to the activity's content. Tapping the close
 * icon or the parent layout closes it. On dismiss, the listener set in show removes the overlay
 * again.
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
 * 通用弹窗
 */

public class PopToastCommon extends BasePopUpWindow {


    private ImageView close;
    private TextView toast_content;
    private ImageView toast_icon;
    private RelativeLayout rl_parent;

    public PopToastCommon(Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.pop_toast_common;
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
    public void initView(View view) {
        close = (ImageView) view.findViewById(R.id.close);
        toast_content = (TextView) view.findViewById(R.id.toast_content);
        toast_icon = (ImageView) view.findViewById(R.id.toast_icon);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Ignores null or empty text, so the text already shown stays. toast_content is assigned in
     * initView, so this only works after that has run.
     */
    public void setText(String str){
        if(str!=null&& !str.equals("")){
            toast_content.setText(str);
        }
    }

    public void setIcon(int id){
        toast_icon.setImageResource(id);
    }


    @Override
    public void show() {
        // The overlay is created only when the popup is being opened, not when show closes it.
        View mengCeng = null;
        if (!isShowing()){
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xe31d1c1c);
            ((Activity) context).getWindow().addContentView(mengCeng,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }else{
            dismiss();
        }
        // The anonymous listener below needs a final copy, because mengCeng is assigned more than
        // once.
        final View finalMengCeng = mengCeng;
        // Each call replaces the dismiss listener, so it always refers to the overlay made by this
        // call.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup)finalMengCeng.getParent()).removeView(finalMengCeng);
            }
        });
    }


}
