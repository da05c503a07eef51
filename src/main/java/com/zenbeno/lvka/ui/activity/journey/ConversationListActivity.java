/*
 * Shows the list of conversations through ConversationListFragment and answers RongIM's user and
 * group lookups for it. onCreate checks HomePagerActivity.isConnect. When it is false, the saved
 * user id is restored into Constants and this activity is handed to RongInit, which is asked for
 * info and then a token. When it is true, the activity registers itself as the user and group info
 * provider directly. User lookups return a "加载中" placeholder at once and replace it in the SDK
 * cache when the HTTP reply arrives. Group lookups refresh the cache with the group's name and
 * icon.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSimple;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.RongInit;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 会话列表界面
 */
public class ConversationListActivity extends FragmentActivity implements
        View.OnClickListener, RongIM.GroupInfoProvider, RongIM.UserInfoProvider {

    private String mTargetId;

    private String mTargetIds;

    private Conversation.ConversationType mConversationType;

    private RelativeLayout mBack;
    private TextView mTitle;

    Group group = null;
    /**
     * Holds the icon Uri built by the most recent group reply; enterFragment's local uri shadows
     * it.
     */
    Uri uri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversationlist);
        TextView relat = (TextView) findViewById(R.id.relat);

        TextView title = (TextView) findViewById(R.id.title_tv);

        title.setText("消息列表");

        findViewById(R.id.back_img).setOnClickListener(this);
        Intent intent = getIntent();
        // RongInit is given the relat view along with this activity; getInfo is called before
        // getToken.
        if (!HomePagerActivity.isConnect) {
            // The default applies when no id was saved, so Constants.userId is set before the
            // RongInit calls below.
            Constants.userId = (String) SharedPreferenceUtil.getParam(ConversationListActivity.this, "userid", "");
            RongInit rongInit = new RongInit(this, this, this, relat);
            rongInit.getInfo();
            rongInit.getToken();
            Logs.i("没链接的时候！");
        } else {
            RongIM.setUserInfoProvider(this, true);
            RongIM.setGroupInfoProvider(this, true);
            Logs.i("有链接的时候！");
        }

        // Runs in both branches, so the list is shown whether or not a connection already existed.
        enterFragment();

    }


    /**
     * 获得会话id
     */
    private void getIntentDate(Intent intent) {

        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        Logs.i("mConversationType:>>>>>>>>>>>>>>>>>", mConversationType + "");
    }

    /**
     * 加载会话列表 ConversationListFragment
     */
    private void enterFragment() {

        ConversationListFragment fragment = (ConversationListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversationlist);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私信
                // 会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") // 设置群组非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false") // 设置讨论组非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        fragment.setUri(uri);

    }

    @Override
    public UserInfo getUserInfo(String userId) {

        Logs.i("id----->" + userId);
        getOtherInfo(userId);
        return new UserInfo(userId, "加载中", null);
    }

    /**
     * HTTP查询用户信息
     *
     * @param id
     */
    private void getOtherInfo(final String id) {

        if (Utility.isNetworkAvailable(ConversationListActivity.this)) {
            HttpAPI.getUserSimple(id, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean result = JSON.parseObject(t, ResultBean.class);
                    // Only reply code "100" is used; any other code leaves the placeholder in the
                    // cache.
                    if ("100".equals(result.getCode())) {
                        Logs.i(result.getData());
                        String data = result.getData();
                        List<UserSimple> userss = JSON.parseArray(data, UserSimple.class);
                        if (userss != null) {
                            // Every user in the reply is cached, not only the requested id. An
                            // entry with no head image path gets a null portrait.
                            for (UserSimple u : userss) {
                                Logs.i("id---->" + u.getId());
                                Logs.i("name---->" + u.getNickname());
                                Logs.i("img---->" + u.getHeadimgPath());
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(u.getId(), u.getNickname(), u.getHeadimgPath() != null ? Uri.parse(u.getHeadimgPath()) : null));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    Logs.i(strMsg + "---->");
                }
            });
        } else {
            // When offline, the placeholder stays and this toast is shown on every lookup.
            Toasts.makeText(ConversationListActivity.this, getResources()
                    .getString(R.string.net_failed).toString());
        }
    }

    /**
     * HTTP查询群组信息
     */
    private Group getGroup(final String s) {

        if (Utility.isNetworkAvailable(ConversationListActivity.this)) {
            // The reply's JSON object supplies "groupName" and an optional "icon" path for the
            // cached Group.
            HttpAPI.getMapSqOrBl(s, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean result = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(result.getCode())) {
                        String data = result.getData();
                        Map<String, String> userss = JSON.parseObject(data, Map.class);
                        if (userss != null) {

                            if (RongIM.getInstance() != null) {
                                // An icon path is appended to a fixed server base. The else branch
                                // resets the shared field, so a group without an icon never reuses
                                // the previous group's Uri.
                                if (userss.get("icon") != null) {
                                    uri = Uri.parse("http://203.0.113.10:8899" + userss.get("icon"));
                                } else {
                                    uri = null;
                                }
                                RongIM.getInstance().refreshGroupInfoCache(new Group(s, userss.get("groupName"), uri));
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
            Toasts.makeText(ConversationListActivity.this, getResources().getString(R.string.net_failed).toString());
        }
        return group != null ? group : null;
    }


    /**
     * Called by RongIM for a group's name and icon; the cache is updated asynchronously by
     * getGroup's request.
     */
    @Override
    public Group getGroupInfo(String s) {
        return getGroup(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_img:
                this.finish();
                break;
        }
    }
}
