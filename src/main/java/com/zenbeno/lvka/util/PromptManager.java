package com.zenbeno.lvka.util;

import android.content.Context;

/**
 * 提示管理：短时 Toast 提示，交给 Toasts 显示。
 */
public class PromptManager {

    /**
     * 显示短时提示。需在有 Looper 的线程（通常是主线程）调用。
     */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toasts.makeText(context, msg);
    }
}
