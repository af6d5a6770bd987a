package com.telnelin.library.calendarview;

/**
 * Maps the pager's positions to the days that start its pages.
 */
interface DateRangeIndex {

    int getCount();

    int indexOf(CalendarDay day);

    CalendarDay getItem(int position);
}
