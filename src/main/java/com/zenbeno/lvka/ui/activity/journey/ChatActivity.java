package com.zenbeno.lvka.ui.activity.journey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSimple;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 会话界面，同时为融云提供用户信息和群组信息。
 */
public class ChatActivity extends FragmentActivity implements
        View.OnClickListener, RongIM.UserInfoProvider,// 用户信息提供者
        RongIM.GroupInfoProvider {

    private TextView textNickName;

    /**
     * Read again in initView from the same "title" and "targetId" query parameters, so otherId
     * holds the same value as mTargetId.
     */
    private String otherName = null;
    private String otherId = null;
    /**
     * Numeric value of conversationType, passed to the settings screen, which treats 1 as private
     * and any other value as group.
     */
    private int type;

    /**
     * Holds the last user built by getUser's HTTP callback and is shared across calls, so a later
     * lookup of the same id can be answered at once.
     */
    UserInfo userInfo = null;
    Group group = null;

    private String mTargetId; // 获取Target Id
    private String mTargetIds;

    /**
     * title
     */
    private String title;

    /**
     * 会话类型
     */
    private Conversation.ConversationType conversationType;

    /**
     * Set first thing in onCreate, before the providers are registered, because getUser needs it
     * for the network check and the toast.
     */
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Android only accepts window features requested before setContentView; a later call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_layout);
        Intent intent = getIntent();
        // Must run before initView, because getHistoryMessage reads the conversationType that this
        // call sets.
        getIntentDate(intent);
        initView();
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.setUserInfoProvider(this, true);// 跟新用户消息
        RongIM.setGroupInfoProvider(this, true);// 跟新群消息
    }

    /**
     * Needs a non-null data URI whose last path segment names a conversation type. The segment is
     * upper-cased and passed to valueOf, so a segment that matches no constant throws
     * IllegalArgumentException and the activity fails to start.
     */
    private void getIntentDate(Intent intent) {
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        title = intent.getData().getQueryParameter("title");

        conversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.getDefault()));
        type = conversationType.getValue();
        /**
         * 设置会话界面
         */
        enterFragment(conversationType, mTargetId);
    }

    /**
     * 加载会话页面 ConversationFragment
     */
    private void enterFragment(Conversation.ConversationType mConversationType,
                               String mTargetId) {
        // Tests the field rather than the parameter; here both hold the same value, since
        // getIntentDate passes the field in.
        if (conversationType != null) {
            ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.conversation);
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                    .buildUpon()
                    .appendPath("conversation")
                    .appendPath(mConversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", mTargetId)
                    .appendQueryParameter("title", title).build();
            fragment.setUri(uri);
        }

    }

    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.right_tv).setOnClickListener(this);
        otherName = getIntent().getData().getQueryParameter("title");
        otherId = getIntent().getData().getQueryParameter("targetId");

        this.textNickName = (TextView) findViewById(R.id.title_tv);

        if (otherName != null) {
            textNickName.setText(otherName);
        }

        // The history lookup here depends on conversationType and otherId, both set by the time
        // initView runs.
        getHistoryMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            // The settings screen gets the id and the numeric type because it rebuilds the
            // conversation type from them for every call to the SDK.
            case R.id.right_tv:
                Intent intent = new Intent(this, ChatSettingAcitvity.class);
                intent.putExtra("id", otherId);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }

    }

    /**
     * 历史消息
     */
    private void getHistoryMessage() {

        // Requests up to 30 messages of this conversation. The callback only logs each message's
        // target id, and an error is only logged.
        RongIMClient.getInstance().getHistoryMessages(
                conversationType, otherId, -1, 30,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Log.e("TAG", "something wrong " + e);
                    }

                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages != null) {
                            for (Message msg : messages) {
                                Log.i("TAG", msg.getTargetId());

                            }
                        }
                    }
                });

    }

    @Override
    protected void onRestart() {
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
        } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {
        }
        super.onRestart();
    }

    /**
     * RongIM calls this when it needs a user's name or portrait; the answer may be null, and the
     * real data can arrive later through the cache refresh.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        return getUser(userId);
    }

    /**
     * @param x userId
     * @return Info
     */
    private UserInfo getUser(final String x) {

        // The lookup is asynchronous, so this method returns before the response arrives. It
        // returns the userInfo field only when an earlier response left it holding the requested
        // id, the logged-in user's info from Constants when that user is requested, and null
        // otherwise. The fetched user reaches the SDK later
        // through refreshUserInfoCache.
        if (Utility.isNetworkAvailable(context)) {
            HttpAPI.getUserSimple(x, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean result = JSON.parseObject(t, ResultBean.class);
                    // The API marks success with code "100"; any other code leaves both the field
                    // and the SDK cache unchanged.
                    if ("100".equals(result.getCode())) {
                        String data = result.getData();
                        List<UserSimple> userss = JSON.parseArray(data, UserSimple.class);
                        if (userss != null) {
                            for (UserSimple u : userss) {
                                String id = u.getId();
                                // Only the entry whose id matches the requested id is kept, so
                                // userInfo never holds a different user than the one asked for.
                                if (id.equals(x)) {
                                    userInfo = new UserInfo(u.getId(),
                                            u.getNickname(),
                                            u.getHeadimgPath() != null ? Uri.parse(u.getHeadimgPath()) : null);

                                    RongIM.getInstance().refreshUserInfoCache(
                                            userInfo);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            // When offline, every lookup shows this toast and sends no request; the return logic
            // below still runs.
            Toasts.makeText(context, context.getResources()
                    .getString(R.string.net_failed).toString());
        }
        if (userInfo != null && x.equals(userInfo.getUserId())) {
            return userInfo;
        }
        return x.equals(Constants.userId) ? new UserInfo(Constants.userId, Constants.nickName, Uri.parse(Constants.userHeanPath)) : null;
    }

    @Override
    public Group getGroupInfo(String s) {
        // RongIM calls this for a group's name; the request below updates the SDK cache when its
        // reply comes back.
        return getGroup(s);
    }

    /**
     * 查询群
     */
    private Group getGroup(final String s) {
        if (Utility.isNetworkAvailable(this)) {
            // The reply is a JSON object whose "groupName" entry becomes the cached name; a
            // missing key caches a null name, and no portrait is ever set here.
            HttpAPI.getMapSqOrBl(s, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean result = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(result.getCode())) {
                        String data = result.getData();
                        Map<String, String> userss = JSON.parseObject(data, Map.class);
                        if (userss != null) {
                            // Guards against the RongIM instance not being ready by the time the
                            // asynchronous reply arrives.
                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().refreshGroupInfoCache(new Group(s, userss.get("groupName"), null));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.net_failed).toString());
        }
        return group != null ? group : null;
    }
}
