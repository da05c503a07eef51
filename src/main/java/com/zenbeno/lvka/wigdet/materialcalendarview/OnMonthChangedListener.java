package com.zenbeno.lvka.wigdet.materialcalendarview;

/**
 * Listener for month changes
 */
public interface OnMonthChangedListener {
    /**
     * Called when the visible month changes
     *
     * @param widget widget with change
     * @param date   CalendarDay in the month
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
