/*
 * Static helpers that return Calendars set to midnight of a date and read the year, zero-based
 * month, day and weekday from them. Both getInstance methods start from the current time in the
 * default zone and pass through copyDateTo, which keeps only the date part.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历相关的小工具：取得清零了时分秒的 Calendar，读取年月日和星期。
 */
public class CalendarUtils {

    /**
     * 今天零点的 Calendar
     */
    public static Calendar getInstance() {
        Calendar calendar = Calendar.getInstance();
        // Copying a calendar onto itself works because copyDateTo reads the fields into locals
        // before it clears the target.
        copyDateTo(calendar, calendar);
        return calendar;
    }

    /**
     * 指定日期零点的 Calendar；date 为 null 时取今天
     */
    public static Calendar getInstance(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        copyDateTo(calendar, calendar);
        return calendar;
    }

    /**
     * 只复制年月日，目标的时分秒清零
     */
    public static void copyDateTo(Calendar from, Calendar to) {
        int year = getYear(from);
        int month = getMonth(from);
        int day = getDay(from);
        to.clear();
        to.set(year, month, day);
        // Forces a recompute after clear and set, so fields such as DAY_OF_WEEK are correct on the
        // next get.
        to.getTimeInMillis();
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 月份从 0 开始（Calendar.JANUARY）
     */
    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH);
    }

    public static int getDay(Calendar calendar) {
        return calendar.get(Calendar.DATE);
    }

    /**
     * Calendar.SUNDAY … Calendar.SATURDAY
     */
    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
