// Shared helper of the SDK stand-ins in stubs/ (kjframe, afinal, ShareSDK, SMSSDK, the image
// display): it is no vendor's class. A small pool of daemon threads for network and disk work,
// and delivery of callbacks on the main looper, as the stood-in SDKs deliver theirs.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Worker {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "standin-worker");
        t.setDaemon(true);
        return t;
    });

    private static Handler main;

    private Worker() {
    }

    /** Runs the task on a worker thread. */
    public static void run(Runnable task) {
        POOL.execute(task);
    }

    /** Queues the task on the main looper. */
    public static void post(Runnable task) {
        mainHandler().post(task);
    }

    /** Runs the task now when called on the main thread, otherwise queues it there. */
    public static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    private static synchronized Handler mainHandler() {
        // The main looper may be replaced (e.g. between Robolectric tests), so the handler follows it.
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }
}
