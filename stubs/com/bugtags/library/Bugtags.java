// Stand-in for Bugtags (com.bugtags.library, a crash and bug reporting service), which no
// registry serves: a plain stand-in written from the app's calls. Nothing is recorded or sent.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public final class Bugtags {

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
