/*
 * Wraps an immutable LocalDate, so equality and hashing both come from the date. The pager code
 * relies on equals to match day cells to selections and to the shown month. Instances are created
 * only through the static factories, and parcelling writes the three numbers that of rebuilds.
 */
package com.telnelin.library.calendarview;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalDate;

/**
 * One calendar day (month 1..12). toString() is the day's storage key "yyyy-M-d".
 */
public final class CalendarDay implements Parcelable {

    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay today() {
        return from(LocalDate.now());
    }

    /**
     * LocalDate.of throws DateTimeException for an impossible date, such as month 13 or day 30 of
     * month 2.
     */
    public static CalendarDay of(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public static CalendarDay from(int year, int month, int day) {
        return of(year, month, day);
    }

    public static CalendarDay from(LocalDate date) {
        return new CalendarDay(date);
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public LocalDate getDate() {
        return date;
    }

    public boolean isAfter(CalendarDay other) {
        return date.isAfter(other.date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        // The parts are not zero-padded: year Y, month 3, day 5 gives "Y-3-5". As a result these
        // keys do not sort chronologically as text.
        return getYear() + "-" + getMonth() + "-" + getDay();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getYear());
        dest.writeInt(getMonth());
        dest.writeInt(getDay());
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the three reads match the year,
            // month, day order in which they were written.
            return of(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
