package com.zenbeno.lvka.wigdet.materialcalendarview.format;

import com.zenbeno.lvka.wigdet.materialcalendarview.CalendarUtils;

/**
 * Interface to handle formatting the dates of week days for display
 */
public interface WeekDayFormatter {

    /**
     * Library provided default formatter
     */
    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());

    /**
     * Format day of the week as styled name.
     *
     * @param dayOfWeek Calendar.DAY_OF_WEEK
     * @return CharSequence to display
     */
    CharSequence format(int dayOfWeek);
}
