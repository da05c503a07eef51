package com.zenbeno.lvka.ui.activity.journey;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import server.LkServer;

/** Published articles as the server keeps them (tables ArticleInfoVO and ArticleItems), for the reading tests. */
final class Articles {
    /** A picture the server serves. */
    static final String PICTURE = "/upload/system/notes/font/yegenyouweiyingti_n@2x.png";

    private Articles() {
    }

    /** A published article of the tabType with the items: text, or a picture when it starts with "/upload/". */
    static String publish(LkServer server, String author, int type, String title, String city, String... items) {
        JSONObject article = new JSONObject();
        article.put("userid", author);
        article.put("type", String.valueOf(type));
        article.put("title", title);
        article.put("summary", "");
        article.put("country", "中国");
        article.put("city", city);
        article.put("faceimgId", "");
        article.put("faceimgPath", PICTURE);
        article.put("isPublish", "1");
        article.put("isGood", 0);
        article.put("updatetime", new Date());
        String id = server.store.insert("ArticleInfoVO", article).getString("id");
        for (String content : items) {
            boolean picture = content.startsWith("/upload/");
            JSONObject item = new JSONObject();
            item.put("articleid", id);
            item.put("itemtype", picture ? "2" : "1");
            item.put("contentText", picture ? "" : content);
            item.put("contentImgid", "");
            item.put("contentImgpath", picture ? content : "");
            item.put("dateTime", "2024-05-01 09:00:00");
            item.put("address", city);
            server.store.insert("ArticleItems", item);
        }
        return id;
    }
}
