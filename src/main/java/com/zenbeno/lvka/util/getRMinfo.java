/*
 * Supplies user and group info to the RongIM chat SDK from one shared instance that holds the
 * application context. startIntoEngine and startEngine each send an asynchronous HttpAPI request;
 * when the reply has code "100", they push the fresh info into RongIM's cache. They return at once
 * with what is already held rather than waiting for the reply. The user path also stores what it
 * fetches in userInfo, while getGroup returns group, which only setGroup fills.
 */
package com.zenbeno.lvka.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSimple;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class getRMinfo {
    private static getRMinfo instance;
    /**
     * The last user fetched by getUser or passed to setUserInfo; every caller of the shared
     * instance sees the same value.
     */
    private UserInfo userInfo;
    /**
     * Filled only by setGroup; the group request writes to RongIM's cache, not to this field.
     */
    private Group group;
    private Context context;

    public UserInfo getUserInfo() {
        return userInfo;
    }


    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private getRMinfo(Activity context) {
        this.context = context.getApplicationContext();
    }

    //单例模式
    public static getRMinfo getInstance(Activity context) {
        // Only the application context of the first call's Activity is kept, so no Activity
        // outlives its screen here.
        if (instance == null) {
            instance = new getRMinfo(context);
        }
        return instance;
    }
//---------start gruop


    public Group startEngine(final String groupId) {
        //进入群组  groupid 拿到群信息 -群名

        return getGroup(groupId);
    }

    public UserInfo startIntoEngine(final String userid) {
        //用户信息设置

        return getUser(userid);
    }

    /**
     * Returns userInfo when it holds the requested user. Otherwise returns the current user from
     * Constants if that is the one requested, or null while the request refreshes RongIM's cache.
     */
    private UserInfo getUser(final String x) {
        // With no network a toast is shown and no request is sent, but the held or fallback value
        // below is still returned.
        if (Utility.isNetworkAvailable(context)) {
            HttpAPI.getUserSimple(x, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    // Only result code "100" counts as success; any other code leaves userInfo and
                    // RongIM's cache as they were.
                    if ("100".equals(resultBean.getCode())) {
                        List<UserSimple> userSimpleList = JSON.parseArray(resultBean.getData(), UserSimple.class);
                        if (userSimpleList != null) {
                            for (UserSimple u : userSimpleList) {
                                // The reply may list several users; only the one whose id matches
                                // the request is kept.
                                if (u.getId().equals(x)) {
                                    // A missing head image path gives a null portrait instead of
                                    // parsing null.
                                    userInfo = new UserInfo(u.getId(), u.getNickname(), u.getHeadimgPath() != null ? Uri.parse(u.getHeadimgPath()) : null);
                                    // The data fetched here reaches the chat UI only through this
                                    // cache, because the method has already returned by the time
                                    // the reply arrives.
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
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
            Toasts.makeText(context, context.getResources().getString(R.string.net_failed).toString());
        }
        // userInfo holds one user at a time, so it is returned only when its id matches the
        // requested one.
        if (userInfo != null && x.equals(userInfo.getUserId())) {
            return userInfo;
        }
        return x.equals(Constants.userId) ? new UserInfo(Constants.userId,Constants.nickName,Uri.parse(Constants.userHeanPath)) : null;

    }

    private Group getGroup(String s) {

        final String id = s;
        if (Utility.isNetworkAvailable(context)) {
            HttpAPI.getMapSqOrBl(id, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(resultBean.getCode())) {
                        Map<String, String> userss = JSON.parseObject(resultBean.getData(), Map.class);
                        if (userss != null) {
                            if (RongIM.getInstance() != null) {
                                // Caches the group under the requested id, with the groupName from
                                // the reply and no portrait; any other keys in the map are
                                // ignored.
                                RongIM.getInstance().refreshGroupInfoCache(new Group(id, userss.get("groupName"), null));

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
            Toasts.makeText(context, context.getResources().getString(R.string.net_failed).toString());
        }
        // Returns whatever setGroup last stored, without comparing it to the requested id, or null
        // if nothing was set.
        return group != null ? group : null;

    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

//-----------group

}
