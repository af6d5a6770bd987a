/*
 * Checkable text cell whose enabled state combines three flags: in range, in month, and not
 * disabled by a decorator. setupSelection sets the first two from the page. applyDecoration sets
 * the third, along with the drawables and spans. Each method recomputes enabled from all three
 * flags, so the order in which they are called does not matter.
 */
package com.telnelin.library.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.CheckedTextView;

import calendar.labels.DayFormatter;

/**
 * One day cell: the day number with the merged decoration's spans, the selection drawable while
 * checked and the background drawable above it. Days outside the month are hidden; days outside
 * the range or disabled by a decorator cannot be picked.
 */
class DayView extends CheckedTextView {
    private final CalendarDay date;
    private Drawable customBackground;
    private Drawable selectionDrawable;
    private boolean inRange = true;
    private boolean inMonth = true;
    private boolean decoratedDisabled = false;

    DayView(Context context, CalendarDay day) {
        super(context);
        this.date = day;
        setTextAppearance(context, CalendarStyleIds.dayStyle);
        setGravity(Gravity.CENTER);
        setText(DayFormatter.DEFAULT.format(day));
    }

    CalendarDay getDate() {
        return date;
    }

    void setupSelection(boolean inRange, boolean inMonth) {
        this.inRange = inRange;
        this.inMonth = inMonth;
        // Cells outside the month are hidden and disabled together.
        setVisibility(inMonth ? VISIBLE : INVISIBLE);
        setEnabled(inRange && inMonth && !decoratedDisabled);
    }

    void applyDecoration(DayDecorationState state) {
        decoratedDisabled = state.isDaysDisabled();
        customBackground = state.getBackgroundDrawable();
        selectionDrawable = state.getSelectionDrawable();
        // The text is rebuilt from the plain day label each time, so spans from an earlier
        // decoration do not pile up.
        SpannableString text = new SpannableString(DayFormatter.DEFAULT.format(date));
        for (Object entry : state.getSpans()) {
            // Each span covers the whole label.
            text.setSpan(((DayDecorationState.SpanEntry) entry).span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setEnabled(inRange && inMonth && !decoratedDisabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawables fill the centred square of the cell.
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        // The selection is drawn first, the background over it, and the text last through
        // super.onDraw. Example: a 100 by 80 cell gets an 80 px square at left 10, top 0.
        if (isChecked() && selectionDrawable != null) {
            selectionDrawable.setBounds(left, top, left + size, top + size);
            selectionDrawable.draw(canvas);
        }
        if (customBackground != null) {
            customBackground.setBounds(left, top, left + size, top + size);
            customBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
