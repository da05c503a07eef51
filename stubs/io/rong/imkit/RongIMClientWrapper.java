// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** RongIM.getInstance().getRongIMClient() 的返回值：把调用交给 RongIMClient.getInstance()。 */
public class RongIMClientWrapper {

    RongIMClientWrapper() {
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().getConversation(type, targetId);
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        return RongIMClient.getInstance().setConversationToTop(type, targetId, isTop);
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().removeConversation(type, targetId);
    }

    public boolean deleteMessages(int[] messageIds) {
        return RongIMClient.getInstance().deleteMessages(messageIds);
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        return RongIMClient.getInstance().getUnreadCount(types);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }
}
