/*
 * getSelling walks a string one char at a time: ASCII is lower-cased, CJK unified ideographs go
 * through pinyin, and all else is copied as is. On API 29 and above, pinyin tries the ICU
 * transliterator first; otherwise, or when ICU yields nothing, it falls back to the section table,
 * which gives a single initial letter. So the same name can convert differently by API level, for
 * example a full syllable on newer systems and one initial on older ones. The transliterator is
 * built once and shared through the singleton.
 */
package com.zenbeno.lvka.util.sort;

import android.os.Build;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音，用于 A-Z 列表的排序、分组首字母和拼音搜索。
 * Android 10 及以上用系统 ICU 的 Han-Latin 转换得到全拼；更早的系统按 GB2312 一级汉字的
 * 拼音区段只取声母首字母。
 */
public class CharacterParser {

    /** GB2312 一级汉字（按拼音排序）各首字母区段的起始区位码，最后一个是区段结束 */
    private static final int[] SEC_POS_VALUES = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
            3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /** 与上面区段对应的首字母（没有 i、u、v 开头的拼音） */
    private static final char[] FIRST_LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser instance;
    private Object transliterator;
    /**
     * Set on the first attempt, so a transliterator that failed to build is not retried on every
     * char.
     */
    private boolean transliteratorTried;

    protected CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 转成小写拼音（汉字之间不加空格），如 "北京" → "beijing"，"New York" → "new york"。
     * 英文字母转小写，其他字符原样保留。
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (c < 0x80) {
                sb.append(Character.toLowerCase(c));
            } else if (c >= 0x4E00 && c <= 0x9FFF) {
                sb.append(pinyin(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String pinyin(char c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String latin = icuPinyin(c);
            // An empty result means ICU is unavailable or left no a-z letters; the table fallback
            // is used then.
            if (latin.length() > 0) {
                return latin;
            }
        }
        char first = firstLetter(c);
        // When the table has no match too, the char itself is kept, so the output is never empty
        // for a CJK char.
        return first == 0 ? String.valueOf(c) : String.valueOf(first);
    }

    /** 系统 ICU 转换的拼音（只留 a-z），转换器不可用时为 "" */
    private synchronized String icuPinyin(char c) {
        if (!transliteratorTried) {
            transliteratorTried = true;
            try {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (RuntimeException e) {
                transliterator = null;
            }
        }
        if (transliterator == null) {
            return "";
        }
        String latin = ((android.icu.text.Transliterator) transliterator).transliterate(String.valueOf(c));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < latin.length(); i++) {
            char l = latin.charAt(i);
            // Keeps only a-z, dropping spaces, digits or marks that the transliteration may add.
            if (l >= 'a' && l <= 'z') {
                sb.append(l);
            }
        }
        return sb.toString();
    }

    /** GB2312 一级汉字的拼音首字母，查不到时为 0 */
    private static char firstLetter(char c) {
        byte[] bytes;
        try {
            // A char that GB2312 cannot encode comes back as a one-byte replacement, which the
            // length check below turns into 0.
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length < 2) {
            return 0;
        }
        // Each byte minus 160, combined as zone*100 + position. Example: bytes 0xB0 0xA1 give 16 *
        // 100 + 1 = 1601, which falls in [1601, 1637) and maps to 'a'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            // Reads SEC_POS_VALUES[i + 1], so that array must stay exactly one entry longer than
            // FIRST_LETTERS.
            if (code >= SEC_POS_VALUES[i] && code < SEC_POS_VALUES[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        return 0;
    }
}
