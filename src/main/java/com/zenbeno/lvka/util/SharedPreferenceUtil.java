/*
 * Stores and reads single values in the private preferences file share_data, choosing the typed
 * put or get method from the runtime type of the value or of the default. setParam and getParam
 * must agree on the type for each key; a key read with a default of another type falls back to
 * that default. cleanShare empties the whole file.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按值的类型读写 SharedPreferences（文件 share_data）。
 */
public class SharedPreferenceUtil {

    /** 保存的文件名 */
    public static final String FILE_NAME = "share_data";

    /**
     * 按 object 的类型保存：String、Integer、Boolean、Float、Long；其他类型按 toString() 保存，null 删除该键。
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null value removes the key, so a later getParam returns the caller's default.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are saved as text; for example, a Double 1.5 becomes the string "1.5"
            // and must be read back with a String default.
            editor.putString(key, object.toString());
        }
        // commit writes synchronously and blocks the calling thread until the write ends.
        editor.commit();
    }

    /**
     * 按默认值的类型读取，键不存在时返回默认值。
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            // The default's type picks the getter. For example, reading a key stored as an Integer
            // with a Long default throws ClassCastException and lands in the catch.
            if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else {
                // A String default, any other non-numeric default, and null all read the key as a
                // string. A null default returns null when the key is missing.
                String def = defaultObject == null ? null : defaultObject.toString();
                return sp.getString(key, def);
            }
        } catch (ClassCastException e) {
            // 该键以别的类型保存过
            return defaultObject;
        }
    }

    /**
     * 清空全部保存的数据（退出登录时调用）。
     */
    public static void cleanShare(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }
}
