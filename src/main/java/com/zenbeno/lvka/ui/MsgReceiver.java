/*
 * Receives the result broadcast sent by VideoUploadService. Extra value 0 means the sign-in
 * succeeded; any other value means it failed, and the broadcast's message is shown as a toast. On
 * success, and only when Constants.POI_TYPE_CREATE_OR_SIGN equals POI_CREATE_ADDRESS, it dims the
 * screen with a full-window overlay view and shows PopShowCheckTip. The overlay is removed again
 * when the popup is dismissed.
 */
package com.zenbeno.lvka.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowCheckTip;

/**
 * 接收广播，如果听签到成功，接口返回无异常提示用户签到成功
 */

public class MsgReceiver extends BroadcastReceiver {

    private String msg = "签到失败!";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) return;
        // A missing extra defaults to 0, so an intent without it is treated as success.
        int tag = intent.getIntExtra("VideoUploadService", 0);
        if (tag == 0) {//签到成功
            if (Constants.POI_TYPE_CREATE_OR_SIGN == Constants.POI_CREATE_ADDRESS) {
                // The overlay is added to the activity's window, so context must be an Activity or
                // the cast throws.
                final View mengCeng = new View(context);
                mengCeng.setBackgroundColor(0xe31d1c1c);
                ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                //签到成功得分
                PopShowCheckTip showCheckTip = new PopShowCheckTip(context);
                showCheckTip.show();
                // Dismissing the popup removes the overlay from its parent, so the dimmed layer
                // does not outlive the popup.
                showCheckTip.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
                    }
                });
            }
        } else {//签到失败
            // VideoUploadService fills this extra with either the server's message or a fixed
            // network-error text.
            msg = intent.getStringExtra("msg");
            PromptManager.showToast(context, msg);
        }
    }
}
