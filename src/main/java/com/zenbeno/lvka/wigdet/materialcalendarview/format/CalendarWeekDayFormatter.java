/*
 * Gets a short, localized weekday name by setting the day-of-week field on the stored Calendar and
 * reading that field's display name in the default locale.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview.format;

import java.util.Calendar;
import java.util.Locale;

/**
 * 用 {@linkplain Calendar#getDisplayName} 的短名称显示星期，例如中文环境下的“周日”
 */
public class CalendarWeekDayFormatter implements WeekDayFormatter {

    private final Calendar calendar;

    public CalendarWeekDayFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // This changes the Calendar instance the caller passed in. dayOfWeek is a Calendar
        // constant such as Calendar.SUNDAY (1).
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
