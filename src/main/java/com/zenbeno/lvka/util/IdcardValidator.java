/*
 * Checks a trimmed ID number by its length. A 15-digit number needs a known province prefix and a
 * valid 19yyMMdd birth date. An 18-character number also needs 17 leading digits and a matching
 * check character. Both paths share isProvince and isBirthday, and any other length is rejected.
 */
package com.zenbeno.lvka.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（GB 11643-1999）：
 * 18 位：前 17 位数字，省份代码有效，出生日期有效且不晚于今天，第 18 位校验码正确；
 * 15 位：全数字，省份代码有效，出生日期（19yyMMdd）有效。
 */
public class IdcardValidator {

    /** 前 17 位的加权因子 */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数 0-10 对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 省级行政区代码 */
    private static final String[] PROVINCE_CODES = {
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"};

    /**
     * 15 位或 18 位身份证号是否有效
     */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim();
        if (id.length() == 15) {
            return isValidate15Idcard(id);
        }
        if (id.length() == 18) {
            return isValidate18Idcard(id);
        }
        return false;
    }

    private boolean isValidate18Idcard(String id) {
        String first17 = id.substring(0, 17);
        if (!first17.matches("\\d{17}")) {
            return false;
        }
        // Characters 7 to 14 (indexes 6 to 13) hold the yyyyMMdd birth date.
        if (!isProvince(id.substring(0, 2)) || !isBirthday(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit is multiplied by its position's weight; seventeen 1s sum to
            // 7+9+10+5+8+4+2+1+6+3+7+9+10+5+8+4+2 = 100.
            sum += (first17.charAt(i) - '0') * POWER[i];
        }
        // Continuing the example, 100 % 11 = 1 selects '0' as the required last character.
        char check = CHECK_CODES[sum % 11];
        // toUpperCase lets a lowercase x match 'X'.
        return Character.toUpperCase(id.charAt(17)) == check;
    }

    private boolean isValidate15Idcard(String id) {
        if (!id.matches("\\d{15}")) {
            return false;
        }
        // The 15-digit form stores a two-digit year, so "19" is prefixed to characters 7 to 12.
        return isProvince(id.substring(0, 2)) && isBirthday("19" + id.substring(6, 12));
    }

    private boolean isProvince(String code) {
        for (String p : PROVINCE_CODES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** yyyyMMdd 是真实存在的日期，在 1900 年之后且不晚于今天 */
    private boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as February 30 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            return birth != null && !birth.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
