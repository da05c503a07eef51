/*
 * Immutable date value holding year, zero-based month and day, with factories from fields, a
 * Calendar or a Date, and a Parcelable form made of the three ints. Comparisons and equality use
 * only the three fields. getCalendar and getDate build their midnight value once, keep it in a
 * transient cache and hand out copies, so callers cannot change the cache. The Calendar and Date
 * factories go through CalendarUtils, which strips the time of day.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * 不可变的一天：年、月（从 0 开始，与 Calendar.MONTH 相同）、日。
 * 可放进 Bundle（Parcelable）。
 */
public final class CalendarDay implements Parcelable {

    private final int year;
    private final int month;
    private final int day;

    /**
     * 按需生成的缓存，外部拿到的都是副本
     */
    private transient Calendar _calendar;
    private transient Date _date;

    /**
     * 今天
     */
    @NonNull
    public static CalendarDay today() {
        // Taken from CalendarUtils.getInstance(), so the date follows the default time zone at the
        // moment of the call.
        return from(CalendarUtils.getInstance());
    }

    /**
     * @param month 从 0 开始的月份
     */
    @NonNull
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    /**
     * calendar 为 null 时返回 null
     */
    public static CalendarDay from(@Nullable Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return from(CalendarUtils.getYear(calendar), CalendarUtils.getMonth(calendar),
                CalendarUtils.getDay(calendar));
    }

    /**
     * date 为 null 时返回 null
     */
    public static CalendarDay from(@Nullable Date date) {
        if (date == null) {
            return null;
        }
        return from(CalendarUtils.getInstance(date));
    }

    /**
     * Fields are stored as given with no range check. A value such as day 31 of month 1 is only
     * normalized once it passes through a Calendar.
     */
    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /**
     * 从 0 开始的月份
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * 这一天零点的 Date（副本）
     */
    @NonNull
    public Date getDate() {
        if (_date == null) {
            // Built from getCalendar, so the first call here fills both caches.
            _date = getCalendar().getTime();
        }
        // A new Date on every call because Date is mutable.
        return new Date(_date.getTime());
    }

    /**
     * 这一天零点的 Calendar（副本）
     */
    @NonNull
    public Calendar getCalendar() {
        if (_calendar == null) {
            _calendar = CalendarUtils.getInstance();
            copyTo(_calendar);
        }
        // The clone keeps the cache unchanged when callers move their copy, as updateDays does
        // with add.
        return (Calendar) _calendar.clone();
    }

    /**
     * 把年月日写进 calendar，时分秒清零
     */
    public void copyTo(@NonNull Calendar calendar) {
        // clear resets the time fields to zero before set. getTimeInMillis forces a recompute, so
        // later field reads see normalized values.
        calendar.clear();
        calendar.set(year, month, day);
        calendar.getTimeInMillis();
    }

    public boolean isInRange(@Nullable CalendarDay minDate, @Nullable CalendarDay maxDate) {
        // Both bounds are inclusive and a null bound is open: a day equal to minDate or maxDate is
        // in range.
        return !(minDate != null && minDate.isAfter(this)) && !(maxDate != null && maxDate.isBefore(this));
    }

    public boolean isBefore(@NonNull CalendarDay other) {
        if (year == other.year) {
            // Compares year, then month, then day; for example 2020-0-31 is before 2020-1-1.
            return month == other.month ? day < other.day : month < other.month;
        }
        return year < other.year;
    }

    public boolean isAfter(@NonNull CalendarDay other) {
        if (year == other.year) {
            return month == other.month ? day > other.day : month > other.month;
        }
        return year > other.year;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Valid months and days are below 100, so the fields pack without overlap: year 2024,
        // month 5, day 9 gives 20240509.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        // The month prints zero-based, so 2024-0-15 is a January date.
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads match the year, month,
            // day order of writeToParcel.
            return new CalendarDay(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
