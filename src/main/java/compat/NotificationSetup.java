/*
 * A class that cannot be instantiated, holding one static hook whose body is empty, so calling it
 * changes nothing.
 */
package compat;

/**
 * Called by DailyNotificationReceiver right before it creates its notification channel. The
 * channel needs no preparation beyond what the receiver does itself, so this does nothing.
 */
public final class NotificationSetup {

    private NotificationSetup() {
    }

    public static void prepare() {
    }
}
