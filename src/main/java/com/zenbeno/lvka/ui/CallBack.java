/*
 * Callback that hands a clicked view and its ItemMessage to a listener.
 */
package com.zenbeno.lvka.ui;

import android.view.View;

import com.zenbeno.lvka.entity.ItemMessage;

/**
 * 点击回调
 */

public interface CallBack {
    void click(View v, ItemMessage item);
}
