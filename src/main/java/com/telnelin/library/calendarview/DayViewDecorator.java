package com.telnelin.library.calendarview;

/**
 * The public name of {@link DayDecorator}.
 */
public interface DayViewDecorator extends DayDecorator {
}
