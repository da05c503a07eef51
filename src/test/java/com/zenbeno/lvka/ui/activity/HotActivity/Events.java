package com.zenbeno.lvka.ui.activity.HotActivity;

import com.alibaba.fastjson.JSONObject;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.util.Constants;

import server.LkServer;

/** Events as saveHdContent keeps them, and the city the app is in. */
final class Events {
    private Events() {
    }

    /** The app located in Beijing (city-dict id 25), as HomePagerActivity sets it. */
    static void inBeijing() {
        located("25", "北京市");
    }

    /** The app located in the city (its city-dict id), as HomePagerActivity sets it. */
    static void located(String id, String name) {
        Constants.CITY = name;
        CityModel city = new CityModel();
        city.setId(id);
        city.setName(name);
        Constants.CurrentCity = city;
        Constants.ExerciseCity = city;
    }

    /** A published event of the type in the city; returns its id. */
    static String event(LkServer server, String userid, String mapdictId, String typeCode, String typeName, String title) {
        JSONObject event = new JSONObject();
        event.put("title", title);
        event.put("summary", title + "，欢迎参加");
        event.put("country", "中国");
        event.put("city", "25".equals(mapdictId) ? "北京市" : "上海市");
        event.put("address", "25".equals(mapdictId) ? "奥林匹克公园" : "外滩");
        event.put("dateTime", "2024-05-01 09:00");
        event.put("fee", "50");
        event.put("contact", "13800000000");
        event.put("filePath", "");
        event.put("typeitemcode", typeCode);
        event.put("typeitemname", typeName);
        event.put("mapdictId", mapdictId);
        event.put("isPublish", "1");
        event.put("userid", userid);
        server.store.insert("HdContent", event);
        return event.getString("id");
    }
}
