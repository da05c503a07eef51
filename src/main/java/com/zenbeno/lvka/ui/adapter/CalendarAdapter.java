/*
 * Builds a month grid for a seven-column GridView entirely in code. The constructor works out the
 * shown year and month from today plus the two offsets, then the number of days and the weekday of
 * the 1st; getCount, getDateByClickItem and getView all derive each cell's meaning from those two
 * numbers. The caller's dateList is read on every getView and the constructor may write a
 * preselected day into its first slot, so the list is shared with the caller rather than copied.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

/**
 * 签到日历（7 列的 GridView）：第一行是星期（日 … 六），下面是显示月份的日期，
 * 1 号前和月末后的空位留空。格子在代码中构建。
 * <p>
 * dateList 由调用方持有：下标 0 是当前选中的日（没有选中时为 ""），其后是已签到的日（如 "5"），
 * 改动后调用 notifyDataSetChanged 即可刷新。已签到的日显示黄色圆底，选中的日显示黄色圆圈，今天加粗。
 */
public class CalendarAdapter extends BaseAdapter {

	private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int COLOR_SIGNED = 0xFFFBD44F;

	private Context context;
	private List<String> dateList;
	private Resources res;

	private int showYear;
	private int showMonth;
	/** 显示月份的天数 */
	private int daysOfMonth;
	/** 1 号是星期几（0 为星期日），即 1 号前的空位数 */
	private int dayOfWeek;

	private int year_c;
	private int month_c;
	private int day_c;

	/**
	 * @param jumpMonth 相对当前月份的偏移（月）
	 * @param jumpYear  相对当前年份的偏移（年）
	 * @param year_c    今天的年
	 * @param month_c   今天的月（从 1 开始）
	 * @param day_c     今天的日
	 * @param click     打开时选中的日，"" 表示没有；之后的选中由 dateList 的下标 0 决定
	 */
	public CalendarAdapter(Context context, List<String> dateList, Resources rs, int jumpMonth, int jumpYear,
						   int year_c, int month_c, int day_c, String click) {
		this.context = context;
		this.dateList = dateList;
		this.res = rs;
		this.year_c = year_c;
		this.month_c = month_c;
		this.day_c = day_c;
		// Index 0 is filled only while it is still empty, so a selection already in the list wins
		// over click; a non-empty click with an empty list is ignored.
		if (click != null && !"".equals(click) && dateList.size() > 0 && "".equals(dateList.get(0))) {
			dateList.set(0, click);
		}

		// 例如 2016 年 11 月偏移 2 个月得到 2017 年 1 月
		int months = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
		// Negative offsets work while the month total stays positive: January 2017 with jumpMonth
		// -1 gives 24203, which is year 2016 and month 12.
		showYear = months / 12;
		showMonth = months % 12 + 1;

		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields so that only the year, the month and day 1 are set.
		calendar.clear();
		calendar.set(showYear, showMonth - 1, 1);
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Sunday gives 0 and Saturday 6, matching the column order of WEEK_TITLES.
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	public int getCount() {
		// Rows are rounded up to whole weeks: a 31-day month starting on Friday (5) needs 36
		// cells, so 6 weeks and 7 + 42 = 49 items including the title row.
		int cells = dayOfWeek + daysOfMonth;
		int weeks = (cells + 6) / 7;
		return WEEK_TITLES.length + weeks * 7;
	}

	@Override
	public Object getItem(int position) {
		return getDateByClickItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 该格的日（如 "5"）；星期行和空位返回 "-1"
	 */
	public String getDateByClickItem(int position) {
		// With the 1st on Friday (dayOfWeek 5), position 12 gives 12 - 7 - 5 + 1 = day 1, and
		// positions 7 to 11 are blank.
		int day = position - WEEK_TITLES.length - dayOfWeek + 1;
		if (position < WEEK_TITLES.length || day < 1 || day > daysOfMonth) {
			return "-1";
		}
		return String.valueOf(day);
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !"-1".equals(getDateByClickItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell;
		if (convertView instanceof TextView) {
			cell = (TextView) convertView;
		} else {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
		}
		// Background, typeface and size are reset first because a recycled cell may still carry
		// the style of another day.
		cell.setBackground(null);
		cell.setTypeface(Typeface.DEFAULT);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		if (position < WEEK_TITLES.length) {
			cell.setText(WEEK_TITLES[position]);
			cell.setTextColor(0xFF999999);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			return cell;
		}
		String day = getDateByClickItem(position);
		if ("-1".equals(day)) {
			cell.setText("");
			return cell;
		}
		cell.setText(day);
		// A day can be both signed and selected; signed gets the fill and selected then only adds
		// a stroke. Matching is by string, so entries must be written like "5", not "05".
		boolean signed = dateList.size() > 1 && dateList.subList(1, dateList.size()).contains(day);
		boolean selected = dateList.size() > 0 && day.equals(dateList.get(0));
		// Bold marks today only when the shown month is the current one.
		boolean today = showYear == year_c && showMonth == month_c && day.equals(String.valueOf(day_c));

		if (signed) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(COLOR_SIGNED);
			if (selected) {
				circle.setStroke(dp(2), 0xFFE0A800);
			}
			cell.setBackground(circle);
			cell.setTextColor(Color.WHITE);
		} else if (selected) {
			GradientDrawable ring = new GradientDrawable();
			ring.setShape(GradientDrawable.OVAL);
			ring.setColor(Color.TRANSPARENT);
			ring.setStroke(dp(2), COLOR_SIGNED);
			cell.setBackground(ring);
			cell.setTextColor(Color.BLACK);
		} else {
			cell.setTextColor(Color.BLACK);
		}
		if (today) {
			cell.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return cell;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 2dp at density 2.625 is 5.25 + 0.5, truncated to 5.
		return (int) (value * res.getDisplayMetrics().density + 0.5f);
	}
}
