package com.zenbeno.lvka.wigdet.materialcalendarview.format;

import com.zenbeno.lvka.wigdet.materialcalendarview.CalendarDay;

/**
 * Interface to format titles for display in {@linkplain MaterialCalendarView}
 */
public interface TitleFormatter {
    /**
     * Format date text for display
     *
     * @param day {@linkplain CalendarDay} to format
     * @return String showing day of month, month, or year for a month
     */
    CharSequence format(CalendarDay day);
}
