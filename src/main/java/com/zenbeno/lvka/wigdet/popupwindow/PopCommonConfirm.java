/*
 * Full-screen confirm dialog with a message, an icon and several buttons. The confirm button runs
 * the optional CommonClick callback and then dismisses. The close icon, btn_confirm, cancel and
 * the root layout only dismiss. setText and setIcon change the message and icon after
 * construction. show adds an overlay and centres the popup, or dismisses it if already showing,
 * and the dismiss listener removes the overlay.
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

public class PopCommonConfirm extends BasePopUpWindow {

    private ImageView close;
    private TextView toast_content;
    private ImageView toast_icon;
    private Button btn_confirm;
    private RelativeLayout rl_parent;
    private Button common_cancel, common_confirm;
    /**
     * Stays null with the one-argument constructor; confirm then only dismisses.
     */
    private CommonClick commonClick;

    public PopCommonConfirm(Context context) {
        super(context);
    }

    public PopCommonConfirm(Context context, CommonClick commonClick) {
        super(context);
        // Assigned after the base constructor has already run initView, so the confirm listener
        // reads this field at click time, not when it is set.
        this.commonClick = commonClick;//点击监听
    }

    @Override
    public int getLayout() {
        return R.layout.pop_common_confirm;
    }

    /**
     * Full screen sizes replace the base default of two-thirds width and wrap-content height.
     */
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
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        common_cancel = (Button) view.findViewById(R.id.cancel);
        // The ids are cancel and confirm, separate from btn_confirm above, which only dismisses.
        common_confirm = (Button) view.findViewById(R.id.confirm);
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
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
        common_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        common_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it still sees the popup open; both branches
                // dismiss.
                if (commonClick != null) {
                    commonClick.onConfirmClick();
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setText(String str) {
        // A null or empty string leaves the text from the layout unchanged.
        if (str != null) {
            if (!str.equals("")) {
                toast_content.setText(str);
            }
        }
    }

    public void setIcon(int id) {
        // Takes a drawable resource id and replaces the icon from the layout.
        toast_icon.setImageResource(id);
    }

    /**
     * 显示PopUpWindow
     */
    public void show() {
        View mengCeng = null;
        // The overlay is added to the activity content first, so the centred popup shows above it.
        if (!isShowing()) {
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xe31d1c1c);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            // Dismissing here fires the listener that the previous show call installed.
            this.dismiss();
        }
        final View finalMengCeng = mengCeng;
        // Replaced on every call, so it always holds the overlay made by the latest call.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup) finalMengCeng.getParent()).removeView(finalMengCeng);
            }
        });
    }

    /**
     * Implemented by callers that need to act when confirm is pressed; the popup dismisses itself
     * afterwards.
     */
    public interface CommonClick {
        /**
         * 确定键的点击事件
         */
        void onConfirmClick();
    }

}
