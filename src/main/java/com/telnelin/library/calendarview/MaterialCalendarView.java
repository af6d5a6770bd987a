/*
 * Composite view that inflates its title bar and pager, then connects the arrows, the title
 * animation and page changes to one MonthPagerAdapter. updateUi keeps currentMonth in step with
 * the pager's current item and disables the arrows at either end. A tap flows from a page's
 * DayView through onDateClicked into the adapter's single selection and then the date listener.
 * Range changes go through state().edit() and commit, which rebuild the adapter's index and return
 * to the month that was shown.
 */
package com.telnelin.library.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.temporal.WeekFields;

/**
 * A month calendar: the month title between previous/next arrows over a pager of month pages.
 * One day can be selected by a tap; decorators restyle or disable days.
 */
public class MaterialCalendarView extends LinearLayout {
    private final View topBar;
    private final TextView title;
    private final ImageView buttonPast;
    private final ImageView buttonFuture;
    private final ViewPager pager;
    private final DayTextAnimator titleChanger;
    private final DayOfWeek firstDayOfWeek;
    private final MonthPagerAdapter adapter;
    private final List<DecoratedView> dayViewDecorators = new ArrayList<>();
    private CalendarDay currentMonth;
    private CalendarDay minDate = null;
    private CalendarDay maxDate = null;
    private OnDateSelectedListener listener;
    private OnDateChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setContentDescription(context.getString(CalendarStringIds.calendarString));
        LayoutInflater.from(context).inflate(CalendarLayoutIds.calendarLayout, this);
        topBar = findViewById(R.id.calendar_top_bar);
        title = findViewById(R.id.calendar_title);
        buttonPast = findViewById(R.id.calendar_previous);
        buttonFuture = findViewById(R.id.calendar_next);
        pager = findViewById(R.id.calendar_pager);
        // In a right-to-left layout the previous arrow sits on the right, so it points right.
        buttonPast.setImageResource(RtlUtils.isRtl() ? CalendarDrawableIds.arrowRight : CalendarDrawableIds.arrowLeft);
        buttonFuture.setImageResource(RtlUtils.isRtl() ? CalendarDrawableIds.arrowLeft : CalendarDrawableIds.arrowRight);
        // The arrows move the pager by one page with animation; updateUi disables them at the
        // ends.
        buttonPast.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1, true));
        buttonFuture.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1, true));
        titleChanger = new DayTextAnimator(title);
        // Read from the default locale once, when the view is constructed.
        firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        adapter = new MonthPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentMonth is refreshed before notifying, so the month listener receives the
                // newly shown month.
                updateUi();
                if (monthListener != null) {
                    monthListener.onDateChanged(MaterialCalendarView.this, currentMonth);
                }
            }
        });
        setCurrentDate(CalendarDay.today());
        updateUi();
    }

    private void updateUi() {
        currentMonth = adapter.getItemDay(pager.getCurrentItem());
        titleChanger.setDay(currentMonth);
        buttonPast.setEnabled(pager.getCurrentItem() > 0);
        // An arrow at the first or last page is disabled and drawn at 10% opacity.
        buttonPast.setAlpha(buttonPast.isEnabled() ? 1f : 0.1f);
        buttonFuture.setEnabled(pager.getCurrentItem() < adapter.getCount() - 1);
        buttonFuture.setAlpha(buttonFuture.isEnabled() ? 1f : 0.1f);
    }

    /**
     * The pager is as tall as seven square rows (weekday header and six weeks), less if the
     * height is limited.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = MeasureSpec.getSize(widthMeasureSpec) / 7;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            measureChild(topBar, widthMeasureSpec, heightMeasureSpec);
            // Example: a width of 700 gives 100 px cells; with at most 600 px of height and a 50
            // px top bar, the cell shrinks to 550 / 7 = 78, so the pager gets 546 px.
            cell = Math.max(0, Math.min(cell, (MeasureSpec.getSize(heightMeasureSpec) - topBar.getMeasuredHeight()) / 7));
        }
        // The pager height is set before super.onMeasure, so LinearLayout measures the pager at
        // exactly seven cells.
        pager.getLayoutParams().height = cell * 7;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void onDateClicked(DayView dayView) {
        // Taps on cells that are out of range, outside the month or disabled by a decorator are
        // ignored.
        if (!dayView.isEnabled()) {
            return;
        }
        adapter.setSelectedDate(dayView.getDate());
        if (listener != null) {
            // The third argument is always true, because this path only selects and never
            // deselects.
            listener.onDateSelected(this, dayView.getDate(), true);
        }
    }

    /**
     * The cell of a day of the shown month, or null for any other day.
     */
    public View getDayView(CalendarDay day) {
        for (CalendarPagerView pagerView : adapter.currentViews) {
            // Only the page of the shown month is searched, even though ViewPager also keeps
            // neighbouring pages live.
            if (pagerView.getCalendarDay().equals(currentMonth)) {
                return pagerView.getDayView(day);
            }
        }
        return null;
    }

    /**
     * Day 1 of the shown month.
     */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public void setCurrentDate(CalendarDay day) {
        // Days outside the range clamp to the first or last page through getIndexForDay.
        pager.setCurrentItem(adapter.getIndexForDay(day), false);
        updateUi();
    }

    public void setSelectedDate(CalendarDay day) {
        // Does not notify the date listener; only taps do.
        adapter.setSelectedDate(day);
    }

    public void addDecorator(DayViewDecorator decorator) {
        // Each decorator gets its own state object, which is filled once per invalidateDecorators
        // and shared by every cell the decorator accepts.
        dayViewDecorators.add(new DecoratedView(decorator, new DayDecorationState()));
        invalidateDecorators();
    }

    /**
     * Asks every decorator for its decoration again and restyles the shown days.
     */
    public void invalidateDecorators() {
        for (DecoratedView decorated : dayViewDecorators) {
            // The state is reset first so that nothing from the previous decorate call stays
            // behind.
            decorated.state.reset();
            decorated.decorator.decorate(decorated.state);
        }
        // Restyles every live page; pages created later pick up the same list.
        adapter.setDecorators(dayViewDecorators);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnMonthChangedListener(OnDateChangedListener listener) {
        this.monthListener = listener;
    }

    public DayOfWeek getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public State state() {
        return new State();
    }

    private void commit(CalendarDay min, CalendarDay max) {
        // Saved before the range changes and then passed to setCurrentDate, so the same month
        // stays shown, or the view clamps to the nearest end page if that month is now out of
        // range.
        CalendarDay shown = currentMonth;
        minDate = min;
        maxDate = max;
        adapter.setRangeDates(min, max);
        setCurrentDate(shown);
    }

    public class State {
        public StateBuilder edit() {
            // The builder starts from the current bounds, so only the bounds set on it change;
            // setting a bound to null removes it.
            return new StateBuilder(minDate, maxDate);
        }
    }

    public class StateBuilder {
        private CalendarDay min;
        private CalendarDay max;

        StateBuilder(CalendarDay min, CalendarDay max) {
            this.min = min;
            this.max = max;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            this.min = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            this.max = day;
            return this;
        }

        public void commit() {
            // Nothing takes effect until commit; the setters only change the builder's own copies.
            MaterialCalendarView.this.commit(min, max);
        }
    }
}
