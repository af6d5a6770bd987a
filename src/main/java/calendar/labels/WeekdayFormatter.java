/*
 * Maps a DayOfWeek to its header label; DEFAULT uses short localized names.
 */
package calendar.labels;

import org.threeten.bp.DayOfWeek;

public interface WeekdayFormatter {

  WeekdayFormatter DEFAULT = new ShortWeekdayLabels();

  CharSequence getLabel(DayOfWeek dayOfWeek);
}
