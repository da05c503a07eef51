// Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves: a plain
// stand-in written from the app's calls. There is no push service here: the lifecycle calls do
// nothing, and setting an alias or tags succeeds at once (code 0) on the main looper.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

import standin.Worker;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback != null) {
            Worker.post(() -> callback.gotResult(0, alias, tags));
        }
    }
}
