/*
 * Turns a calendar day into title text; DEFAULT shows the month name and year.
 */
package calendar.labels;

import com.telnelin.library.calendarview.CalendarDay;

public interface DayTitleFormatter {

  DayTitleFormatter DEFAULT = new MonthTitleFormatter();

  CharSequence format(CalendarDay day);
}
