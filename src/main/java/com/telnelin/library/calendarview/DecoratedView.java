package com.telnelin.library.calendarview;

/**
 * Pairs a day decorator with its state; neither field can be reassigned.
 */
class DecoratedView {
    public final DayDecorator view;
    public final DayDecorationState state;

    DecoratedView(DayDecorator view, DayDecorationState decorationState) {
        this.view = view;
        this.state = decorationState;
    }
}
