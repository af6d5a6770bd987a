/*
 * Builds a title from a caller-supplied month label followed by a space and the year.
 */
package calendar.labels;

import android.text.SpannableStringBuilder;

import com.telnelin.library.calendarview.CalendarDay;

public class DayLabelFormatter implements DayTitleFormatter {

  private final CharSequence[] labels;

  public DayLabelFormatter(CharSequence[] monthLabels) {
    if (monthLabels == null) {
      throw new IllegalArgumentException("Label array cannot be null");
    }
    if (monthLabels.length < 12) {
      throw new IllegalArgumentException("Label array is too short");
    }
    this.labels = monthLabels;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    // Month 1 reads labels[0]; requiring at least 12 entries keeps months 1 to 12 in range, and
    // any extra entries are never read.
    return new SpannableStringBuilder()
        .append(labels[day.getMonth() - 1])
        .append(" ")
        .append(String.valueOf(day.getYear()));
  }
}
