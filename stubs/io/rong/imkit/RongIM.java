// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * IMKit 入口：初始化、连接、监听器、用户/群信息缓存和打开会话界面。
 * 会话界面走应用自己的 rong:// URI（manifest 里由 ChatActivity 和 ConversationListActivity 接收）：
 * rong://&lt;包名&gt;/conversation/&lt;类型小写名&gt;?targetId=..&amp;title=.. 和 rong://&lt;包名&gt;/conversationlist。
 */
public class RongIM {

    private static RongIM instance;
    private static Context initContext;

    private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<>();
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;
    private ConversationBehaviorListener conversationBehaviorListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private RongIMClient.OnReceivePushMessageListener onReceivePushMessageListener;
    private OnSendMessageListener sendMessageListener;
    private OnReceiveUnreadCountChangedListener unreadListener;
    private Conversation.ConversationType[] unreadTypes;
    private int lastUnreadCount = -1;
    private boolean messageAttachedUserInfo;

    /** 未读数有变化时回调 OnReceiveUnreadCountChangedListener.onMessageIncreased(所关注类型的未读总数)。 */
    private final Runnable unreadObserver = new Runnable() {
        @Override
        public void run() {
            OnReceiveUnreadCountChangedListener l = unreadListener;
            if (l == null) {
                return;
            }
            int count = RongIMClient.getInstance().getUnreadCount(unreadTypes);
            if (count != lastUnreadCount) {
                lastUnreadCount = count;
                l.onMessageIncreased(count);
            }
        }
    };

    private RongIM() {
    }

    /** 记下 Context。同一个 Context 重复调用无影响；换了 Context（新的应用实例）时 IM 从空开始。 */
    public static synchronized void init(Context context) {
        if (context == initContext && instance != null) {
            return;
        }
        initContext = context;
        RongContext.init(context);
        RongIMClient.init(context);
        instance = new RongIM();
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    /** token 到用户 id 的规则见 RongIMClient：取第一个 ':' 之前的文字。成功时在主线程回调 onSuccess(userId)。 */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    // ---------------------------------------------------------------- 静态设置

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongIM im = getInstance();
        im.userInfoProvider = provider;
        im.cacheUserInfo = isCacheUserInfo;
        RongIMClient.getInstance().notifyChanged();
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongIM im = getInstance();
        im.groupInfoProvider = provider;
        im.cacheGroupInfo = isCacheGroupInfo;
        RongIMClient.getInstance().notifyChanged();
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        getInstance().conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        getInstance().conversationListBehaviorListener = listener;
    }

    /** 只保存：本进程内的 IM 没有推送通道，不会产生推送消息。 */
    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        getInstance().onReceivePushMessageListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    /** 会话界面输入栏的扩展按钮（替身的 ConversationFragment 为每个 provider 显示一个按钮）。 */
    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
        getInstance().extendProviders.put(type, providers);
    }

    // ---------------------------------------------------------------- 实例方法

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** 只保留最后设置的一个监听；设置后会先报告一次当前未读数。 */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = types;
        lastUnreadCount = -1;
        RongIMClient client = RongIMClient.getInstance();
        client.addObserver(unreadObserver);
        client.notifyChanged();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (userCache) {
            userCache.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.getInstance().notifyChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        synchronized (groupCache) {
            groupCache.put(group.getId(), group);
        }
        RongIMClient.getInstance().notifyChanged();
    }

    /** 当前用户的信息，同时放进用户信息缓存。 */
    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    /**
     * 只记下开关：这个 IM 在同一进程里，发送方名字都从同一份用户信息缓存取，消息无需另带用户信息。
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /**
     * Here logout does the same as disconnect, since this stub has no push channel; in the
     * RongCloud SDK, logout also stops push messages, while disconnect keeps receiving them.
     */
    public void logout() {
        RongIMClient.getInstance().disconnect();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public RongIMClientWrapper getRongIMClient() {
        return clientWrapper;
    }

    // ---------------------------------------------------------------- 打开界面

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    /** 发出 ACTION_VIEW rong://&lt;包名&gt;/conversation/&lt;类型小写名&gt;?targetId=..&amp;title=..。 */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title) {
        Uri.Builder b = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase(Locale.US));
        if (targetId != null) {
            b.appendQueryParameter("targetId", targetId);
        }
        if (title != null) {
            b.appendQueryParameter("title", title);
        }
        start(context, b.build());
    }

    /** 发出 ACTION_VIEW rong://&lt;包名&gt;/conversationlist。 */
    public void startConversationList(Context context) {
        start(context, Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversationlist").build());
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- 替身界面用

    /**
     * 由当前用户发出一条消息（替身的会话界面和输入扩展用）：先经 OnSendMessageListener.onSend
     * （返回 null 则不发），存入会话，再在主线程回调 onSent(message, null)。返回存入的消息或 null。
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message(type, targetId, RongIMClient.getInstance().getCurrentUserId(), content);
        final OnSendMessageListener l = sendMessageListener;
        if (l != null) {
            message = l.onSend(message);
            if (message == null) {
                return null;
            }
        }
        final Message sent = RongIMClient.getInstance().sendMessage(message);
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onSent(sent, null);
                }
            });
        }
        return sent;
    }

    /** 用户信息：先查缓存，没有再问 UserInfoProvider（要求缓存时存下结果）。都没有时为 null。 */
    public UserInfo findUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (userCache) {
            UserInfo cached = userCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfoProvider p = userInfoProvider;
        UserInfo info = p == null ? null : p.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            synchronized (userCache) {
                userCache.put(userId, info);
            }
        }
        return info;
    }

    /** 群信息：先查缓存，没有再问 GroupInfoProvider（要求缓存时存下结果）。都没有时为 null。 */
    public Group findGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        synchronized (groupCache) {
            Group cached = groupCache.get(groupId);
            if (cached != null) {
                return cached;
            }
        }
        GroupInfoProvider p = groupInfoProvider;
        Group group = p == null ? null : p.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) {
            synchronized (groupCache) {
                groupCache.put(groupId, group);
            }
        }
        return group;
    }

    public InputProvider.ExtendProvider[] getExtendProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] p = extendProviders.get(type);
        return p == null ? new InputProvider.ExtendProvider[0] : p;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    // ---------------------------------------------------------------- 嵌套类型

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnSendMessageListener {
        /** 返回要发送的消息；返回 null 时不发送。 */
        Message onSend(Message message);

        /** 发送失败时 message.getSentStatus() 为 FAILED；这个替身不给出失败原因（errorCode 为 null）。 */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type,
                                                String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public enum SentMessageErrorCode {
        NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
    }
}
