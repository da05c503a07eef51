/*
 * Centered tip telling the user a tribe resolution was submitted, with its closing word
 * highlighted. It is sized to 85% of the base width and half the base height. Its close icon
 * dismisses the popup and also finishes the host Activity. show toggles.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;

/**
 * 用于显示提示信息的popwindow
 */
public class PopShowCheckTip extends BasePopUpWindow {

    private ImageView cancel;
    private TextView textView;

    public PopShowCheckTip(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_show_check_tip;
    }

    @Override
    public int setH() {
        // E.g. h = 1920 gives 960 pixels tall, and w = 1080 gives (int) 918.0 = 918 wide.
        return (int) (h * 0.5);
    }

    @Override
    public int setW() {
        return (int) (w * 0.85);
    }

    @Override
    public void initView(View contentView) {
        String str = "已提交部落决议,只有部落的公民感兴趣的地点,才能成为领地";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFD600"));
        // i is where the final word 领地 starts; black covers [0, i) and yellow covers the two
        // characters [i, i + 2), which end the string, so every character is coloured.
        int i = str.lastIndexOf("领地");
        cancel = (ImageView) contentView.findViewById(R.id.pop_cancel);
        textView = (TextView) contentView.findViewById(R.id.tetview);
        builder.setSpan(blackSpan, 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(yellowSpan, i, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also finishes the Activity that hosts the popup; the context must be an
                // Activity for that cast.
                dismiss();
                if (context != null) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    public void show() {
        if (!isShowing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }
}
