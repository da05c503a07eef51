package com.zenbeno.lvka.ui.activity.meet;

import com.alibaba.fastjson.JSONObject;
import com.zenbeno.lvka.Screens;

import server.LkServer;

/** People of the meet screens: users of a city, and likes between them. */
final class Meets {
    private Meets() {
    }

    /** A user of Beijing, born on the day (yyyy-MM-dd), 0 a woman, 1 a man. */
    static String person(LkServer server, String phone, String nickname, int sex, String birthday) {
        JSONObject user = server.store.byId("User", Screens.signIn(server, phone, nickname));
        user.put("city", "北京市");
        user.put("country", "中国");
        user.put("sex", sex);
        user.put("birthday", birthday + " 00:00:00");
        user.put("headimgPath", "/upload/" + phone + ".jpg");
        return user.getString("id");
    }

    /** A like on the meet cards. */
    static void like(LkServer server, String who, String whom) {
        JSONObject like = new JSONObject();
        like.put("userid", who);
        like.put("likeUserid", whom);
        server.store.insert("UserLike", like);
    }

    static boolean likes(LkServer server, String who, String whom) {
        return server.store.first("UserLike", l -> who.equals(l.getString("userid")) && whom.equals(l.getString("likeUserid"))) != null;
    }
}
