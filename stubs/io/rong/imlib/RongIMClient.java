// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 本进程内的 IM 客户端：会话和消息都存在内存里（每个登录用户一份，像本地数据库），
 * 没有网络。所有回调都投递到主线程。
 *
 * <p>token 与用户 id：connect 接受任何非空 token，当前用户 id 取 token 中第一个 ':' 之前的文字，
 * 没有 ':' 时就是整个 token（服务端替身下发的 token 写成 "userid" 或 "userid:随机串" 即可）。
 *
 * <p>收消息：没有服务器推送，别处（测试、服务端替身）调用 {@link #receive} 把一条消息交给当前用户。
 */
public class RongIMClient {

    private static RongIMClient instance;
    private static Context initContext;

    /** 一个用户的本地数据：会话（按 类型:目标id）、全部消息（按 id 递增）、免打扰设置。 */
    private static final class Box {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    }

    private final Map<String, Box> boxes = new HashMap<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private String currentUserId;
    private boolean connected;
    private int nextMessageId = 1;
    private String openedKey;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener onReceiveMessageListener;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /** 由 RongIM.init 调用。换了一个 Context（即新的进程/应用实例）时从空的存储重新开始。 */
    public static synchronized void init(Context context) {
        if (context != initContext) {
            initContext = context;
            instance = new RongIMClient();
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        getInstance().connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().onReceiveMessageListener = listener;
    }

    // ---------------------------------------------------------------- 连接

    /** 取 token 中 ':' 之前的部分作为用户 id；空 token 回调 onError(PARAMETER_ERROR)。 */
    public void connect(String token, final ConnectCallback callback) {
        if (token == null || token.trim().length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                }
            });
            return;
        }
        String t = token.trim();
        int sep = t.indexOf(':');
        final String userId = sep >= 0 ? t.substring(0, sep) : t;
        synchronized (this) {
            currentUserId = userId;
            connected = true;
        }
        // Both statuses are posted at once, with no server round trip, and any non-blank token
        // succeeds; the SDK reports CONNECTED only after its network connection is established.
        reportStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        reportStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }
        });
        notifyChanged();
    }

    /** 断开连接；本地数据保留，再次 connect 同一用户时还在。 */
    public void disconnect() {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        reportStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** 当前连接的用户 id，未连接过时为 null。 */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    private void reportStatus(final ConnectionStatusListener.ConnectionStatus status) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener l = connectionStatusListener;
                if (l != null) {
                    l.onChanged(status);
                }
            }
        });
    }

    // ---------------------------------------------------------------- 收发

    /**
     * 存入一条由当前用户发出的消息（供 RongIM.sendMessage 使用）。未连接时消息记为 FAILED。
     * 发出的私聊消息同时送进对方的本地数据（对方连接后在会话列表里看到，未读数加一）。
     */
    public Message sendMessage(Message message) {
        synchronized (this) {
            message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            store(message, false);
            if (connected && message.getConversationType() == Conversation.ConversationType.PRIVATE
                    && message.getTargetId() != null && !message.getTargetId().equals(currentUserId)) {
                // Delivery is a direct write into the recipient's box in this same process, not a
                // trip through a server as in the SDK. The copy is keyed by the sender's id, so a
                // message from a to b lands in b's PRIVATE:a conversation with its unread count
                // raised by one.
                Message delivered = new Message(Conversation.ConversationType.PRIVATE, currentUserId, currentUserId,
                        message.getContent());
                delivered.setSentStatus(Message.SentStatus.RECEIVED);
                store(box(message.getTargetId()), delivered, true);
            }
        }
        notifyChanged();
        return message;
    }

    /**
     * 公开的收消息入口（替身专用，保持最小）：把 senderUserId 在会话 (type, targetId) 里发来的
     * content 交给当前用户。私聊时 targetId 即对方 id，群聊时为群 id。
     * 存入消息、会话未读数加一（该会话正在界面上打开时不加），在主线程回调
     * OnReceiveMessageListener.onReceived(message, 0)，并通知未读数监听。可在任何线程调用。
     */
    public Message receive(Conversation.ConversationType type, String targetId, String senderUserId,
                           MessageContent content) {
        final Message message = new Message(type, targetId, senderUserId, content);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        synchronized (this) {
            store(message, !key(type, targetId).equals(openedKey));
        }
        post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener l = onReceiveMessageListener;
                if (l != null) {
                    // left is always 0 here, whereas the SDK passes the number of received
                    // messages still waiting to be handed over after this one.
                    l.onReceived(message, 0);
                }
            }
        });
        notifyChanged();
        return message;
    }

    private void store(Message message, boolean unread) {
        store(box(), message, unread);
    }

    private void store(Box box, Message message, boolean unread) {
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        box.messages.add(message);
        Conversation c = conversation(box, message.getConversationType(), message.getTargetId());
        c.setLatestMessage(message);
        if (unread) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
    }

    /**
     * 替身的 ConversationFragment 在会话显示时调用（离开时传 null）：该会话未读清零，
     * 显示期间收到的消息不计未读。
     */
    public void setOpenedConversation(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            if (type == null || targetId == null) {
                openedKey = null;
                return;
            }
            openedKey = key(type, targetId);
            Conversation c = box().conversations.get(openedKey);
            if (c == null || c.getUnreadMessageCount() == 0) {
                return;
            }
            c.setUnreadMessageCount(0);
        }
        notifyChanged();
    }

    // ---------------------------------------------------------------- 查询

    /** 会话列表：置顶的在前，其余按最后一条消息时间从新到旧。 */
    public List<Conversation> getConversationList() {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<>(box().conversations.values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(time(b), time(a));
            }
        });
        return list;
    }

    private static long time(Conversation c) {
        return c.getLatestMessage() == null ? 0 : c.getLatestMessage().getSentTime();
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return box().conversations.get(key(type, targetId));
    }

    /**
     * 历史消息分页：取 id 小于 oldestMessageId 的最近 count 条（oldestMessageId &lt;= 0 时取最新的
     * count 条），按时间从旧到新排列；下一页把这一页第一条的 id 作为 oldestMessageId 传回即可。
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, final ResultCallback<List<Message>> callback) {
        final List<Message> page = new ArrayList<>();
        synchronized (this) {
            String k = key(type, targetId);
            List<Message> all = box().messages;
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                Message m = all.get(i);
                if (k.equals(key(m.getConversationType(), m.getTargetId()))
                        && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                    page.add(m);
                }
            }
        }
        Collections.reverse(page);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /** 给定类型的会话未读数之和；不给类型时为全部会话之和。 */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null ? null : Arrays.asList(types);
        int sum = 0;
        for (Conversation c : box().conversations.values()) {
            if (wanted == null || wanted.isEmpty() || wanted.contains(c.getConversationType())) {
                sum += c.getUnreadMessageCount();
            }
        }
        return sum;
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId,
                               final ResultCallback<Integer> callback) {
        final int n;
        synchronized (this) {
            Conversation c = box().conversations.get(key(type, targetId));
            n = c == null ? 0 : c.getUnreadMessageCount();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(n);
                }
            }
        });
    }

    // ---------------------------------------------------------------- 修改

    /** 清空一个会话的消息（会话本身留在列表中），回调 onSuccess(true)。 */
    public void clearMessages(Conversation.ConversationType type, String targetId,
                              final ResultCallback<Boolean> callback) {
        synchronized (this) {
            Box box = box();
            String k = key(type, targetId);
            for (Iterator<Message> it = box.messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                if (k.equals(key(m.getConversationType(), m.getTargetId()))) {
                    it.remove();
                }
            }
            Conversation c = box.conversations.get(k);
            if (c != null) {
                c.setLatestMessage(null);
                c.setUnreadMessageCount(0);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
        notifyChanged();
    }

    /** 按消息 id 删除消息，并更新所在会话的最后一条消息。有删除时返回 true。 */
    public boolean deleteMessages(int[] messageIds) {
        boolean removed = false;
        synchronized (this) {
            Box box = box();
            List<String> touched = new ArrayList<>();
            for (Iterator<Message> it = box.messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                for (int id : messageIds) {
                    if (m.getMessageId() == id) {
                        it.remove();
                        touched.add(key(m.getConversationType(), m.getTargetId()));
                        removed = true;
                        break;
                    }
                }
            }
            for (String k : touched) {
                Conversation c = box.conversations.get(k);
                if (c == null) {
                    continue;
                }
                Message latest = null;
                for (Message m : box.messages) {
                    if (k.equals(key(m.getConversationType(), m.getTargetId()))) {
                        latest = m;
                    }
                }
                c.setLatestMessage(latest);
            }
        }
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    /** 从会话列表移除（消息保留，再有新消息时会话重新出现）。 */
    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed;
        synchronized (this) {
            removed = box().conversations.remove(key(type, targetId)) != null;
        }
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        synchronized (this) {
            Conversation c = box().conversations.get(key(type, targetId));
            if (c == null) {
                return false;
            }
            c.setTop(isTop);
        }
        notifyChanged();
        return true;
    }

    /** 会话的提醒设置，未设置过时为 NOTIFY。 */
    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s;
        synchronized (this) {
            s = box().notificationStatus.get(key(type, targetId));
        }
        final Conversation.ConversationNotificationStatus status =
                s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(status);
                }
            }
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            final Conversation.ConversationNotificationStatus status,
            final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            box().notificationStatus.put(key(type, targetId), status);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(status);
                }
            }
        });
    }

    // ---------------------------------------------------------------- 变化通知（替身内部）

    /** 替身的界面和未读数监听用：存储有变化后在主线程运行 observer。 */
    public void addObserver(Runnable observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    /** 在主线程通知所有 observer 一次（存储变化、用户/群信息缓存刷新后调用）。 */
    public void notifyChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : observers) {
                    r.run();
                }
            }
        });
    }

    // ---------------------------------------------------------------- 工具

    private Box box() {
        return box(currentUserId == null ? "" : currentUserId);
    }

    private Box box(String user) {
        Box box = boxes.get(user);
        if (box == null) {
            box = new Box();
            boxes.put(user, box);
        }
        return box;
    }

    private static Conversation conversation(Box box, Conversation.ConversationType type, String targetId) {
        String k = key(type, targetId);
        Conversation c = box.conversations.get(k);
        if (c == null) {
            c = new Conversation(type, targetId);
            box.conversations.put(k, c);
        }
        return c;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---------------------------------------------------------------- 嵌套类型

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /**
         * This stub never calls onTokenIncorrect, because any non-blank token connects; the SDK
         * calls it when the server rejects the token.
         */
        public abstract void onTokenIncorrect();
    }

    /**
     * Only PARAMETER_ERROR exists here, while the SDK's ErrorCode defines many more codes.
     */
    public enum ErrorCode {
        /** 参数不对，例如空 token。 */
        PARAMETER_ERROR
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(io.rong.notification.PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * This stub never reports KICKED_OFFLINE_BY_OTHER_CLIENT and posts only CONNECTING,
             * CONNECTED and DISCONNECTED; the SDK sends it when the same user logs in on another
             * client.
             */
            CONNECTING, CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }
}
