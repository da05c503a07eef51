/*
 * Full-screen popup for the pop_like_like_opened_vip layout. It exposes a rounded user image, a
 * title text and two buttons as public fields, so callers can fill them and attach handlers. The
 * close icon and the root layout only dismiss it. show adds an overlay and centres the popup, or
 * dismisses it when it is already showing. The dismiss listener removes the overlay again.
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
import com.makeramen.RoundedImageView;

public class LikeLikeOpenedVip extends BasePopUpWindow {

    /**
     * These public views are assigned in initView, which runs inside the base constructor, so they
     * are ready once construction ends if the layout has the ids.
     */
    public RoundedImageView like_user_img;
    public TextView like_user_head;
    /**
     * No click handling is set for these two buttons in this class.
     */
    public Button btn_left, btn_right;
    private ImageView close;
    private RelativeLayout rl_parent;

    public LikeLikeOpenedVip(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_like_like_opened_vip;
    }

    /**
     * Uses the full screen width and height read in the base constructor.
     */
    public int setW() {
        return w;
    }

    public int setH() {
        return h;
    }

    @Override
    public void initView(View view) {
        close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        like_user_img = (RoundedImageView) view.findViewById(R.id.like_user_img);
        like_user_head = (TextView) view.findViewById(R.id.like_user_head);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_right = (Button) view.findViewById(R.id.btn_right);
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        // A tap on the root that no child handles closes the popup.
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示PopUpWindow
     */
    public void show() {
        View mengCeng = null;
        // The overlay goes onto the activity window before the popup, so it sits beneath it.
        if (!isShowing()) {
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xe31d1c1c);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            // This dismiss triggers the listener from the earlier call, which removes that call's
            // overlay.
            this.dismiss();
        }
        final View finalMengCeng = mengCeng;
        // A new listener replaces the old one on each call, holding only this call's overlay.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                ((ViewGroup) finalMengCeng.getParent()).removeView(finalMengCeng);
            }
        });
    }

}
