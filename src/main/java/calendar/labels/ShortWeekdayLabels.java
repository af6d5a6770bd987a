package calendar.labels;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

/**
 * Formats {@link DayOfWeek} instances by using the {@link TextStyle#SHORT} name in the default
 * locale
 */
public final class ShortWeekdayLabels implements WeekdayFormatter {

  @Override
  public CharSequence getLabel(DayOfWeek dayOfWeek) {
    // The locale is read on every call, so a changed default locale shows up without rebuilding,
    // e.g. "Mon" in English.
    return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
  }
}
