/*
 * Blank check: null, the empty string and text such as "  " all count as empty.
 */
package com.zenbeno.lvka.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只含空白字符时为 true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
