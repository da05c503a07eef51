// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 会话界面（界面用代码搭，不用应用资源）：消息列表（每条一行 "名字: 内容"），
 * 下面是输入扩展按钮、输入框和“发送”按钮。会话由 setUri 的
 * rong://&lt;包名&gt;/conversation/&lt;类型&gt;?targetId=.. 给出。
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;
    private LinearLayout pluginBar;
    private EditText input;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int i = segments.indexOf("conversation");
        String typeName = i >= 0 && i + 1 < segments.size() ? segments.get(i + 1) : uri.getLastPathSegment();
        conversationType = null;
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (typeName != null && t.getName().equalsIgnoreCase(typeName)) {
                conversationType = t;
            }
        }
        targetId = uri.getQueryParameter("targetId");
        buildPlugins();
        if (isResumed()) {
            RongIMClient.getInstance().setOpenedConversation(conversationType, targetId);
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(context);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                if (l != null) {
                    l.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                return l != null && l.onMessageLongClick(getActivity(), view, messages.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        pluginBar = new LinearLayout(context);
        pluginBar.setOrientation(LinearLayout.HORIZONTAL);
        bar.addView(pluginBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        buildPlugins();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresher);
        RongIMClient.getInstance().setOpenedConversation(conversationType, targetId);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresher);
        RongIMClient.getInstance().setOpenedConversation(null, null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        listView = null;
        pluginBar = null;
        input = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputProvider.ExtendProvider[] providers = providers();
        int index = requestCode >> 8;
        if (index >= 0 && index < providers.length) {
            providers[index].onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private InputProvider.ExtendProvider[] providers() {
        return conversationType == null ? new InputProvider.ExtendProvider[0]
                : RongIM.getInstance().getExtendProviders(conversationType);
    }

    private void buildPlugins() {
        if (pluginBar == null) {
            return;
        }
        pluginBar.removeAllViews();
        InputProvider.ExtendProvider[] providers = providers();
        for (int i = 0; i < providers.length; i++) {
            final InputProvider.ExtendProvider provider = providers[i];
            final int index = i;
            Button b = new Button(getActivity());
            b.setText(provider.obtainPluginTitle(getActivity()));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conversationType == null || targetId == null) {
                        return;
                    }
                    provider.attach(ConversationFragment.this, index, new Conversation(conversationType, targetId));
                    provider.onPluginClick(v);
                }
            });
            pluginBar.addView(b);
        }
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.length() == 0 || conversationType == null || targetId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text));
        input.setText("");
    }

    private void refresh() {
        if (conversationType == null || targetId == null) {
            messages.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> list) {
                        messages.clear();
                        messages.addAll(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** 消息内容的文字表示（会话列表也用）。 */
    static String textOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof RichContentMessage) {
            return "[图文]";
        } else if (content instanceof InformationNotificationMessage) {
            return "[通知]";
        }
        return "[消息]";
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            Message m = messages.get(position);
            UserInfo user = RongIM.getInstance().findUserInfo(m.getSenderUserId());
            String name = user != null && user.getName() != null ? user.getName() : m.getSenderUserId();
            String text = name + ": " + textOf(m.getContent());
            if (m.getSentStatus() == Message.SentStatus.FAILED) {
                text += " (发送失败)";
            }
            tv.setText(text);
            return tv;
        }
    }
}
