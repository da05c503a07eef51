/*
 * Turns a CalendarDay into a title string by formatting its date with a DateFormat, either a
 * default pattern or one supplied by the caller.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview.format;

import com.zenbeno.lvka.wigdet.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Format {@linkplain CalendarDay} with {@linkplain DateFormat}
 */
public class DateFormatTitleFormatter implements TitleFormatter {
    private final DateFormat dateFormat;

    public DateFormatTitleFormatter() {
        // "LLLL" is the stand-alone full month name and "yyyy" the four-digit year, in the
        // device's default locale.
        dateFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    }

    /**
     * The given format is stored as is; a null one only fails later, with a NullPointerException
     * inside format.
     */
    public DateFormatTitleFormatter(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
