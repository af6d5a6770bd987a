/*
 * Callback that receives the calendar widget and the day it changed to.
 */
package com.telnelin.library.calendarview;

public interface OnDateChangedListener {

    void onDateChanged(MaterialCalendarView widget, CalendarDay date);
}
