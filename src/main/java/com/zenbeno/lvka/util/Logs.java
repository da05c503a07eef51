/*
 * Thin static wrappers over android.util.Log at info, error and debug levels. Each level has three
 * overloads: one logs under the fixed tag TAG, one under a caller-given string tag, and one under
 * a class's simple name. Every message goes through String.valueOf, so a null message logs as the
 * text "null" instead of throwing.
 */
package com.zenbeno.lvka.util;

import android.util.Log;

/**
 * 日志工具：对 android.util.Log 的简单封装。
 * 单参数形式使用默认标签 TAG；两参数形式的标签可以是字符串或类（取类的简单名）。
 */
public class Logs {

    public static final String TAG = "lvka";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(Class<?> cls, Object msg) {
        Log.i(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Class<?> cls, Object msg) {
        Log.e(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Class<?> cls, Object msg) {
        Log.d(cls.getSimpleName(), String.valueOf(msg));
    }
}
