/*
 * Turns a calendar day into its display text; DEFAULT shows the day-of-month number.
 */
package calendar.labels;

import com.telnelin.library.calendarview.CalendarDay;

public interface DayFormatter {

  DayFormatter DEFAULT = new DayNumberFormatter();

  String format(CalendarDay day);
}
