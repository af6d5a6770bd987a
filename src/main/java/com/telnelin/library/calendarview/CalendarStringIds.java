/*
 * Holds the calendar's content-description string resource ID as a public constant.
 */
package com.telnelin.library.calendarview;

public abstract class CalendarStringIds {

    /**
     * See {@link R.string#calendar_content_description}.
     */
    public static final int calendarString = R.string.calendar_content_description;
}
