package com.zenbeno.lvka.ui.activity.tribe;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbeno.lvka.Screens;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.util.Constants;

import org.robolectric.RuntimeEnvironment;

import server.LkServer;

/** Rows other calls would have stored (users, places, check-ins), and opening a group's page. */
final class Tribes {
    private Tribes() {
    }

    static JSONObject row(LkServer server, String table, Object... keyValues) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return server.store.insert(table, row);
    }

    /** A user with an avatar (registration asks for one). */
    static String user(LkServer server, String nickname) {
        return row(server, "User", "nickname", nickname, "headimgPath", "/upload/head-" + nickname + ".jpg").getString("id");
    }

    /** The signed-in user 小部, with an avatar. */
    static String signIn(LkServer server) {
        String me = Screens.signIn(server, "13800000016", "小部");
        server.store.byId("User", me).put("headimgPath", "/upload/head-" + me + ".jpg");
        return me;
    }

    /** The app located in Beijing (city-dict id 25). */
    static void inBeijing() {
        Constants.COUNTRY = "中国";
        Constants.CITY = "北京市";
        CityModel city = new CityModel();
        city.setId("25");
        city.setName("北京市");
        Constants.CurrentCity = city;
    }

    /** A place (as savePoiSignAddress stores it) created by the user. */
    static JSONObject place(LkServer server, String creator, String name, String city, double lat, double lng) {
        return row(server, "PoiSignAddress", "createUserid", creator, "address", name, "country", "中国", "province", city,
                "city", city, "lat", lat, "lng", lng, "typeitemid", "001008", "state", "2");
    }

    /** A photo check-in (as savePoiSign stores it). */
    static JSONObject checkIn(LkServer server, String userid, JSONObject place) {
        return row(server, "PoiSign", "userid", userid, "addressid", place.getString("id"), "type", 2,
                "hrefpath", "/upload/" + userid + "-" + place.getString("id") + ".jpg");
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends android.app.Activity> T open(Intent intent) {
        return Screens.launch(intent);
    }
}
