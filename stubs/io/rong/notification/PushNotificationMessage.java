// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.notification;

import io.rong.imlib.model.Conversation;

/**
 * 推送通知的内容。这个本进程内的替身没有推送通道，不会自己产生推送；
 * 构造时给出会话类型、发送者名和推送文字，其余字段为 null。
 */
public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String senderName;
    private final String pushContent;
    private String extra;
    private String targetUserName;
    private String pushData;
    private String objectName;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String senderName,
                                   String pushContent) {
        this.conversationType = conversationType;
        this.senderName = senderName;
        this.pushContent = pushContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getExtra() {
        return extra;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getPushData() {
        return pushData;
    }

    public String getObjectName() {
        return objectName;
    }
}
