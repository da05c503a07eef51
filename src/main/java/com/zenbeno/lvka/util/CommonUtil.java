/*
 * Stateless helpers for screen metrics, dp-to-pixel rounding, date text, hiding the soft keyboard,
 * form-text cleanup and video cover paths. Date text always uses a fresh SimpleDateFormat in the
 * China locale. video2img gets the cover path from videoImgPath. For an existing local video with
 * no cover yet, it asks Grabber to write one, and Grabber uses the same videoImgPath rule, so both
 * sides agree on the file name.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：屏幕尺寸、dp 换算、日期文本、软键盘、视频封面文件名等。
 */
public class CommonUtil {

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** dp 转像素 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 当前日期 "yyyy-MM-dd" */
    public static String formatDate() {
        return formatDate("yyyy-MM-dd");
    }

    /** 按 pattern 格式化 date，date 为 null 时为 "" */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 按 pattern 格式化当前时间，如 "yyyyMMddHHmmss" 得到 "20240101120000" */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 时间显示为 "yyyy-MM-dd HH:mm"。参数可以是 Date、毫秒数或时间文本，无法识别时原样返回。
     */
    public static String formatTime(Object time) {
        Date date = Utility.toDate(time);
        if (date == null) {
            // Input that cannot be parsed falls back to its own toString, so the raw value is
            // still shown.
            return time == null ? "" : time.toString();
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 只保留日期部分："2016-05-12 10:20:30" → "2016-05-12"；毫秒数也转成日期；null 或 "null" 为 ""。
     */
    public static String timeTrim(String time) {
        if (time == null || "null".equals(time)) {
            return "";
        }
        String t = time.trim();
        // Ten or more digits are read as epoch milliseconds and formatted as yyyy-MM-dd; shorter
        // digit strings fall through to the space split.
        if (t.matches("\\d{10,}")) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(t)));
        }
        int space = t.indexOf(' ');
        // Text without a space, such as a bare date, is returned whole.
        return space > 0 ? t.substring(0, space) : t;
    }

    /** 关闭软键盘 */
    public static void closeKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 游记模板序号转两位文本：0 → "00"，11 → "11" */
    public static String switchNuumber(int number) {
        return String.format(Locale.CHINA, "%02d", number);
    }

    /**
     * 去掉表单提交时会被破坏的特殊字符（& + % # = ? 引号、反斜杠和换行）
     */
    public static String replaceSpecial(String str) {
        if (str == null) {
            return "";
        }
        // The character class strips & + % # = ? both quote kinds, backslash, CR, LF and tab
        // anywhere in the text before trimming, so "a&b = c" becomes "ab  c".
        return str.replaceAll("[&+%#=?'\"\\\\\\r\\n\\t]", "").trim();
    }

    /**
     * 视频封面图的路径：把视频文件的扩展名换成 ".jpg"（无扩展名时追加），
     * 如 "/upload/a/v.mp4" → "/upload/a/v.jpg"。本地视频的封面由 Grabber.createVideoThumbnail 写到这个路径，
     * 还没有时这里从视频第一帧生成。
     */
    public static String video2img(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        String img = videoImgPath(videoPath);
        // Only absolute paths are checked on disk; other paths just get the derived name.
        if (videoPath.startsWith("/")) {
            File video = new File(videoPath);
            if (video.isFile() && !new File(img).exists()) {
                Grabber.createVideoThumbnail(videoPath, 0, 0);
            }
        }
        return img;
    }

    /** 只按名字规则算出封面路径，不生成文件 */
    static String videoImgPath(String videoPath) {
        int slash = videoPath.lastIndexOf('/');
        int dot = videoPath.lastIndexOf('.');
        // Comparing with the last slash ignores dots in directory names, so "/a.b/v" has no
        // extension and becomes "/a.b/v.jpg".
        return dot > slash ? videoPath.substring(0, dot) + ".jpg" : videoPath + ".jpg";
    }
}
