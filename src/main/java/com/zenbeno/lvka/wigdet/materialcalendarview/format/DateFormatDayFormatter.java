/*
 * Formats a CalendarDay as its day-of-month number only. It uses one SimpleDateFormat, built with
 * the default locale when the formatter is constructed.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview.format;

import android.support.annotation.NonNull;

import com.zenbeno.lvka.wigdet.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用 {@linkplain DateFormat} 显示日期中的“日”
 */
public class DateFormatDayFormatter implements DayFormatter {

    private final DateFormat dateFormat;

    public DateFormatDayFormatter() {
        // Pattern "d" prints the day without padding, so the 5th shows as "5" and the 25th as
        // "25".
        this.dateFormat = new SimpleDateFormat("d", Locale.getDefault());
    }

    @Override
    @NonNull
    public String format(@NonNull CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
