// Stand-in for SMSSDK (cn.smssdk, MobTech's SMS verification service), which no registry serves:
// own code written from the app's calls. No SMS is sent: getVerificationCode makes a random
// 4-digit code for the phone and shows it to the user as an Android notification
// ("验证码：1234"); the server replacement checks it with checkCode. Events reach the registered
// handlers on the main looper. No caller compares the EVENT_/RESULT_ values.
package cn.smssdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Worker;

public final class SMSSDK {

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = 1;

    private static final String CHANNEL_ID = "smssdk_standin";
    /**
     * Codes are kept in the JVM's system properties rather than a field, so the server
     * replacement sees them even when it runs under another class loader than the app
     * (Robolectric loads the app in its own).
     */
    private static final String CODE_KEY = "standin.smssdk.code.";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static Context appContext;

    private SMSSDK() {
    }

    public static void initSDK(Context context, String appKey, String appSecret, boolean readContacts) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    /** Answers with one country, China (zone 86). */
    public static void getSupportedCountries() {
        ArrayList<HashMap<String, Object>> countries = new ArrayList<>();
        HashMap<String, Object> china = new HashMap<>();
        china.put("zone", "86");
        countries.add(china);
        fire(EVENT_GET_SUPPORTED_COUNTRIES, countries);
    }

    public static void getVerificationCode(String country, String phone, OnSendMessageHandler listener) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        System.setProperty(CODE_KEY + normalise(phone), code);
        notifyCode(code);
        fire(EVENT_GET_VERIFICATION_CODE, null);
    }

    /**
     * For the server replacement (stubs/server), not called by the app: whether code is the last
     * one sent to phone (whitespace in the number is ignored). Deliberately tiny.
     */
    public static boolean checkCode(String phone, String code) {
        String sent = System.getProperty(CODE_KEY + normalise(phone));
        return sent != null && code != null && sent.equals(code.trim());
    }

    private static String normalise(String phone) {
        return phone == null ? "" : phone.replaceAll("\\s", "");
    }

    private static void fire(final int event, final Object data) {
        Worker.post(() -> {
            for (EventHandler h : HANDLERS) {
                h.afterEvent(event, RESULT_COMPLETE, data);
            }
        });
    }

    private static void notifyCode(String code) {
        Context context = appContext;
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "短信验证码",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_action_email)
                .setContentTitle("短信验证码")
                .setContentText("验证码：" + code)
                .setAutoCancel(true);
        nm.notify(CHANNEL_ID.hashCode(), builder.build());
    }
}
