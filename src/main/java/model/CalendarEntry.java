/*
 * Immutable pair of year and month; the constructor checks no range, so callers must keep the
 * month within 1 to 12.
 */
package model;

/**
 * One month of the trophy room (month 1..12).
 */
public class CalendarEntry {

    private final int year;
    private final int month;

    public CalendarEntry(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
