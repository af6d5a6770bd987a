/*
 * ViewGroup that lays its children out in a grid of seven columns. The optional weekday header
 * comes first, then the day cells that a subclass creates through addDayView. Each push from the
 * adapter (range bounds, selected dates or decorators) restyles every cell. A tap on any cell goes
 * to the owning MaterialCalendarView, which decides whether the tap selects the day.
 */
package com.telnelin.library.calendarview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import calendar.labels.WeekdayFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

/**
 * One page of the pager: an optional weekday header row over the day cells, seven to a row,
 * starting at the first day of week on or before the page's day.
 */
abstract class CalendarPagerView extends ViewGroup implements View.OnClickListener {
    protected final boolean showWeekDays;
    private final MaterialCalendarView calendarView;
    private final CalendarDay firstViewDay;
    private final List<DayView> dayViews = new ArrayList<>();
    private final DayDecorationState merged = new DayDecorationState();
    private CalendarDay minDate = null;
    private CalendarDay maxDate = null;

    CalendarPagerView(MaterialCalendarView view, CalendarDay firstViewDay, DayOfWeek firstDayOfWeek, boolean showWeekDays) {
        super(view.getContext());
        this.calendarView = view;
        this.firstViewDay = firstViewDay;
        this.showWeekDays = showWeekDays;
        // Example: if the week starts on Monday and the page's day is a Wednesday, the grid starts
        // on the Monday two days earlier.
        LocalDate firstShownDay = firstViewDay.getDate().with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        if (showWeekDays) {
            for (int i = 0; i < 7; i++) {
                TextView weekDay = new TextView(getContext());
                weekDay.setTextAppearance(getContext(), CalendarStyleIds.weekStyle);
                weekDay.setGravity(Gravity.CENTER);
                weekDay.setText(WeekdayFormatter.DEFAULT.getLabel(firstDayOfWeek.plus(i)));
                addView(weekDay);
            }
        }
        // The header views are added first, so they take child indexes 0 to 6 and form grid row 0
        // in onLayout.
        buildDayViews(dayViews, firstShownDay);
        // The bounds are still null at this point, so every cell counts as in range until the
        // adapter sets them.
        updateUi();
    }

    /**
     * This runs inside this constructor, before any subclass constructor body, so implementations
     * must not read subclass fields.
     */
    protected abstract void buildDayViews(Collection viewList, LocalDate firstShownDay);

    protected abstract int getRows();

    protected abstract boolean isDayEnabled(CalendarDay day);

    protected void addDayView(Collection viewList, LocalDate date) {
        DayView dayView = new DayView(getContext(), CalendarDay.from(date));
        dayView.setOnClickListener(this);
        viewList.add(dayView);
        // Child order is grid order, so cells must be added day by day starting from
        // firstShownDay.
        addView(dayView);
    }

    protected CalendarDay getCalendarDay() {
        return firstViewDay;
    }

    /**
     * The cell of a day of this page's month, or null.
     */
    View getDayView(CalendarDay day) {
        for (DayView dayView : dayViews) {
            // The match also requires isDayEnabled, so a cell that the subclass reports as
            // disabled is never returned.
            if (dayView.getDate().equals(day) && isDayEnabled(day)) {
                return dayView;
            }
        }
        return null;
    }

    void setMinimumDate(CalendarDay minDate) {
        this.minDate = minDate;
        updateUi();
    }

    void setMaximumDate(CalendarDay maxDate) {
        this.maxDate = maxDate;
        updateUi();
    }

    void setSelectedDates(Collection<CalendarDay> dates) {
        for (DayView dayView : dayViews) {
            dayView.setChecked(dates != null && dates.contains(dayView.getDate()));
            dayView.invalidate();
        }
    }

    /**
     * Each cell gets the merge of the states of the decorators that accept its day.
     */
    void setDayViewDecorators(List<DecoratedView> decorators) {
        for (DayView dayView : dayViews) {
            // The one merged state is reused for every cell, so it must be reset first or one
            // cell's decoration would carry over into the next.
            merged.reset();
            for (DecoratedView decorated : decorators) {
                if (decorated.decorator.shouldDecorate(dayView.getDate())) {
                    // Matching decorators are copied into the merged state in list order.
                    decorated.state.copyTo(merged);
                }
            }
            dayView.applyDecoration(merged);
        }
    }

    private void updateUi() {
        for (DayView dayView : dayViews) {
            CalendarDay day = dayView.getDate();
            // The bounds are inclusive: a day equal to minDate or maxDate stays in range.
            boolean inRange = (minDate == null || !minDate.isAfter(day)) && (maxDate == null || !day.isAfter(maxDate));
            // The result of isDayEnabled is passed as DayView's inMonth flag, which hides the cell
            // when it is false.
            dayView.setupSelection(inRange, isDayEnabled(day));
        }
    }

    @Override
    public void onClick(View v) {
        calendarView.onDateClicked((DayView) v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Example: 700 px wide with 7 rows in 700 px gives every child, header or day, a 100 by
        // 100 cell; any remainder from the integer division is left unused.
        int cellWidth = MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / getRows(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i goes to column i mod 7 and row i div 7; with 100 px cells, child 9 is placed
            // at left 200, top 100.
            int left = (i % 7) * child.getMeasuredWidth();
            int top = (i / 7) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
