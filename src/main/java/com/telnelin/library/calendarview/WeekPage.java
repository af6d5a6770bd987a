/*
 * Month grid page that lays out six weeks of seven days, 42 cells, starting at the first shown
 * day. Only days in the page's own month are enabled, so days from neighbouring months that fill
 * the grid are disabled.
 */
package com.telnelin.library.calendarview;

import java.util.Collection;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

class WeekPage extends CalendarPagerView {
    public WeekPage(MaterialCalendarView widget, CalendarDay day, DayOfWeek firstDayOfWeek, boolean enableFiveWeeksFeature) {
        super(widget, day, firstDayOfWeek, enableFiveWeeksFeature);
    }

    // Fills six weeks of seven days starting at the first shown day
    @Override
    protected void buildDayViews(Collection viewList, LocalDate firstViewDay) {
        for (int j = 0; j < 6; ++j) {
            for (int i = 0; i < 7; ++i) {
                this.addDayView(viewList, firstViewDay);
                firstViewDay = firstViewDay.plusDays(1);
            }
        }
    }

    /**
     * When showWeekDays is true, one more row than the six weeks is reported.
     */
    @Override
    protected int getRows() {
        return this.showWeekDays ? 7 : 6;
    }

    @Override
    protected boolean isDayEnabled(CalendarDay day) {
        return day.getMonth() == this.getCalendarDay().getMonth();
    }

    public CalendarDay getFirstDay() {
        return this.getCalendarDay();
    }


}
