/*
 * Central launcher for screens. It is a lazily created singleton whose methods build Intents
 * carrying the extras each target screen reads, then send them through start. start adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. The class also opens Rong IM private
 * chats and shows the CameraPop sign-in chooser. Static helpers build an app-market Intent and
 * test whether any activity can handle an Intent.
 */
package com.zenbeno.lvka.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.zenbeno.lvka.ui.activity.SignActivity;
import com.zenbeno.lvka.ui.activity.SignDetailActivity;
import com.zenbeno.lvka.ui.activity.Routeplanning.ActRoutedetails;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.activity.poi.PoiDetailActivity;
import com.zenbeno.lvka.wigdet.popupwindow.CameraPop;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 页面跳转服务：各界面共用的跳转都集中在这里。
 */
public class JumpService {

    private static JumpService instance;

    private JumpService() {
    }

    /**
     * Synchronized so two threads cannot create separate instances; the service holds no state.
     */
    public static synchronized JumpService getInstance() {
        if (instance == null) {
            instance = new JumpService();
        }
        return instance;
    }

    private void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity requires NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 打开 target 页面 */
    public void jumpToTarget(Context context, Class<?> target) {
        jumpToTarget(context, target, null);
    }

    /** 打开 target 页面，bundle 作为 extras */
    public void jumpToTarget(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
    }

    /** 打开 target 页面（同 jumpToTarget） */
    public void jumpToActivity(Context context, Class<?> target) {
        jumpToTarget(context, target, null);
    }

    /** 用户主页：自己进“我的”页面，别人进个人资料页；都带 extra "userid" */
    public void jumpToUserInfo(Context context, String userid) {
        // Comparing with Constants.userId picks the own-profile page; a null userid goes to
        // PersonalInfoActivity.
        Class<?> target = userid != null && userid.equals(Constants.userId)
                ? MyActivity.class : PersonalInfoActivity.class;
        Intent intent = new Intent(context, target);
        // Both targets receive the id under PersonalInfoActivity.USER_KEY.
        intent.putExtra(PersonalInfoActivity.USER_KEY, userid);
        start(context, intent);
    }

    /** 签到详情 */
    public void jumpToSignDetail(Context context, String signid) {
        Intent intent = new Intent(context, SignDetailActivity.class);
        intent.putExtra("signid", signid);
        start(context, intent);
    }

    /** 地点详情 */
    public void jumpToPoiDetail(Context context, String addressid) {
        Intent intent = new Intent(context, PoiDetailActivity.class);
        intent.putExtra("addressid", addressid);
        start(context, intent);
    }

    /** 路线详情 */
    public void ActRoutedetails(Context context, String routeid) {
        Intent intent = new Intent(context, ActRoutedetails.class);
        // The extra key here is plain "id", unlike the named keys of the other detail pages.
        intent.putExtra("id", routeid);
        start(context, intent);
    }

    /** 弹出签到方式选择（相册 / 拍照 / 视频），选中后进入 jumpToSign */
    public void showSignView(Context context, String addressid) {
        CameraPop cameraPop = new CameraPop(context);
        cameraPop.setAddressid(addressid);
        cameraPop.show();
    }

    /** 签到页面：type 0 相册、1 拍照、2 视频 */
    public void jumpToSign(Context context, int type, String addressid) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra(SignActivity.KEY_SIGN_TYPE, type);
        intent.putExtra("addressid", addressid);
        start(context, intent);
    }

    /** 与 userid 私聊，先把对方的昵称和头像放进融云的用户信息缓存 */
    public void jumpToChat(Context context, String userid, String name, String head) {
        RongIM rongIM = RongIM.getInstance();
        // Without a Rong IM instance the chat request is dropped.
        if (rongIM == null) {
            return;
        }
        // Filling the cache first lets the chat screen show the name and avatar at once; a null
        // head leaves the portrait Uri null.
        rongIM.refreshUserInfoCache(new UserInfo(userid, name, head == null ? null : Uri.parse(head)));
        rongIM.startPrivateChat(context, userid, name);
    }

    /** 应用市场中本应用的详情页（去好评） */
    public static Intent getIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 没有应用能打开 intent 时返回 true */
    public static boolean judge(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which are the
        // ones startActivity could launch.
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
