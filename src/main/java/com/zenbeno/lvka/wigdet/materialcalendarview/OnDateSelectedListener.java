package com.zenbeno.lvka.wigdet.materialcalendarview;

import android.support.annotation.NonNull;

/**
 * Listener for date selection
 */
public interface OnDateSelectedListener {
    /**
     * Called when a new date is selected
     *
     * @param widget   MaterialCalendarView associated with this listener
     * @param date     CalendarDay for date selected
     * @param selected true if day is selected, false otherwise
     */
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
