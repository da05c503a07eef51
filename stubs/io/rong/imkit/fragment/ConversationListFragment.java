// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 会话列表（界面用代码搭）：每行是会话标题（用户/群信息提供者给的名字）、最后一条消息和未读数。
 * 点击进入会话，长按交给 ConversationListBehaviorListener。
 * setUri 的 rong://&lt;包名&gt;/conversationlist?private=false&amp;group=false.. 里列出的类型才显示（没列时全部显示）。
 */
public class ConversationListFragment extends Fragment {

    private final Set<Conversation.ConversationType> shownTypes = new HashSet<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        shownTypes.clear();
        // Only the names of the query parameters count here, and their values are ignored. So
        // private=true still lists every private chat on its own row, while RongCloud's fragment
        // folds a type marked true into one aggregated row.
        for (String name : uri.getQueryParameterNames()) {
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equalsIgnoreCase(name)) {
                    shownTypes.add(t);
                }
            }
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        ListView listView = new ListView(context);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(getActivity(), view, new UIConversation(c))) {
                    RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                            titleOf(c));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, or one that returns false, the long press goes unconsumed and
                // nothing else happens. RongCloud's fragment opens its own menu for pinning or
                // deleting the conversation instead.
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                return l != null && l.onConversationLongClick(getActivity(), view,
                        new UIConversation(conversations.get(position)));
            }
        });
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        listView.setEmptyView(empty);
        root.addView(listView);
        root.addView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresher);
        super.onPause();
    }

    private void refresh() {
        conversations.clear();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            if (shownTypes.isEmpty() || shownTypes.contains(c.getConversationType())) {
                conversations.add(c);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 群和讨论组用群信息，其余用对方的用户信息；都没有时用 targetId。 */
    private static String titleOf(Conversation c) {
        String name = null;
        if (c.getConversationType() == Conversation.ConversationType.GROUP
                || c.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            Group g = RongIM.getInstance().findGroupInfo(c.getTargetId());
            name = g == null ? null : g.getName();
        } else {
            UserInfo u = RongIM.getInstance().findUserInfo(c.getTargetId());
            name = u == null ? null : u.getName();
        }
        return name != null ? name : c.getTargetId();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            // Rows show no portrait and no time of the last message, unlike the rows in
            // RongCloud's list.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            TextView last = new TextView(context);
            texts.addView(title);
            texts.addView(last);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView unread = new TextView(context);
            row.addView(unread);

            Conversation c = conversations.get(position);
            title.setText(c.isTop() ? "[置顶] " + titleOf(c) : titleOf(c));
            last.setText(c.getLatestMessage() == null ? ""
                    : ConversationFragment.textOf(c.getLatestMessage().getContent()));
            int n = c.getUnreadMessageCount();
            unread.setText(n > 0 ? String.valueOf(n) : "");
            unread.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
