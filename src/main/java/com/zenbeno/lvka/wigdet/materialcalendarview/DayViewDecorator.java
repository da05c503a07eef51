package com.zenbeno.lvka.wigdet.materialcalendarview;

/**
 * Decorate parts of the {@linkplain MaterialCalendarView} just like a {@linkplain RecyclerView.ItemDecoration}
 */
public interface DayViewDecorator {
    /**
     * Return whether this decorator should decorate the provided day
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Update the facade
     */
    void decorate(DayViewFacade view);
}
