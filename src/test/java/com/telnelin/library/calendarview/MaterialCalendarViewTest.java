/*
 * Exercises the calendar widget directly. setUp places a MaterialCalendarView in an activity,
 * limits it to a three-month range, collects day taps and month changes in lists, and lays it out
 * 700 px wide so day views exist and can be clicked. Tests then check MonthPagerAdapter.MonthRange
 * arithmetic, WeekPage's grid, paging limits and titles, and how DayViewDecorators combine.
 */
package com.telnelin.library.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.DayOfWeek;

@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarViewTest {
    private MaterialCalendarView calendar;
    private final List<CalendarDay> taps = new ArrayList<>();
    private final List<CalendarDay> months = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new MaterialCalendarView(activity);
        activity.setContentView(calendar);
        calendar.setOnDateChangedListener((widget, date, selected) -> taps.add(date));
        calendar.setOnMonthChangedListener((widget, date) -> months.add(date));
        // The range runs from the first day of the first month to the last day of the third, so
        // only three months can be shown.
        calendar.state().edit().setMaximumDate(CalendarDay.of(2026, 3, 31)).setMinimumDate(CalendarDay.of(2026, 1, 1)).commit();
        calendar.setCurrentDate(CalendarDay.of(2026, 2, 10));
        // Setting the current date fires the month listener, so the list is cleared and tests see
        // only the changes they cause.
        months.clear();
        // The width is exact and the height at most 900, so the view picks its own height, which
        // layout then uses.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
    }

    @Test
    public void monthRangeMapsWholeMonthsToPositions() {
        // Both ends are widened to whole months: a range from mid-month to early in the month two
        // later still counts three months. A day outside it gives -1, and getItem returns the
        // first day of the month at that position.
        MonthPagerAdapter.MonthRange range = new MonthPagerAdapter.MonthRange(CalendarDay.of(2024, 1, 15), CalendarDay.of(2024, 3, 3));
        assertEquals(3, range.getCount());
        assertEquals(1, range.indexOf(CalendarDay.of(2024, 2, 29)));
        assertEquals(-1, range.indexOf(CalendarDay.of(2023, 12, 31)));
        assertEquals(CalendarDay.of(2024, 3, 1), range.getItem(2));
    }

    @Test
    public void pageStartsOnTheFirstDayOfWeekAndHidesOtherMonths() {
        // December 2026 starts on a Tuesday: a Monday week shows 30 November first, a Sunday week 29 November.
        WeekPage monday = new WeekPage(calendar, CalendarDay.of(2026, 12, 1), DayOfWeek.MONDAY, true);
        WeekPage sunday = new WeekPage(calendar, CalendarDay.of(2026, 12, 1), DayOfWeek.SUNDAY, true);
        // Seven weekday headers come first, then 42 day cells: six rows of seven.
        assertEquals(7 + 42, monday.getChildCount());
        assertEquals(CalendarDay.of(2026, 11, 30), ((DayView) monday.getChildAt(7)).getDate());
        assertEquals(CalendarDay.of(2026, 11, 29), ((DayView) sunday.getChildAt(7)).getDate());
        assertEquals("Mon", ((TextView) monday.getChildAt(0)).getText().toString());
        // The leading day from the previous month is invisible and disabled, while the first day
        // of the page's own month is enabled.
        assertEquals(View.INVISIBLE, monday.getChildAt(7).getVisibility());
        assertFalse(monday.getChildAt(7).isEnabled());
        assertTrue(monday.getChildAt(8).isEnabled());
    }

    @Test
    public void arrowsAndPagesStayInsideTheRangeAndRetitle() {
        // setUp's mid-month date is shown as the first day of its month.
        assertEquals(CalendarDay.of(2026, 2, 1), calendar.getCurrentDate());
        View previous = calendar.findViewById(R.id.calendar_previous);
        View next = calendar.findViewById(R.id.calendar_next);
        TextView title = calendar.findViewById(R.id.calendar_title);
        CharSequence february = title.getText();

        // One step forward reaches the range's last month. next is disabled at once, and the month
        // listener receives the new month's first day.
        next.performClick();
        assertEquals(CalendarDay.of(2026, 3, 1), calendar.getCurrentDate());
        assertEquals(CalendarDay.of(2026, 3, 1), months.get(0));
        assertFalse(next.isEnabled());
        // The title is compared only after a second of looper time, so any delayed retitling has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(february.toString(), title.getText().toString());

        // Two steps back from the last month reach the first, where previous turns disabled.
        previous.performClick();
        previous.performClick();
        assertEquals(CalendarDay.of(2026, 1, 1), calendar.getCurrentDate());
        assertFalse(previous.isEnabled());
        // A day outside the range opens the nearest month in it.
        calendar.setCurrentDate(CalendarDay.of(2030, 5, 5));
        assertEquals(CalendarDay.of(2026, 3, 1), calendar.getCurrentDate());
    }

    @Test
    public void decoratorsMergeAndDisabledDaysCannotBeTapped() {
        CalendarDay tenth = CalendarDay.of(2026, 2, 10);
        CalendarDay eleventh = CalendarDay.of(2026, 2, 11);
        // Two decorators on the same day both apply, in the order they were added; the third
        // disables the following day.
        calendar.addDecorator(new Decorator(tenth, Color.RED, false));
        calendar.addDecorator(new Decorator(tenth, Color.BLUE, false));
        calendar.addDecorator(new Decorator(eleventh, Color.RED, true));

        TextView cell = (TextView) calendar.getDayView(tenth);
        ForegroundColorSpan[] spans = ((Spanned) cell.getText()).getSpans(0, cell.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // The later decorator's span comes after the earlier one rather than replacing it.
        assertEquals(Color.BLUE, spans[1].getForegroundColor());
        // getDayView returns null for a day of the next month while this month is shown.
        assertNull(calendar.getDayView(CalendarDay.of(2026, 3, 1)));

        // Clicking the disabled day reports nothing. Clicking the enabled decorated day reports it
        // and checks its view.
        calendar.getDayView(eleventh).performClick();
        assertTrue(taps.isEmpty());
        cell.performClick();
        assertEquals(tenth, taps.get(0));
        assertTrue(((DayView) cell).isChecked());
    }

    /**
     * Decorates exactly one day: it adds a ForegroundColorSpan of its colour and, when disable is
     * set, marks the day disabled.
     */
    private static class Decorator implements DayViewDecorator {
        private final CalendarDay day;
        private final int color;
        private final boolean disable;

        Decorator(CalendarDay day, int color, boolean disable) {
            this.day = day;
            this.color = color;
            this.disable = disable;
        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            return calendarDay.equals(day);
        }

        @Override
        public void decorate(DayDecorationState view) {
            view.addSpan(new ForegroundColorSpan(color));
            if (disable) {
                view.setDaysDisabled(true);
            }
        }
    }
}
