/*
 * Republishes the calendar view's layout resource ID as a public constant.
 */
package com.telnelin.library.calendarview;

public abstract class CalendarLayoutIds {

    /**
     * See {@link R.layout#view_calendar}.
     */
    public static final int calendarLayout = R.layout.view_calendar;
}
