/*
 * Returns weekday labels from a caller-supplied seven-element array: DayOfWeek values run 1 to 7,
 * so Monday reads index 0 and Sunday index 6.
 */
package calendar.labels;

import org.threeten.bp.DayOfWeek;

public class ArrayWeekdayLabels implements WeekdayFormatter {

  private final CharSequence[] labels;

  public ArrayWeekdayLabels(CharSequence[] labels) {
    if (labels == null) {
      throw new IllegalArgumentException("Cannot be null");
    }
    if (labels.length != 7) {
      throw new IllegalArgumentException("Array must contain exactly 7 elements");
    }
    // The array is kept, not copied, so later edits by the caller change the labels.
    this.labels = labels;
  }

  @Override public CharSequence getLabel(DayOfWeek dayOfWeek) {
    return labels[dayOfWeek.getValue() - 1];
  }

}
