/*
 * Connects the signed-in user to RongIM and handles related server calls. getToken asks the server
 * for a token; on code "100" connect opens the IM connection, only in the main process. A
 * successful connection saves the token and registers the user and group info providers passed to
 * the constructor, and a rejected token clears the saved one and calls getToken again. Code "102"
 * shows the server message and logs out after 1.5 seconds. logout tells the server, then clears
 * preferences, stops push, disconnects IM, opens the login screen and exits the app. getInfo
 * fetches the user's nickname into Constants.
 */
package com.zenbeno.lvka.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSimple;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.ui.activity.login.LoginSignButtonActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 融云连接初始化
 */
public class RongInit {

    /**
     * The activity is used for network checks, preferences, toasts, reading resources and starting
     * the login screen.
     */
    private Activity context;
    private RongIM.UserInfoProvider uf;
    private RongIM.GroupInfoProvider gf;
    private View view;


    /**
     * @param activity Activity
     * @param uf       设置用户信息提供者
     * @param gf       设置群组信息提供者
     * @param view     view
     */
    public RongInit(Activity activity, RongIM.UserInfoProvider uf, RongIM.GroupInfoProvider gf, View view) {
        // Either provider may be null; connect registers only the ones that are non-null.
        context = activity;
        this.uf = uf;
        this.gf = gf;
        this.view = view;
    }


    public void getInfo() {
        // When offline, a net_failed toast is shown and no request is made.
        if (Utility.isNetworkAvailable(context)) {
            HttpAPI.getUserSimple(Constants.userId, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean rb = JSON.parseObject(t, ResultBean.class);
                    // On code "100" the data is parsed as a list of UserSimple and each nickname
                    // is written to Constants.nickName, so with several entries the last one wins.
                    if ("100".equals(rb.getCode())) {
                        Logs.i(rb.getData());
                        List<UserSimple> users = JSON.parseArray(rb.getData(), UserSimple.class);
                        if (users != null) {
                            for (UserSimple use : users) {
                                Logs.i("获取个人信息！！！");
                                Logs.i("id---->" + use.getId());
                                Logs.i("name---->" + use.getNickname());
                                Logs.i("img---->" + use.getHeadimgPath());
                                Constants.nickName = use.getNickname();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    Logs.i("获取个人信息失败");
                }
            });
        } else {
            Toasts.makeText(context, context.getResources().getString(R.string.net_failed).toString());
        }

    }


    /**
     * 向服务器请求融云 token
     */
    public void getToken() {

        final String token = (String) SharedPreferenceUtil.getParam(context, "Rong_token", "");

        if (Utility.isNetworkAvailable(context)) {
            Logs.e("网络请求token");
            // Response codes: "100" passes the data to connect as the token, "101" is only logged,
            // and "102" shows the server message and later logs out. Other codes and request
            // failures do nothing further.
            HttpAPI.getUserToken(Constants.userId, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean rb = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(rb.getCode())) {
                        connect(rb.getData());
                    } else if ("101".equals(rb.getCode())) {
                        Logs.i(rb.getCode() + "");
                    } else if ("102".equals(rb.getCode())) {
                        Logs.i(rb.getCode() + "");
                        Toast.makeText(context, rb.getMsg(), Toast.LENGTH_LONG).show();
                        // The 1.5-second sleep runs on a separate thread so the UI thread is not
                        // blocked while the toast is visible; logout is then started from that
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    logout();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            Toasts.makeText(context, context.getResources().getString(R.string.net_failed).toString());
        }
    }


    /**
     * 通过融云token 建立连接
     */
    private void connect(final String token) {
        // Only the main app process connects; for example, in a process whose name differs from
        // the package name, nothing happens.
        if (context.getApplicationInfo().packageName.equals(LKApp.getCurProcessName(context.getApplicationContext()))) {
            Logs.i("com in ");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onError(RongIMClient.ErrorCode arg0) {
                    Logs.e("融云连接失败" + arg0);
                }

                @Override
                public void onSuccess(String arg0) {
                    Logs.e("融云连接成功");
                    HomePagerActivity.isConnect = true;
                    // The token is saved only after a successful connection, and the providers are
                    // registered only after that too.
                    SharedPreferenceUtil.setParam(context, "Rong_token", token);
                    if (uf != null) {
                        RongIM.setUserInfoProvider(uf, true);
                    }
                    if (gf != null) {
                        RongIM.setGroupInfoProvider(gf, true);
                    }

                }

                @Override
                public void onTokenIncorrect() {
                    Logs.e("融云token过期");
                    // A rejected token is cleared from preferences and a new one is requested,
                    // which leads back to connect if the server answers "100".
                    SharedPreferenceUtil.setParam(context, "Rong_token", "");
                    // token 不正确，清除后重新申请
                    getToken();
                }
            });
        }
    }

    /**
     * 获取每个群组的群组信息
     */
    private void getGroupInfoProvider() {
        // Requests the group name for the target id of each conversation in the local list, one
        // request per conversation.
        List<Conversation> list = RongIMClient.getInstance().getConversationList();
        int num = list.size();
        for (int i = 0; i < num; i++) {
            getGruo(list.get(i).getTargetId());
        }
    }

    /**
     * 从服务器获取群聊信息执行更新
     */
    private void getGruo(final String s) {
        if (Utility.isNetworkAvailable(context)) {
            HttpAPI.getMapSqOrBl(s, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean rb = JSON.parseObject(t, ResultBean.class);
                    // On code "100" the data is read as a map, and its "groupName" value refreshes
                    // the SDK's cached group for this id with a null portrait.
                    if ("100".equals(rb.getCode())) {
                        Map<String, String> users = JSON.parseObject(rb.getData(), Map.class);
                        if (users != null && RongIM.getInstance() != null) {
                            RongIM.getInstance().refreshGroupInfoCache(new Group(s, users.get("groupName"), null));
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            Toasts.makeText(context, context.getResources().getString(R.string.net_failed).toString());
        }
    }

    /**
     * 设置UserInfo信息，刷新会话列表的UI显示。
     */
    private void refreshUserInfo(UserInfo userInfo) {
        // Updates the cached info, sets it as the current user and turns on attaching user info to
        // messages, so conversation list entries can show it.
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }


    /**
     * 退出登录到登录页面并清除信息
     */
    public void logout() {
        HttpAPI.Logout(Constants.userId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                ResultBean rb = JSON.parseObject(t, ResultBean.class);
                // Only code "100" triggers the local sign-out, in this order: clear preferences,
                // stop push, log out of IM, open the login screen, then finish all activities and
                // end the process. A failure is only logged.
                if ("100".equals(rb.getCode())) {

                    Logs.e(rb.getData() + "");
                    Intent intent = new Intent(context, LoginSignButtonActivity.class);
                    SharedPreferenceUtil.cleanShare(context);
                    JPushInterface.stopPush(context.getApplicationContext());
                    RongIM.getInstance().logout();//融云退出连接
                    context.startActivity(intent);
                    LKApp.getInstance().exit();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logs.i("fail----" + strMsg);
                super.onFailure(errorNo, strMsg);
            }
        });
    }

}
