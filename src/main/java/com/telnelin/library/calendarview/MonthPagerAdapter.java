/*
 * Pager adapter whose pages are WeekPage grids, one per month between a minimum and a maximum day.
 * MonthRange converts between a page position and that month's CalendarDay. positionOfWeek uses it
 * to find a page's position from the day the page was built for.
 */
package com.telnelin.library.calendarview;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;

class MonthPagerAdapter extends CalendarPagerAdapter {

    MonthPagerAdapter(MaterialCalendarView materialCalendarView) {
        super(materialCalendarView);
    }

    @Override
    protected int getPagePosition(CalendarPagerView pagerView) {
        return this.positionOfWeek((WeekPage) pagerView);
    }

    @Override
    protected boolean isInstanceOfView(Object object) {
        return object instanceof WeekPage;
    }

    @Override
    protected WeekPage createView(int n) {
        return new WeekPage(this.calendarView, getItemDay(n), this.calendarView.getFirstDayOfWeek(), this.showWeekDays);
    }

    protected int positionOfWeek(WeekPage weekPage) {
        CalendarDay calendarDay = weekPage.getFirstDay();
        return this.getRangeIndex().indexOf(calendarDay);
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay min, CalendarDay max) {
        return new MonthRange(min, max);
    }

    public static class MonthRange implements DateRangeIndex {

        private final CalendarDay firstMonth;
        private final int monthCount;

        /**
         * The count is the last month's index plus one. A first day in the third month and a last
         * day in the fifth month of the next year give index 14, so there are 15 pages.
         */
        public MonthRange(CalendarDay first, CalendarDay last) {
            this.firstMonth = CalendarDay.of(first.getYear(), first.getMonth(), 1);
            this.monthCount = this.indexOf(last) + 1;
        }

        @Override
        public int indexOf(CalendarDay calendarDay) {
            // Both dates are moved to the first of their month, so the day of the month never
            // affects the result. A day before firstMonth gives a negative index.
            LocalDate periodStart = this.firstMonth.getDate().withDayOfMonth(1);
            LocalDate periodEnd = calendarDay.getDate().withDayOfMonth(1);
            Period period = Period.between(periodStart, periodEnd);
            return (int) period.toTotalMonths();
        }

        @Override
        public int getCount() {
            return this.monthCount;
        }

        @Override
        public CalendarDay getItem(int n) {
            return CalendarDay.from(this.firstMonth.getDate().plusMonths(n));
        }
    }

}
