/*
 * Offers a static hook for logging an event with one parameter; its body is empty.
 */
package app.sudoku.util;

public abstract class EventTracker {
    public static void logEvent(String event, String param) {
    }
}
