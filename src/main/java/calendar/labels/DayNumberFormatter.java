/*
 * Formats a calendar day with a DateTimeFormatter; the default pattern "d" gives the day of month
 * unpadded, 5 rather than 05, in the default locale at construction.
 */
package calendar.labels;

import com.telnelin.library.calendarview.CalendarDay;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

public class DayNumberFormatter implements DayFormatter {

  private final DateTimeFormatter formatter;

  public DayNumberFormatter() {
    this(DateTimeFormatter.ofPattern("d", Locale.getDefault()));
  }

  public DayNumberFormatter(DateTimeFormatter formatter) {
    this.formatter = formatter;
  }

  @Override
  public String format(CalendarDay day) {
    return this.formatter.format(day.getDate());
  }
}
