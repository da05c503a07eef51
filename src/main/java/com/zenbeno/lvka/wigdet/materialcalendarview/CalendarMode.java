/*
 * Display modes for the calendar; each value carries how many week rows its grid shows.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview;

/**
 * 日历的显示方式
 */
public enum CalendarMode {

    /**
     * 按月显示，最多 6 行
     */
    MONTHS(6);

    final int visibleWeeksCount;

    CalendarMode(int visibleWeeksCount) {
        this.visibleWeeksCount = visibleWeeksCount;
    }
}
