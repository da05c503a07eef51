// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记下日志后交给构造时的默认处理器（没有则只打印）。
 */
public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public RongExceptionHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("RongExceptionHandler", "uncaught exception in " + thread.getName()
                + (context != null ? " (" + context.getPackageName() + ")" : ""), ex);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }
}
