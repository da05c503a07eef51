/*
 * Builds a row of NumberPicker wheels in code: year, month and day, plus hour and minute when
 * withTime is set. Every change is mirrored into the given TextView. getDataPick must run first,
 * because it creates the layout and pickers that addPicker fills and showDate reads. One shared
 * listener keeps the day wheel's range matching the selected month before it rewrites the text.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 滚轮式日期（时间）选择器，滚动时把选中的值写进 textView。
 * layoutId 为 -1 时只选年月日，显示 "yyyy-MM-dd"；传入 R.layout.wheel_detil_picker 时
 * 还选时分，显示 "yyyy-MM-dd HH:mm"。选择器在代码中生成，由调用方 getDataPick() 取出加到页面上。
 */
public class DateView {

    private static final int START_YEAR = 1900;

    private final Context context;
    private final TextView textView;
    private final boolean withTime;
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    private LinearLayout datePick;

    public DateView(Context context, int layoutId, TextView textView) {
        this.context = context;
        this.textView = textView;
        // Any layoutId other than -1 turns on the hour and minute wheels; the id is only compared.
        this.withTime = layoutId != -1;
    }

    /**
     * 生成选择器视图。初值取 textView 里已有的日期，没有时取当前时间。
     */
    public View getDataPick() {
        Calendar calendar = Calendar.getInstance();
        // If the existing text does not parse, the calendar keeps the current time.
        Date date = textView == null ? null : Utility.toDate(textView.getText().toString());
        if (date != null) {
            calendar.setTime(date);
        }
        // The year bound is ten years past the later of the current year and the initial year, so
        // a future initial date still fits on the wheel.
        int maxYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), calendar.get(Calendar.YEAR)) + 10;

        datePick = new LinearLayout(context);
        datePick.setOrientation(LinearLayout.HORIZONTAL);
        datePick.setGravity(Gravity.CENTER);
        datePick.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        yearPicker = addPicker(START_YEAR, maxYear, calendar.get(Calendar.YEAR), "年");
        monthPicker = addPicker(1, 12, calendar.get(Calendar.MONTH) + 1, "月");
        // The day range starts at the initial month's length, for example 29 for a leap-year
        // February.
        dayPicker = addPicker(1, daysOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.DAY_OF_MONTH), "日");
        if (withTime) {
            hourPicker = addPicker(0, 23, calendar.get(Calendar.HOUR_OF_DAY), "时");
            minutePicker = addPicker(0, 59, calendar.get(Calendar.MINUTE), "分");
        }
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Year or month changes reset the day maximum first. NumberPicker clamps a day
                // above the new maximum, so 31 becomes 30 when switching to a 30-day month before
                // the text is rebuilt.
                if (picker == yearPicker || picker == monthPicker) {
                    dayPicker.setMaxValue(daysOf(yearPicker.getValue(), monthPicker.getValue()));
                }
                showDate();
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);
        if (withTime) {
            hourPicker.setOnValueChangedListener(listener);
            minutePicker.setOnValueChangedListener(listener);
        }
        // Writes the starting selection once, so the text is in the picker's format even if the
        // user never scrolls.
        showDate();
        return datePick;
    }

    private NumberPicker addPicker(int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The starting value is clamped into [min, max].
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Blocking descendant focus keeps the wheel's inner edit field from taking focus and
        // raising the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.CHINA, "%02d", v);
            }
        });
        // Zero width with weight 1 shares the row evenly among wheels, each followed by its unit
        // label.
        datePick.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView unitView = new TextView(context);
        unitView.setText(unit);
        datePick.addView(unitView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current day, so setting the month cannot roll over, as day 31 would
        // when moving to a 30-day month.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 把当前选中的值写进 textView */
    private void showDate() {
        if (textView == null) {
            return;
        }
        // Pads every field to fixed width.
        String text = String.format(Locale.CHINA, "%04d-%02d-%02d",
                yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        if (withTime) {
            text += String.format(Locale.CHINA, " %02d:%02d", hourPicker.getValue(), minutePicker.getValue());
        }
        textView.setText(text);
    }
}
