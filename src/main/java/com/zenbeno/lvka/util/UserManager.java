/*
 * Reads three saved strings, each from its own private SharedPreferences file: the user id, the
 * app server address and the file server address. Each getter returns an empty string when its key
 * is absent.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserManager {

    /**
     * 获取userid
     * */
    public static String getUserid(Context mContext) {
        // The file and key names must match the ones used wherever these values are written, or
        // the getter sees only the empty default.
        SharedPreferences preferences = mContext.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        String userid = null;
        userid = preferences.getString("userid", "");
        return userid;
    }

    /**
     * 获取appservice地址
     * */
    public static String getAppServer(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("APPshare", Context.MODE_PRIVATE);
        String appserver = null;
        appserver = preferences.getString("appServer", "");
        return appserver;
    }

    /**
     * 获取fileservice地址
     * */
    public static String getFileServer(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("Fileshare", Context.MODE_PRIVATE);
        String fileServer = null;
        fileServer = preferences.getString("fileServer", "");
        return fileServer;
    }
}
