/*
 * Callback that receives the widget, the day and whether that day is now selected.
 */
package com.telnelin.library.calendarview;

public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
