/*
 * Parses JSON text into a given class with one shared Gson instance, turning blank input and
 * syntax errors into null.
 */
package com.zenbeno.lvka.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson 解析工具
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 把 JSON 文本解析成 clazz 的对象；文本为空或不是合法 JSON 时返回 null。
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // The literal text null also yields null here.
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Logs.e("GsonUtils", "解析失败: " + e.getMessage());
            return null;
        }
    }
}
