package com.zenbeno.lvka.wigdet.materialcalendarview;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Listener for date range selection
 */
public interface OnRangeSelectedListener {
    /**
     * Called when a range of dates is selected
     *
     * @param widget MaterialCalendarView associated with this listener
     * @param dates  CalendarDays selected
     */
    void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates);
}
