/*
 * Builds a popup in code, with a title, a remaining-count line, a large count number, a member
 * note and cancel and confirm buttons. initView swaps the view from getLayout for the one that
 * buildContent makes. Callers then use the public text and button fields to set the count and
 * handle the confirm click. show works as a toggle: it either shows the popup centred over a
 * translucent layer added to the Activity's content, or dismisses it, and the dismiss listener
 * removes that layer.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 补点亮提示：标题、剩余次数说明、次数、会员说明，以及“取消”“补点亮”两个按钮。
 * 文字和按钮是公开的，由调用方填写次数并设置“补点亮”的点击；“取消”只关闭弹窗。
 * 没有对应的布局文件，内容在代码中构建。
 */
public class CanLightPopWin extends BasePopUpWindow {

    /**
     * Public so the caller can change texts and add click handling; they are assigned in
     * buildContent and stay null before it runs.
     */
    public TextView tv_text;
    public TextView tv_text_count_desc;
    public TextView tv_text_count;
    public TextView tv_vip;
    public Button btn_confirm;
    public Button btn_cancle;

    /**
     * @param fullScreen true 时弹窗铺满屏幕，false 时宽为屏幕的 85%、高度随内容
     */
    public CanLightPopWin(Context context, boolean fullScreen) {
        super(context);
        if (fullScreen) {
            // With fullScreen the popup takes the full w by h size; otherwise only what the base
            // class sets up applies.
            setWidth(w);
            setHeight(h);
        }
    }

    /**
     * 基类要求一个布局；这里的内容在 initView 中用代码构建并替换掉它
     */
    @Override
    public int getLayout() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int setW() {
        // Example: with w = 1080 this returns 918.
        return (int) (w * 0.85);
    }

    @Override
    public void initView(View view) {
        // 基类在 initView 之后才 setContentView(mContentView)，所以在这里换成代码构建的内容
        mContentView = buildContent();
    }

    private View buildContent() {
        // Pixel sizes below are dp values times density; at density 3, padding is 60 px, the
        // corner radius 24 px and each text top margin 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        tv_text = createText("尊敬的会员", 18, Color.BLACK);
        tv_text_count_desc = createText("您本月还可以补点亮的次数", 14, 0xFF666666);
        // Starts at "0"; the caller writes the real count into tv_text_count.
        tv_text_count = createText("0", 30, 0xFFFFD301);
        tv_vip = createText("补点亮可点亮一个您去过但还未点亮的城市", 12, 0xFF999999);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (8 * density);
        // Each child gets its own copy of textParams, so changing one child's params later does
        // not move the others.
        root.addView(tv_text, new LinearLayout.LayoutParams(textParams));
        root.addView(tv_text_count_desc, new LinearLayout.LayoutParams(textParams));
        root.addView(tv_text_count, new LinearLayout.LayoutParams(textParams));
        root.addView(tv_vip, new LinearLayout.LayoutParams(textParams));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btn_cancle = new Button(context);
        btn_cancle.setText("取消");
        btn_confirm = new Button(context);
        btn_confirm.setText("补点亮");
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(btn_cancle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btn_confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = (int) (16 * density);
        root.addView(buttons, buttonsParams);

        // Only cancel gets a listener here; confirm does nothing until the caller sets one.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    private TextView createText(String text, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 显示PopUpWindow：背后加一层半透明遮罩，关闭时移除；正在显示时再调用则关闭
     */
    @Override
    public void show() {
        // Stays null when the popup is already showing, so the listener set below then has no
        // layer to remove.
        View mengCeng = null;
        if (!isShowing()) {
            mengCeng = new View(context);
            // The colour has alpha 0x99, so content shows through; the cast below requires context
            // to be an Activity, or it throws ClassCastException.
            mengCeng.setBackgroundColor(0x991d1c1c);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
        final View finalMengCeng = mengCeng;
        // Replaced on every call; in the dismiss branch the dismiss above has already run the
        // listener from the previous show, which removed that call's layer.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (finalMengCeng != null && finalMengCeng.getParent() != null) {
                    ((ViewGroup) finalMengCeng.getParent()).removeView(finalMengCeng);
                }
            }
        });
    }
}
