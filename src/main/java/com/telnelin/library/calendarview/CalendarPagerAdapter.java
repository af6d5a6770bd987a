/*
 * Base ViewPager adapter for calendar pages. Subclasses decide how positions map to pages and
 * days, while this class owns the shared display state: the range, the single selection and the
 * decorator list. That state is pushed into every page in currentViews, so pages created later by
 * instantiateItem and pages already live always agree. A range change rebuilds the DateRangeIndex
 * and calls notifyDataSetChanged; getItemPosition then drops any page whose position no longer
 * fits.
 */
package com.telnelin.library.calendarview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages between the minimum and maximum date (200 years either side of today while unset). Every
 * live page is kept in step with the range, the selection and the decorators.
 */
abstract class CalendarPagerAdapter extends PagerAdapter {
    protected final MaterialCalendarView calendarView;
    protected boolean showWeekDays = true;
    final List<CalendarPagerView> currentViews = new ArrayList<>();
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private List<DecoratedView> decorators = new ArrayList<>();
    private DateRangeIndex rangeIndex;
    private CalendarDay minDate = null;
    private CalendarDay maxDate = null;

    CalendarPagerAdapter(MaterialCalendarView calendarView) {
        this.calendarView = calendarView;
        // This runs the abstract createRangeIndex before any subclass constructor body, so that
        // method must not rely on subclass fields. It also sets the default 200-year range.
        setRangeDates(null, null);
    }

    protected abstract int getPagePosition(CalendarPagerView pagerView);

    protected abstract boolean isInstanceOfView(Object object);

    protected abstract CalendarPagerView createView(int position);

    protected abstract DateRangeIndex createRangeIndex(CalendarDay min, CalendarDay max);

    @Override
    public int getCount() {
        return rangeIndex.getCount();
    }

    public CalendarDay getItemDay(int position) {
        return rangeIndex.getItem(position);
    }

    public DateRangeIndex getRangeIndex() {
        return rangeIndex;
    }

    /**
     * The position of a day's page; days outside the range give the first or last page.
     */
    int getIndexForDay(CalendarDay day) {
        if (minDate != null && minDate.isAfter(day)) {
            return 0;
        }
        if (maxDate != null && day.isAfter(maxDate)) {
            return getCount() - 1;
        }
        return rangeIndex.indexOf(day);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy the page, so after a range change a page whose
        // recomputed position falls outside the new count is rebuilt.
        if (!isInstanceOfView(object)) {
            return POSITION_NONE;
        }
        int position = getPagePosition((CalendarPagerView) object);
        return position < 0 || position >= getCount() ? POSITION_NONE : position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new page gets the current range, selection and decorators before it is attached, so it
        // matches the pages already live.
        CalendarPagerView pagerView = createView(position);
        pagerView.setMinimumDate(minDate);
        pagerView.setMaximumDate(maxDate);
        pagerView.setSelectedDates(selectedDates);
        pagerView.setDayViewDecorators(decorators);
        container.addView(pagerView);
        // Tracked here so that later setters reach this page; destroyItem removes it again.
        currentViews.add(pagerView);
        return pagerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        currentViews.remove(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    void setRangeDates(CalendarDay min, CalendarDay max) {
        this.minDate = min;
        this.maxDate = max;
        // Live pages receive the raw bounds, where null means unbounded; only the index uses the
        // fallback of today minus and plus 200 years.
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setMinimumDate(min);
            pagerView.setMaximumDate(max);
        }
        CalendarDay today = CalendarDay.today();
        rangeIndex = createRangeIndex(min == null ? CalendarDay.from(today.getDate().minusYears(200)) : min,
                max == null ? CalendarDay.from(today.getDate().plusYears(200)) : max);
        notifyDataSetChanged();
    }

    void setSelectedDate(CalendarDay day) {
        // Holds at most one day; passing null clears the selection on every live page.
        selectedDates.clear();
        if (day != null) {
            selectedDates.add(day);
        }
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setSelectedDates(selectedDates);
        }
    }

    void setDecorators(List<DecoratedView> decorators) {
        // Keeps the caller's list object itself, so pages created later use the same decorators.
        this.decorators = decorators;
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setDayViewDecorators(decorators);
        }
    }
}
