/*
 * Maps between list positions and calendar days, plus the number of positions.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview;

interface DateRangeIndex {
  int getCount();

  CalendarDay getItem(int position);

  int indexOf(CalendarDay day);
}
