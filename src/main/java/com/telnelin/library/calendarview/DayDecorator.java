package com.telnelin.library.calendarview;

/**
 * Decorates the days it accepts; decorate fills the decorator's one shared state.
 */
public interface DayDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayDecorationState view);
}
