/*
 * Formats a day's date with a DateTimeFormatter, so only the fields in its pattern appear.
 */
package calendar.labels;

import com.telnelin.library.calendarview.CalendarDay;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Formats to only display month and year
 */
public class MonthTitleFormatter implements DayTitleFormatter {

  private final DateTimeFormatter formatter;

  public MonthTitleFormatter() {
    // LLLL is the full standalone month name and yyyy the year; no locale is given, so the default
    // locale at construction applies.
    this(DateTimeFormatter.ofPattern("LLLL yyyy"));
  }

  public MonthTitleFormatter(DateTimeFormatter formatter) {
    this.formatter = formatter;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    return this.formatter.format(day.getDate());
  }
}
