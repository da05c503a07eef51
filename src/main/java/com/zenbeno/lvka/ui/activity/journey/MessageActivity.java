/*
 * Message hub screen that links to the about-me list and the notification list and serves as the
 * user and group info provider for the RongIM kit. On create it either passes itself to RongInit
 * when HomePagerActivity.isConnect is false, or registers itself as provider directly. It then
 * starts a timer whose ticks reach setNewsNotification through a main-thread Handler. getUserInfo
 * answers at once with a placeholder and starts getOtherInfo, which later pushes fetched names and
 * portraits into RongIM's user cache. onDestroy stops the timer.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSimple;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.ui.fragment.JourneyFragment;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.RongInit;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getRMinfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.http.HttpCallBack;

public class MessageActivity extends FragmentActivity implements
        View.OnClickListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider {

    /**
     * Static flag shared across screens; MessageMeActivity sets it back to false when its list
     * opens.
     */
    public static boolean hasNotification = false;
    public static String ActionDemo = "com.zenbeno.lvka.new.person";
    private RelativeLayout msg_about_me_relat,
            msg_not_attention_relat, msg_notification_relat;
    /**
     * Set to true after a successful user lookup in getOtherInfo.
     */
    private boolean isNewOne = false;

    private ProgressDialog progressDialog;

    private Timer timer;

    private ImageView msg_not_attention_img;

    private TimerTask task;

    /**
     * Built with the activity on the main thread, so setNewsNotification runs on the UI thread
     * even though the timer fires on its own background thread; only what == 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setNewsNotification();
            }
        }
    };
    /**
     * Comma-joined target ids of the conversations that exist when the screen is built.
     */
    private String ids;
    RelativeLayout relat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_layout);
        initView();
        if (!HomePagerActivity.isConnect) {
            // Without a connection the user id is restored from shared preferences, falling back
            // to an empty string when nothing was saved.
            Constants.userId = (String) SharedPreferenceUtil.getParam(this,
                    "userid", "");
            RongInit t = new RongInit(MessageActivity.this,
                    MessageActivity.this, MessageActivity.this, relat);
            t.getInfo();
            t.getToken();
            Logs.i("没链接的时候！");
        } else {
            RongIM.setUserInfoProvider(MessageActivity.this, true);
            RongIM.setGroupInfoProvider(MessageActivity.this, true);
            Logs.i("有链接的时候！");
        }
        // Runs once right away; the timer repeats it afterwards.
        setNewsNotification();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // First tick after 1000 ms, then one every 2000 ms until onDestroy cancels it.
        timer.schedule(task, 1000, 2000);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("消息");
        findViewById(R.id.back_layout).setOnClickListener(this);
        msg_about_me_relat = (RelativeLayout) findViewById(R.id.msg_about_me_relat);
        msg_not_attention_relat = (RelativeLayout) findViewById(R.id.news_not_attention_relat);
        msg_not_attention_img = (ImageView) findViewById(R.id.news_not_attention_img);
        msg_notification_relat = (RelativeLayout) findViewById(R.id.news_notfication_relat);
        msg_about_me_relat.setOnClickListener(this);
        msg_not_attention_relat.setOnClickListener(this);
        msg_notification_relat.setOnClickListener(this);
        // Example: conversations with targets a, b and c give "a,b,c"; the last id gets no
        // trailing comma, and a null list leaves ids as an empty string.
        List<Conversation> list = RongIMClient.getInstance()
                .getConversationList();
        StringBuffer sb = new StringBuffer("");
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                Logs.i(list.get(i).getTargetId());
                if (i == len - 1)
                    sb.append(list.get(i).getTargetId());
                else
                    sb.append(list.get(i).getTargetId() + ",");
            }
        }
        Logs.i(sb.toString());
        ids = sb.toString();
    }

    private void setNewsNotification() {
    }

    /**
     * Looks users up by id on the server; on code "100" each returned user replaces its RongIM
     * cache entry with nickname and portrait URI. Failures are only logged, and offline the user
     * gets a toast instead.
     */
    private void getOtherInfo(String ids) {
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.getUserSimple(ids, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean simple = com.alibaba.fastjson.JSON.parseObject(
                            t, ResultBean.class);
                    if ("100".equals(simple.getCode())) {
                        Logs.i(simple.getData());
                        List<UserSimple> users = (List<UserSimple>) JSON
                                .parseArray(simple.getData(), UserSimple.class);
                        if (users != null) {
                            for (UserSimple user : users) {
                                Logs.i("id---->" + user.getId());
                                Logs.i("name---->" + user.getNickname());
                                Logs.i("img---->" + user.getHeadimgPath());
                                RongIM.getInstance().refreshUserInfoCache(
                                        new UserInfo(user.getId(), user
                                                .getNickname(), Uri
                                                .parse(user.getHeadimgPath())));
                            }
                        }
                        isNewOne = true;
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    Logs.i(strMsg + "---->");
                }

            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.net_failed)
                    .toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back sets the closing animation pair and then finishes the screen.
            case R.id.back_layout:
                overridePendingTransition(R.anim.finish_in_animation,
                        R.anim.finish_out_animation);
                finish();
                break;
            case R.id.msg_about_me_relat: {
                Intent t = new Intent(MessageActivity.this,
                        MessageMeActivity.class);
                startActivity(t);
            }
            break;
            // This row only shows a toast and opens nothing.
            case R.id.news_not_attention_relat:
                Toasts.makeText(this, "相关功能正在研发");
                break;
            case R.id.news_notfication_relat: {
                Intent t = new Intent(MessageActivity.this,
                        NotificationActivity.class);
                startActivity(t);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public UserInfo getUserInfo(String arg0) {
        Logs.i("id----->" + arg0);
        getOtherInfo(arg0);
        return new UserInfo(arg0, "加载中", null);
    }

    @Override
    public Group getGroupInfo(String arg0) {
        return getRMinfo.getInstance(this).startEngine(arg0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears JourneyFragment.hasNews only when no private conversation has unread messages;
        // nothing here sets it back to true.
        if (RongIM.getInstance().getRongIMClient()
                .getUnreadCount(Conversation.ConversationType.PRIVATE) == 0) {
            Logs.i("未读消息为---》0");
            JourneyFragment.hasNews = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Both the task and the timer are cancelled, so the timer stops scheduling ticks once the
        // screen is destroyed.
        super.onDestroy();
        task.cancel();
        timer.cancel();
    }

}
