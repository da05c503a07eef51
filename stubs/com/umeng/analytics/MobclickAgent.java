// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common). The served AAR's classes
// carry no stack map frames (they target Android's dex, not a JVM), so the JVM refuses to load
// them under Robolectric. An analytics service is not rebuilt: these calls record nothing and
// send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }
}
