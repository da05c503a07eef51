/*
 * Builds AlertDialogs in the given Activity and shows each one at once. The single-button alerts
 * use the positive button. The confirm dialogs put the left label on the neutral button and the
 * right label on the negative one. Only createAlertDialogResult returns the dialog, so only its
 * caller can dismiss it later.
 */
package com.zenbeno.lvka.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class UIUtils{

    /**
     * 提示对话框
     */
    public static void createAlertDialog(Activity context, String title, String msg, String btn) {
        // With no caller listener, the button only dismisses the alert.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * 提示对话框
     */
    public static void createAlertDialog(Activity context, String title, String msg, String btn, DialogInterface.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(btn, listener).create();
        dialog.show();
    }

    /**
     * 提示对话框
     */
    public static Dialog createAlertDialogResult(Activity context, String title, String msg, String btn, DialogInterface.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(btn, listener).create();
        dialog.show();
        return dialog;
    }

    /**
     * 确认对话框
     */
    public static void createConfirmDialog(Activity context, String title, String msg, String btnLeft, DialogInterface.OnClickListener listenerLeft, String btnRight, DialogInterface.OnClickListener listenerRight, boolean cancelable) {
        // There is no positive button; the two choices are neutral on the left and negative on the
        // right.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setNeutralButton(btnLeft, listenerLeft).setNegativeButton(btnRight, listenerRight).create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * 确认对话框
     */
    public static void createOutsideConfirmDialog(Activity context, String title, String msg, String btnLeft, DialogInterface.OnClickListener listenerLeft, String btnRight, DialogInterface.OnClickListener listenerRight, boolean cancelable) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setNeutralButton(btnLeft, listenerLeft).setNegativeButton(btnRight, listenerRight).create();
        dialog.setCancelable(cancelable);
        // Whatever cancelable is, a touch outside the dialog never closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 确认对话框
     */
    public static void createConfirmDialog(Activity context, String title, String msg, String btnLeft, DialogInterface.OnClickListener listenerLeft, String btnRight, DialogInterface.OnClickListener listenerRight) {
        // Defaults to cancelable, so Back closes the dialog without calling either listener.
        createConfirmDialog(context, title, msg, btnLeft, listenerLeft, btnRight, listenerRight, true);
    }
}
