/*
 * Empty abstract class that adds no fields or methods to subclasses.
 */
package com.telnelin.library.calendarview;

public abstract class AbstractCalendarPart
{
}
