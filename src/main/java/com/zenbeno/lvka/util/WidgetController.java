/*
 * Moves a view inside its parent by rewriting its left and top margins and reapplying its layout
 * params.
 */
package com.zenbeno.lvka.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 控件位置控制
 */
public class WidgetController {

    /**
     * 把 view 放到父布局中 (x, y) 的位置（左边距 x、上边距 y，像素），宽高不变。
     */
    public static void setLayout(View view, int x, int y) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams margin;
        // Existing margin params are edited in place. Other params are copied so width and height
        // are kept, and a view with no params gets WRAP_CONTENT for both.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            margin = (ViewGroup.MarginLayoutParams) lp;
        } else if (lp != null) {
            margin = new ViewGroup.MarginLayoutParams(lp);
        } else {
            margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        margin.leftMargin = x;
        margin.topMargin = y;
        // Margins only move the view in parents whose layout honours them.
        view.setLayoutParams(margin);
    }
}
