package com.zenbeno.lvka.ui.activity.Routeplanning;

import com.alibaba.fastjson.JSONObject;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.util.Constants;

import server.LkServer;

/** Rows other calls would have stored: places (PoiApi) and routes as saveTripRoute keeps them. */
public final class TripFixtures {
    private TripFixtures() {
    }

    /** The city the app scopes routes by (Beijing, city-dict id 25). */
    public static void inBeijing() {
        Constants.COUNTRY = "中国";
        Constants.CITY = "北京市";
        Constants.CITY_New = "北京市";
        CityModel city = new CityModel();
        city.setId("25");
        city.setName("北京市");
        Constants.CurrentCity = city;
    }

    /** A place in Beijing with one image check-in; returns its id. */
    public static String place(LkServer server, String name, double lat, double lng, String type) {
        JSONObject place = new JSONObject();
        place.put("address", name);
        place.put("lat", lat);
        place.put("lng", lng);
        place.put("typeitemid", type);
        place.put("pfStar", 4);
        place.put("state", "2");
        place.put("country", "中国");
        place.put("city", "北京市");
        server.store.insert("PoiSignAddress", place);
        JSONObject sign = new JSONObject();
        sign.put("addressid", place.getString("id"));
        sign.put("type", 2);
        sign.put("hrefpath", "/upload/" + place.getString("id") + ".jpg");
        server.store.insert("PoiSign", sign);
        return place.getString("id");
    }

    /** A route by the user through the places, in order; returns its id. */
    public static String route(LkServer server, String userid, String title, String... placeIds) {
        JSONObject route = new JSONObject();
        route.put("title", title);
        route.put("createuserid", userid);
        route.put("distance", 12300);
        route.put("country", "中国");
        route.put("city", "北京市");
        route.put("mapdictid", "25");
        server.store.insert("TripRoute", route);
        for (int i = 0; i < placeIds.length; i++) {
            JSONObject stop = new JSONObject();
            stop.put("routeid", route.getString("id"));
            stop.put("addressid", placeIds[i]);
            stop.put("num", i + 1);
            stop.put("distance", i == 0 ? 0 : 4100);
            server.store.insert("TripRouteAddressVO", stop);
        }
        return route.getString("id");
    }

    /** Another user (table "User"), e.g. a route's author; returns the id. */
    public static String user(LkServer server, String nickname, int coffeebeans) {
        JSONObject user = new JSONObject();
        user.put("nickname", nickname);
        user.put("coffeebeans", coffeebeans);
        server.store.insert("User", user);
        return user.getString("id");
    }

    /** Three places in the middle of Beijing, 国贸, 北海 and 东单; returns their ids in that order. */
    public static String[] cityPlaces(LkServer server) {
        return new String[]{place(server, "国贸", 39.90, 116.44, "001002"),
                place(server, "北海", 39.92, 116.40, "001008"),
                place(server, "东单", 39.90, 116.42, "001001")};
    }

    /** A comment on a route by the user (table "TripRouteCommentsVO"). */
    public static void comment(LkServer server, String routeid, String userid, String content) {
        JSONObject comment = new JSONObject();
        comment.put("routeid", routeid);
        comment.put("topDiscussUserid", userid);
        comment.put("content", content);
        server.store.insert("TripRouteCommentsVO", comment);
    }
}
