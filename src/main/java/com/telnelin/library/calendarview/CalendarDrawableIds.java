/*
 * Exposes the calendar's left and right arrow drawable resource IDs as public constants that code
 * outside the resource class can use.
 */
package com.telnelin.library.calendarview;

public abstract class CalendarDrawableIds {

    /**
     * See {@link R.drawable#arrow_left}.
     */
    public static final int arrowLeft = R.drawable.arrow_left;

    /**
     * See {@link R.drawable#arrow_right}.
     */
    public static final int arrowRight = R.drawable.arrow_right;
}
