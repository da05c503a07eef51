// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/** 会话列表里的一项（替身的 ConversationListFragment 从 Conversation 生成）。 */
public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String conversationTargetId;
    private final boolean top;

    public UIConversation(Conversation conversation) {
        this.conversationType = conversation.getConversationType();
        this.conversationTargetId = conversation.getTargetId();
        this.top = conversation.isTop();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public boolean isTop() {
        return top;
    }
}
