// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** 包着 RongIM.init 传入的 Context（取其 Application Context）；init 之前 getInstance() 为 null。 */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new RongContext(app != null ? app : context);
    }

    public static RongContext getInstance() {
        return instance;
    }
}
