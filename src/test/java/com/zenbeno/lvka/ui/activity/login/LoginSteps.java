package com.zenbeno.lvka.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LkServer;

/** Steps the login screens' tests share: the way from the app's start, the picture code, the SMS. */
final class LoginSteps {
    private LoginSteps() {
    }

    /** A user the server knows (not signed in on the device). */
    static JSONObject user(LkServer server, String phone, String password) {
        JSONObject user = new JSONObject();
        user.put("username", phone);
        user.put("phone", phone);
        user.put("password", password);
        user.put("nickname", "旅人" + phone.substring(7));
        return server.store.insert("User", user);
    }

    /** The app's start without a saved user: LoadingActivity opens the login screen. */
    static LoginSignButtonActivity loginScreen() {
        return Screens.launch(next(Robolectric.buildActivity(LoadingActivity.class).setup().get()));
    }

    /** The next screen the activity starts (waiting for the server's answer). */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertStarts(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), next(from).getComponent().getClassName());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the picture code the open dialog shows and confirms it, so the SMS stand-in sends a
     * code; returns that code as the person reads it from the notification.
     */
    static String smsCode() {
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvYan) != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_message)).setText(((TextView) captcha.findViewById(R.id.tvYan)).getText());
        captcha.findViewById(R.id.middle_btn).performClick();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification sms = shadowOf(nm).getAllNotifications().get(0);
        return sms.extras.getCharSequence(Notification.EXTRA_TEXT).toString().replace("验证码：", "");
    }
}
