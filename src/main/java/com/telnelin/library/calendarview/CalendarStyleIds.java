/*
 * Maps the calendar's day, week-day and title styles to AppCompat style resource IDs, so callers
 * read one constant per part instead of the style names.
 */
package com.telnelin.library.calendarview;

public abstract class CalendarStyleIds {

    /**
     * See {@link R.style#TextAppearance_AppCompat_Caption}.
     */
    public static final int dayStyle = R.style.TextAppearance_AppCompat_Caption;

    /**
     * See {@link R.style#TextAppearance_AppCompat_Small}.
     */
    public static final int weekStyle = R.style.TextAppearance_AppCompat_Small;

    /**
     * See {@link R.style#Widget_AppCompat_Button}.
     */
    public static final int titleStyle = R.style.Widget_AppCompat_Button;
}
