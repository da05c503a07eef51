/*
 * Month calendar widget built entirely in code: a header with previous and next arrows around a
 * title, a row of weekday names, and a fixed grid of day cells whose row count comes from the
 * CalendarMode in use at construction. Settings live in an immutable State, and
 * StateBuilder.commit applies one. It recomputes the min and max dates and the MonthIndex of
 * reachable months, drops out-of-range selections, clamps the shown month and redraws. Clicks on
 * day cells go through onDayClick to onDateClicked, which edits selectedDates by selection mode,
 * calls updateDays and then notifies listeners. updateDays rebinds every cell from scratch and
 * runs all decorators again.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.wigdet.materialcalendarview.format.DateFormatTitleFormatter;
import com.zenbeno.lvka.wigdet.materialcalendarview.format.DayFormatter;
import com.zenbeno.lvka.wigdet.materialcalendarview.format.TitleFormatter;
import com.zenbeno.lvka.wigdet.materialcalendarview.format.WeekDayFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 月历控件（界面全部在代码中构建）：
 * 顶部是左右箭头和由 {@link TitleFormatter} 生成的月份标题，下面一行星期（{@link WeekDayFormatter}），
 * 再下面是 6 行 7 列的日期格（{@link DayFormatter}）。不属于当前月的格子留空。
 * <p>
 * 选择方式见 {@link #setSelectionMode(int)}；日期可用 {@link DayViewDecorator} 装饰。
 * 首日、最小日期和显示方式通过 {@code state().edit()...commit()} 修改。
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * 不能选择
     */
    public static final int SELECTION_MODE_NONE = 0;
    /**
     * 单选（默认）
     */
    public static final int SELECTION_MODE_SINGLE = 1;
    /**
     * 多选，点击切换选中状态
     */
    public static final int SELECTION_MODE_MULTIPLE = 2;
    /**
     * 区间：先点起点，再点终点
     */
    public static final int SELECTION_MODE_RANGE = 3;

    private static final int DAYS_IN_WEEK = 7;
    /**
     * 未给出最小/最大日期时，以今天为中心前后各 200 年
     */
    private static final int DEFAULT_RANGE_YEARS = 200;

    private static final int COLOR_TEXT = 0xDE000000;
    private static final int COLOR_TEXT_DISABLED = 0xFFBBBBBB;
    private static final int COLOR_SELECTION = 0xFFFFD301;

    private final TitleFormatter titleFormatter = new DateFormatTitleFormatter();
    private final WeekDayFormatter weekDayFormatter = WeekDayFormatter.DEFAULT;
    private final DayFormatter dayFormatter = DayFormatter.DEFAULT;

    private TextView title;
    private TextView buttonPast;
    private TextView buttonFuture;
    private LinearLayout weekDayRow;
    private final TextView[] weekDayViews = new TextView[DAYS_IN_WEEK];
    /**
     * Indexed [row][column]; column 0 is the weekday given by state.firstDayOfWeek.
     */
    private TextView[][] dayViews;

    private State state;
    private CalendarMode calendarMode = CalendarMode.MONTHS;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    /**
     * Maps each month from minDate's month to maxDate's month to positions 0..count-1; it is null
     * until the first commit.
     */
    private DateRangeIndex rangeIndex;

    /**
     * 当前显示的月份（该月 1 号）
     */
    private CalendarDay currentMonth;

    /**
     * Kept in insertion order, not date order; getSelectedDates sorts a copy. Every path that adds
     * checks for an existing entry first or clears the list, so no day appears twice.
     */
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private int selectionMode = SELECTION_MODE_SINGLE;

    /**
     * Each listener is optional; a null listener means no callback.
     */
    private OnDateSelectedListener listener;
    private OnMonthChangedListener monthListener;
    private OnRangeSelectedListener rangeListener;

    private final OnClickListener onDayClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cells outside the current month have a null tag and are not clickable, so only bound
            // days reach onDateClicked.
            Object tag = v.getTag();
            if (tag instanceof CalendarDay) {
                onDateClicked((CalendarDay) tag);
            }
        }
    };

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildViews();
        // currentMonth must be set before the commit below, which clamps it and draws the first
        // month.
        currentMonth = firstOfMonth(CalendarDay.today());
        // commit sets state, the date bounds and rangeIndex, which updateUi and updateDays read,
        // so it must run before either of them.
        state().edit().commit();
    }

    // ---------------------------------------------------------------- 界面

    private void buildViews() {
        Context context = getContext();

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        buttonPast = createArrow("‹");
        buttonPast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPrevious();
            }
        });
        buttonFuture = createArrow("›");
        buttonFuture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(COLOR_TEXT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        header.addView(buttonPast, new LayoutParams(dp(48), dp(48)));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(buttonFuture, new LayoutParams(dp(48), dp(48)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekDayRow = new LinearLayout(context);
        weekDayRow.setOrientation(HORIZONTAL);
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView weekDay = new TextView(context);
            weekDay.setGravity(Gravity.CENTER);
            weekDay.setTextColor(0x8A000000);
            weekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekDay.setPadding(0, dp(6), 0, dp(6));
            weekDayViews[i] = weekDay;
            weekDayRow.addView(weekDay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        // Row count is fixed here. MONTHS gives 6 rows, enough for any month, because 31 days
        // starting on the last column of a week span six weeks.
        int weeks = calendarMode.visibleWeeksCount;
        dayViews = new TextView[weeks][DAYS_IN_WEEK];
        for (int row = 0; row < weeks; row++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(HORIZONTAL);
            for (int col = 0; col < DAYS_IN_WEEK; col++) {
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setMinHeight(dp(44));
                day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                day.setOnClickListener(onDayClick);
                dayViews[row][col] = day;
                week.addView(day, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Height 0 with weight 1 gives each week row an equal share of the grid height.
            grid.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Arrow glyphs are plain TextViews sized 48 by 48 dp in the header.
     */
    private TextView createArrow(String text) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(COLOR_TEXT);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        return arrow;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 44 dp at density 1.5 is 66 + 0.5, which gives 66.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void updateWeekDays() {
        int firstDayOfWeek = state.firstDayOfWeek;
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            // Rotates Calendar's 1..7 weekday numbers to start at firstDayOfWeek. With MONDAY (2)
            // the columns get 2, 3 ... 7, and then (2 - 1 + 6) % 7 + 1 = 1, Sunday.
            int dayOfWeek = (firstDayOfWeek - 1 + i) % DAYS_IN_WEEK + 1;
            weekDayViews[i].setText(weekDayFormatter.format(dayOfWeek));
        }
    }

    private void updateUi() {
        title.setText(titleFormatter.format(currentMonth));
        // Position 0 is the month of minDate and count - 1 the month of maxDate, so the arrows are
        // disabled at either end.
        int position = rangeIndex.indexOf(currentMonth);
        setArrowEnabled(buttonPast, position > 0);
        setArrowEnabled(buttonFuture, position < rangeIndex.getCount() - 1);
        updateDays();
    }

    private static void setArrowEnabled(TextView arrow, boolean enabled) {
        arrow.setEnabled(enabled);
        // Disabled arrows are dimmed to 20 percent opacity as well as made unclickable.
        arrow.setAlpha(enabled ? 1f : 0.2f);
    }

    /**
     * 重新填写日期格：第一格是当前月 1 号所在那一周的首日
     */
    private void updateDays() {
        Calendar calendar = currentMonth.getCalendar();
        // Number of days to step back from the 1st to the first column. If the 1st is a Wednesday
        // (4) and weeks start on Sunday (1), then (4 - 1 + 7) % 7 = 3, so the grid starts three
        // days earlier.
        int offset = (CalendarUtils.getDayOfWeek(calendar) - state.firstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        // getCalendar returns a copy, so stepping it here leaves the cached value of currentMonth
        // intact.
        calendar.add(Calendar.DATE, -offset);
        for (TextView[] week : dayViews) {
            for (TextView dayView : week) {
                // Each cell moves the calendar on one day, so six rows cover 42 consecutive days
                // across month boundaries.
                bindDay(dayView, CalendarDay.from(calendar));
                calendar.add(Calendar.DATE, 1);
            }
        }
    }

    private void bindDay(TextView dayView, CalendarDay day) {
        boolean inMonth = day.getYear() == currentMonth.getYear() && day.getMonth() == currentMonth.getMonth();
        // Days from neighbouring months are blanked and made inert, and their tag is cleared so
        // clicks on them are ignored.
        if (!inMonth) {
            dayView.setTag(null);
            dayView.setText("");
            dayView.setBackground(null);
            dayView.setEnabled(false);
            dayView.setClickable(false);
            return;
        }
        // Each matching decorator writes into its own fresh facade, which is then merged into this
        // one. When several match, the later decorator's drawables win and the spans add up.
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                DayViewFacade one = new DayViewFacade();
                decorator.decorate(one);
                one.applyTo(facade);
            }
        }

        boolean selected = selectedDates.contains(day);
        // Days outside min and max, or disabled by a decorator, show grey and take no clicks. A
        // selected day still gets the selection look whether or not it is enabled.
        boolean enabled = day.isInRange(minDate, maxDate) && !facade.areDaysDisabled();

        String label = dayFormatter.format(day);
        SpannableString text = new SpannableString(label);
        for (Object span : facade.getSpans()) {
            // Each span covers the whole label.
            text.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dayView.setText(text);
        dayView.setTag(day);
        dayView.setEnabled(enabled);
        // In SELECTION_MODE_NONE the cells still look enabled but take no clicks.
        dayView.setClickable(enabled && selectionMode != SELECTION_MODE_NONE);

        if (selected) {
            Drawable selection = facade.getSelectionDrawable();
            // Without a selection drawable from a decorator, a yellow CircleDrawable is used and
            // the text turns white.
            dayView.setBackground(selection != null ? copy(selection) : new CircleDrawable(COLOR_SELECTION));
            dayView.setTextColor(Color.WHITE);
        } else {
            Drawable background = facade.getBackgroundDrawable();
            dayView.setBackground(background != null ? copy(background) : null);
            dayView.setTextColor(enabled ? COLOR_TEXT : COLOR_TEXT_DISABLED);
        }
    }

    /**
     * 同一个 Drawable 不能同时做几个 View 的背景，尽量取副本
     */
    private static Drawable copy(Drawable drawable) {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // newDrawable makes an instance from the shared state, and mutate gives it its own state
        // so one cell's background changes do not reach others. A drawable without ConstantState
        // is reused as is.
        return constantState != null ? constantState.newDrawable().mutate() : drawable;
    }

    // ---------------------------------------------------------------- 翻月

    private void goToPrevious() {
        int position = rangeIndex.indexOf(currentMonth);
        if (position > 0) {
            // Moving through setCurrentDate also fires the month listener and redraws.
            setCurrentDate(rangeIndex.getItem(position - 1));
        }
    }

    private void goToNext() {
        int position = rangeIndex.indexOf(currentMonth);
        if (position < rangeIndex.getCount() - 1) {
            setCurrentDate(rangeIndex.getItem(position + 1));
        }
    }

    /**
     * 当前显示的月份（该月 1 号）
     */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    /**
     * 翻到 day 所在的月份（超出最小/最大日期时停在边界月）；月份变化时通知 {@link OnMonthChangedListener}
     */
    public void setCurrentDate(@Nullable CalendarDay day) {
        if (day == null) {
            return;
        }
        // Normalizing to the 1st makes the equality check compare months only: 15 March and 2
        // March both become 1 March. The month is then clamped into the range.
        CalendarDay month = clampMonth(firstOfMonth(day));
        // No redraw and no callback when the month is unchanged.
        if (month.equals(currentMonth)) {
            return;
        }
        currentMonth = month;
        updateUi();
        if (monthListener != null) {
            // The listener runs after the UI has been redrawn for the new month.
            monthListener.onMonthChanged(this, currentMonth);
        }
    }

    private static CalendarDay firstOfMonth(CalendarDay day) {
        return CalendarDay.from(day.getYear(), day.getMonth(), 1);
    }

    /**
     * indexOf is negative for months before minDate and count or more for months after maxDate;
     * those snap to the first or last reachable month.
     */
    private CalendarDay clampMonth(CalendarDay month) {
        int position = rangeIndex.indexOf(month);
        if (position < 0) {
            return rangeIndex.getItem(0);
        }
        if (position >= rangeIndex.getCount()) {
            return rangeIndex.getItem(rangeIndex.getCount() - 1);
        }
        return month;
    }

    // ---------------------------------------------------------------- 选择

    /**
     * {@link #SELECTION_MODE_NONE}、{@link #SELECTION_MODE_SINGLE}、{@link #SELECTION_MODE_MULTIPLE}
     * 或 {@link #SELECTION_MODE_RANGE}；其他值按单选处理。
     * 改成不能选择或区间时清空已选，改成单选时只保留最后一个。
     */
    public void setSelectionMode(int mode) {
        int oldMode = selectionMode;
        switch (mode) {
            case SELECTION_MODE_NONE:
            case SELECTION_MODE_MULTIPLE:
            case SELECTION_MODE_RANGE:
                selectionMode = mode;
                break;
            default:
                // Any other value, SELECTION_MODE_SINGLE included, lands here.
                selectionMode = SELECTION_MODE_SINGLE;
                break;
        }
        if (selectionMode != oldMode) {
            // Range mode starts empty, so the next click is taken as a start point.
            if (selectionMode == SELECTION_MODE_NONE || selectionMode == SELECTION_MODE_RANGE) {
                selectedDates.clear();
            } else if (selectionMode == SELECTION_MODE_SINGLE && selectedDates.size() > 1) {
                // Keeps the last one added, which is not always the latest date.
                CalendarDay last = selectedDates.get(selectedDates.size() - 1);
                selectedDates.clear();
                selectedDates.add(last);
            }
        }
        // Redraws even when the mode is unchanged; clickability of cells depends on the mode.
        updateDays();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * 选中或取消某天，不通知监听器
     */
    public void setDateSelected(@Nullable CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }
        if (selected) {
            // Neither the selection mode nor min and max is applied here, so in single mode this
            // can leave several days selected.
            if (!selectedDates.contains(day)) {
                selectedDates.add(day);
            }
        } else {
            selectedDates.remove(day);
        }
        updateDays();
    }

    public void setDateSelected(@Nullable Date date, boolean selected) {
        setDateSelected(CalendarDay.from(date), selected);
    }

    /**
     * 已选日期，按日期先后排列
     */
    @NonNull
    public List<CalendarDay> getSelectedDates() {
        List<CalendarDay> dates = new ArrayList<>(selectedDates);
        // Sorts a copy, so the insertion order that setSelectionMode relies on is untouched.
        Collections.sort(dates, DAY_ORDER);
        return dates;
    }

    private static final Comparator<CalendarDay> DAY_ORDER = new Comparator<CalendarDay>() {
        @Override
        public int compare(CalendarDay a, CalendarDay b) {
            // Orders by date through isBefore; equal days compare as 0.
            return a.isBefore(b) ? -1 : (a.equals(b) ? 0 : 1);
        }
    };

    private void onDateClicked(CalendarDay day) {
        if (selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        switch (selectionMode) {
            case SELECTION_MODE_MULTIPLE: {
                // Toggles the day: a selected day becomes unselected and the listener gets false.
                boolean nowSelected = !selectedDates.contains(day);
                if (nowSelected) {
                    selectedDates.add(day);
                } else {
                    selectedDates.remove(day);
                }
                updateDays();
                if (listener != null) {
                    // The listener runs after the cells have been redrawn.
                    listener.onDateSelected(this, day, nowSelected);
                }
                break;
            }
            case SELECTION_MODE_RANGE: {
                // A click on a second, different day completes a range. Clicking the same day
                // again, or clicking when zero or several days are selected, starts over with just
                // that day.
                if (selectedDates.size() == 1 && !selectedDates.get(0).equals(day)) {
                    CalendarDay first = selectedDates.get(0);
                    // Either click order works: clicking the 10th and then the 5th gives 5th to
                    // 10th.
                    CalendarDay from = first.isBefore(day) ? first : day;
                    CalendarDay to = first.isBefore(day) ? day : first;
                    List<CalendarDay> range = new ArrayList<>();
                    Calendar calendar = from.getCalendar();
                    CalendarDay current = from;
                    // Walks day by day with both ends included, so the 5th to the 10th adds six
                    // days. The stepped Calendar handles month and year rollover.
                    while (!current.isAfter(to)) {
                        range.add(current);
                        calendar.add(Calendar.DATE, 1);
                        current = CalendarDay.from(calendar);
                    }
                    selectedDates.clear();
                    selectedDates.addAll(range);
                    updateDays();
                    if (rangeListener != null) {
                        // Days in between are added even if a decorator disabled them.
                        rangeListener.onRangeSelected(this, range);
                    }
                } else {
                    selectedDates.clear();
                    selectedDates.add(day);
                    updateDays();
                    if (listener != null) {
                        // A start click is reported through the single-date listener with true,
                        // not through the range listener.
                        listener.onDateSelected(this, day, true);
                    }
                }
                break;
            }
            default: {
                selectedDates.clear();
                selectedDates.add(day);
                updateDays();
                if (listener != null) {
                    listener.onDateSelected(this, day, true);
                }
                break;
            }
        }
    }

    // ---------------------------------------------------------------- 监听与装饰

    /**
     * 用户点选日期时回调
     */
    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 显示的月份变化时回调
     */
    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    /**
     * 区间模式下选好一段日期时回调
     */
    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.rangeListener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) {
            return;
        }
        decorators.add(decorator);
        // Redraws at once so the new decorator applies to the visible month.
        updateDays();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        for (DayViewDecorator decorator : decorators) {
            if (decorator != null) {
                this.decorators.add(decorator);
            }
        }
        updateDays();
    }

    // ---------------------------------------------------------------- 状态

    public State state() {
        if (state == null) {
            // Default state built from a StateBuilder with its field defaults.
            state = new StateBuilder().buildState();
        }
        return state;
    }

    private void commit(State state) {
        this.state = state;
        calendarMode = state.calendarMode;
        CalendarDay today = CalendarDay.today();
        // Missing bounds default to today's date 200 years back and 200 years ahead.
        minDate = state.minDate != null ? state.minDate
                : CalendarDay.from(today.getYear() - DEFAULT_RANGE_YEARS, today.getMonth(), today.getDay());
        maxDate = state.maxDate != null ? state.maxDate
                : CalendarDay.from(today.getYear() + DEFAULT_RANGE_YEARS, today.getMonth(), today.getDay());
        // An inverted range collapses to the single day minDate.
        if (maxDate.isBefore(minDate)) {
            maxDate = minDate;
        }
        rangeIndex = new MonthIndex(minDate, maxDate);

        // 超出新范围的已选日期不再保留
        for (int i = selectedDates.size() - 1; i >= 0; i--) {
            // The loop walks backwards, so removing by index does not skip the next element.
            if (!selectedDates.get(i).isInRange(minDate, maxDate)) {
                selectedDates.remove(i);
            }
        }
        // Keeps the shown month inside the new range before redrawing.
        currentMonth = clampMonth(currentMonth);
        updateWeekDays();
        updateUi();
    }

    /**
     * 当前设置，只读；修改用 {@link #edit()}
     */
    public class State {
        private final CalendarMode calendarMode;
        private final int firstDayOfWeek;
        private final CalendarDay minDate;
        private final CalendarDay maxDate;

        private State(StateBuilder builder) {
            calendarMode = builder.calendarMode;
            firstDayOfWeek = builder.firstDayOfWeek;
            minDate = builder.minDate;
            maxDate = builder.maxDate;
        }

        /**
         * 以当前设置为起点修改，最后调用 {@link StateBuilder#commit()}
         */
        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private CalendarMode calendarMode = CalendarMode.MONTHS;
        /**
         * Default first weekday comes from the default locale's Calendar.
         */
        private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        private CalendarDay minDate = null;
        private CalendarDay maxDate = null;

        private StateBuilder() {
        }

        private StateBuilder(State state) {
            calendarMode = state.calendarMode;
            firstDayOfWeek = state.firstDayOfWeek;
            minDate = state.minDate;
            maxDate = state.maxDate;
        }

        /**
         * 每周的第一天，Calendar.SUNDAY … Calendar.SATURDAY
         */
        public StateBuilder setFirstDayOfWeek(int day) {
            this.firstDayOfWeek = day;
            return this;
        }

        /**
         * 可显示、可选择的最早日期；null 表示不限
         */
        public StateBuilder setMinimumDate(@Nullable CalendarDay calendar) {
            minDate = calendar;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            if (mode != null) {
                this.calendarMode = mode;
            }
            return this;
        }

        private State buildState() {
            return new State(this);
        }

        /**
         * 应用到日历并刷新
         */
        public void commit() {
            // Applies to the enclosing view. Builders from edit start as copies of the current
            // State, so settings left alone are kept.
            MaterialCalendarView.this.commit(buildState());
        }
    }

    /**
     * 最小日期所在月到最大日期所在月之间的月份序号
     */
    private static class MonthIndex implements DateRangeIndex {
        private final CalendarDay first;
        private final int count;

        MonthIndex(CalendarDay min, CalendarDay max) {
            first = firstOfMonth(min);
            // Counts months inclusively: January 2020 to March 2021 is 12 + 2 = 14 months apart,
            // so the count is 15.
            count = monthsBetween(first, max) + 1;
        }

        private static int monthsBetween(CalendarDay from, CalendarDay to) {
            // Ignores days; only year and month matter.
            return (to.getYear() - from.getYear()) * 12 + to.getMonth() - from.getMonth();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CalendarDay getItem(int position) {
            int months = first.getMonth() + position;
            // Adds the position to the month and carries into years. Starting at November (10)
            // 2020, position 3 gives 13, which is month 1 of 2021.
            return CalendarDay.from(first.getYear() + months / 12, months % 12, 1);
        }

        @Override
        public int indexOf(CalendarDay day) {
            // Negative before the first month and count or more after the last; callers check or
            // clamp the result.
            return monthsBetween(first, day);
        }
    }

    /**
     * 选中日期的圆形背景，直径取格子宽高的较小值
     */
    private static class CircleDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CircleDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // 90 percent of half the shorter side leaves a small margin: a 120 by 88 cell gets a
            // radius of 39.6.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f * 0.9f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the area outside the circle stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
