// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

/**
 * 会话界面输入栏的扩展。子类继承 {@link ExtendProvider}，实现图标、标题和点击三个方法；
 * 需要结果的可调用 startActivityForResult 并覆写 onActivityResult，
 * 用 getCurrentConversation() 得知当前会话（例如用 RongIM.getInstance().sendMessage 发出图片）。
 */
public abstract class InputProvider {
    private final RongContext context;
    private Fragment host;
    private int hostIndex;
    private Conversation currentConversation;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /** 按钮所在会话界面的会话；尚未在界面上点过时为 null。 */
    public Conversation getCurrentConversation() {
        return currentConversation;
    }

    /** 经会话界面的 Fragment 启动，结果回到本对象的 onActivityResult（requestCode 取 0..255）。 */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (host != null) {
            host.startActivityForResult(intent, (hostIndex << 8) | (requestCode & 0xff));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 替身的 ConversationFragment 在调用 onPluginClick 之前设置：所在界面、按钮序号、当前会话。 */
    public void attach(Fragment host, int index, Conversation conversation) {
        this.host = host;
        this.hostIndex = index;
        this.currentConversation = conversation;
    }

    /** 输入栏“+”区域里的一个按钮。 */
    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
