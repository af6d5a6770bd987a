/*
 * Pairs a DayDecorator with its DayDecorationState in a plain holder with final fields.
 */
package com.telnelin.library.calendarview;

class DecoratedView {
    public final DayDecorator decorator;
    public final DayDecorationState state;

    DecoratedView(DayDecorator decorator, DayDecorationState decorationState) {
        this.decorator = decorator;
        this.state = decorationState;
    }
}
