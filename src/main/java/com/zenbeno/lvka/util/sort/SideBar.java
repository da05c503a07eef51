/*
 * Adds nothing to the base index bar; its three constructors pass straight through, so layouts can
 * inflate the bar under this package's name.
 */
package com.zenbeno.lvka.util.sort;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A-Z 字母索引条，即 util.sharesdk.SideBar（AreaCodeActivitty、CitySelectorActivityOld 从这个包引用）。
 */
public class SideBar extends com.zenbeno.lvka.util.sharesdk.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
