/*
 * Empty interface; implementing it adds no methods, only the type.
 */
package com.telnelin.library.calendarview;

public interface CalendarEventMarker {

}
