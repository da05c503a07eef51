/*
 * Shows a centered tip with an icon, a message, a close icon and a confirm button over a shade
 * View added to the host Activity's content. Callers set content with setText and setIcon, then
 * call show, which toggles: a second call while visible dismisses. The close icon, the root layout
 * and the confirm button all dismiss, and the dismiss listener removes the shade.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;

/**
 * 公共的提示框
 *
 */
public class PopCommonTip extends BasePopUpWindow {

    private ImageView close, toast_icon;
    private TextView toast_content;
    private RelativeLayout rl_parent;
    private Button btn_confirm;

    public PopCommonTip(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_common_tip;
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
        close = (ImageView) contentView.findViewById(R.id.close);
        toast_content = (TextView) contentView.findViewById(R.id.toast_content);
        toast_icon = (ImageView) contentView.findViewById(R.id.toast_icon);
        btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_parent = (RelativeLayout) contentView.findViewById(R.id.rl_parent);
        rl_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Lets callers add behaviour to the confirm button; a new click listener replaces the one set
     * in initView, so it must call dismiss itself if the tip should close.
     */
    public Button getOk() {
        return btn_confirm;
    }

    /**
     * Null or empty text is ignored, leaving the text already shown.
     */
    public void setText(String str) {
        if (str != null && !str.equals("")) {
            toast_content.setText(str);

        }

    }

    public void setIcon(int id) {
        toast_icon.setImageResource(id);
    }

    @Override
    public void show() {
        final View mengCeng;
        // The shade is added to the Activity's content before the popup is shown; the context must
        // be an Activity or the cast throws.
        if (!isShowing()) {
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xE31D1C1C);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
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
