package com.zenbeno.lvka.ui.activity.mine;

import com.alibaba.fastjson.JSONObject;

import server.LkServer;

/** Rows other users' calls would have stored: users and follows (table "UserFans"). */
final class Profiles {
    private Profiles() {
    }

    /** Another user (table "User") with a signature; returns the id. */
    static String user(LkServer server, String nickname, String mark) {
        JSONObject user = new JSONObject();
        user.put("nickname", nickname);
        user.put("mark", mark);
        return server.store.insert("User", user).getString("id");
    }

    /** The follower follows the user, as saveUserFans stores it. */
    static void follow(LkServer server, String follower, String followed) {
        JSONObject fans = new JSONObject();
        fans.put("userid", followed);
        fans.put("gzzUserid", follower);
        server.store.insert("UserFans", fans);
    }

    static boolean follows(LkServer server, String follower, String followed) {
        return server.store.first("UserFans", r -> follower.equals(r.getString("gzzUserid")) && followed.equals(r.getString("userid"))) != null;
    }
}
