package com.zenbeno.lvka.wigdet.materialcalendarview.format;

import android.support.annotation.NonNull;

import com.zenbeno.lvka.wigdet.materialcalendarview.CalendarDay;

/**
 * Format {@linkplain CalendarDay} as day of month for display
 */
public interface DayFormatter {

    /**
     * Library provided default formatter
     */
    DayFormatter DEFAULT = new DateFormatDayFormatter();

    /**
     * @param day day to convert to string
     * @return string of day of month to display
     */
    @NonNull
    String format(@NonNull CalendarDay day);
}
