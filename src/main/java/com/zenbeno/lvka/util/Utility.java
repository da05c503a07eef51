/*
 * Static helpers shared by screens: a network check, thumbnail URL rewriting, short display text
 * for counts and times, touch hit-testing for hiding the keyboard, random codes, and phone and
 * email checks. Both time helpers go through toDate, which accepts a Date, a millisecond number or
 * text. So ConverToString and getCommentTime handle the same inputs and return unrecognised input
 * as its text.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 常用工具：网络状态、缩略图地址、咖豆数、时间文本、触摸位置判断、校验等。
 */
public class Utility {

    /** 缩略图文件名在扩展名前插入的后缀，服务器按同一规则取图 */
    public static final String THUMB_SUFFIX = "_thumb_200";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String RANDOM_CHARS =
            "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    /**
     * One generator serves every getStringRandom call; java.util.Random tolerates concurrent use.
     */
    private static final Random random = new Random();

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 头像缩略图地址：在文件扩展名前插入 "_thumb_200"，如 "/a/b.jpg" 变为 "/a/b_thumb_200.jpg"。
     */
    public static String getHeadThImage(String url) {
        return insertThumbSuffix(url);
    }

    /**
     * 大图缩略图地址，规则同 getHeadThImage。
     */
    public static String getBigThImage(String url) {
        return insertThumbSuffix(url);
    }

    private static String insertThumbSuffix(String url) {
        // URLs that already carry the suffix are returned as they are, so rewriting twice never
        // produces "_thumb_200_thumb_200".
        if (url == null || url.contains(THUMB_SUFFIX)) {
            return url;
        }
        // 只看路径最后一段，避免把主机名（如 203.0.113.10）里的点当成扩展名
        int start = 0;
        int scheme = url.indexOf("://");
        if (scheme >= 0) {
            start = url.indexOf('/', scheme + 3);
            if (start < 0) {
                return url;
            }
        }
        int end = url.length();
        // The query string is cut out of the search, so for "/a/b.jpg?v=1.2" the dot before "jpg"
        // is found, not the one in "1.2".
        int query = url.indexOf('?', start);
        if (query >= 0) {
            end = query;
        }
        int slash = url.lastIndexOf('/', end - 1);
        int dot = url.lastIndexOf('.', end - 1);
        // A last dot before the last slash means the final segment has no extension; for example,
        // "/a.b/c" is returned unchanged.
        if (dot <= slash || dot < start) {
            return url;
        }
        return url.substring(0, dot) + THUMB_SUFFIX + url.substring(dot);
    }

    /**
     * 咖豆数的显示文本：一万以下原样显示，以上用“万”“亿”，保留一位小数，如 12345 → "1.2万"。
     * 参数可以是数字或数字文本；null 或不是数字时显示 "0"。
     */
    public static String getKDSum(Object sum) {
        long n;
        if (sum instanceof Number) {
            n = ((Number) sum).longValue();
        } else {
            try {
                // Text is parsed as a double and truncated, so "12345.9" gives 12345. Text that is
                // not a number gives 0.
                n = sum == null ? 0 : (long) Double.parseDouble(sum.toString().trim());
            } catch (NumberFormatException e) {
                n = 0;
            }
        }
        long abs = Math.abs(n);
        // The thresholds compare the magnitude, so negative counts are formatted the same way; for
        // example, -25000 becomes "-2.5万".
        if (abs < 10000L) {
            return String.valueOf(n);
        } else if (abs < 100000000L) {
            // Example: 15000 / 10000.0 = 1.5 → "1.5万", and 20000 gives "2.0", which trimZero turns
            // into "2万".
            return trimZero(String.format(Locale.CHINA, "%.1f", n / 10000.0)) + "万";
        } else {
            return trimZero(String.format(Locale.CHINA, "%.1f", n / 100000000.0)) + "亿";
        }
    }

    private static String trimZero(String s) {
        // Only a trailing ".0" is removed, so "2.0" becomes "2" while "2.5" stays.
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * 把时间转成 "yyyy-MM-dd HH:mm:ss" 文本。参数可以是 Date、毫秒数或文本（数字文本按毫秒数处理，其余原样返回）。
     */
    public static String ConverToString(Object time) {
        Date date = toDate(time);
        if (date != null) {
            // Each call creates its own SimpleDateFormat, which is not thread-safe, and formats in
            // the device's default time zone.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(date);
        }
        return time == null ? "" : time.toString();
    }

    /**
     * 评论时间的显示文本：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，三十天内“N天前”，更早显示日期。
     * 无法识别的时间原样返回。
     */
    public static String getCommentTime(Object time) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time.toString();
        }
        // A time in the future gives a negative diff, which falls under the first branch and shows
        // "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            // Integer division truncates, so 119 seconds shows "1分钟前".
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** Date、毫秒数、数字文本或 "yyyy-MM-dd HH:mm:ss"（也接受只到分钟或只有日期）的文本转 Date，不能识别时为 null */
    static Date toDate(Object time) {
        if (time == null) {
            return null;
        }
        if (time instanceof Date) {
            return (Date) time;
        }
        if (time instanceof Number) {
            return new Date(((Number) time).longValue());
        }
        String s = time.toString().trim();
        if (s.length() == 0) {
            return null;
        }
        // Ten or more digits are read as epoch milliseconds. Shorter digit strings go on to the
        // date patterns.
        if (s.matches("\\d{10,}")) {
            return new Date(Long.parseLong(s));
        }
        // SimpleDateFormat.parse reads from the start and ignores trailing text. The longest
        // pattern must therefore come first; otherwise a full date-time would match the date-only
        // pattern and lose its time.
        String[] patterns = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(s);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * 触摸点是否落在 view 内（按屏幕坐标）
     */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        if (view == null || ev == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        // The edges are inclusive, so a touch exactly on the right or bottom edge counts as
        // inside.
        return !(rawX < x || rawX > x + view.getWidth() || rawY < y || rawY > y + view.getHeight());
    }

    /**
     * 当前焦点是输入框且触摸点在它外面时返回 true，表示应收起软键盘。
     */
    public static boolean isShouldHideInput(View v, MotionEvent ev) {
        // Any view that is not an EditText, including null, returns false, so the keyboard stays.
        if (v instanceof EditText) {
            return !inRangeOfView(v, ev);
        }
        return false;
    }

    /**
     * length 位随机验证码（字母和数字，去掉了容易混淆的 0/O、1/I/l 等）
     */
    public static String getStringRandom(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from RANDOM_CHARS. A length of 0 or less gives an
            // empty string.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 是否是大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
    }

    /**
     * 邮箱格式校验
     */
    public static boolean isEmail(String email) {
        return email != null
                && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email.trim());
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm"
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 当前日期 "yyyy-MM-dd"
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
