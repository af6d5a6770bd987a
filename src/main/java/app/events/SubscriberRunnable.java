/*
 * Packs one subscriber map entry and one event into a Runnable, so that delivery can run later on
 * an executor.
 */
package app.events;

import callbacks.Event;
import java.util.Map;

/**
 * Hands one event to one subscriber entry on the subscriber's executor.
 */
final class SubscriberRunnable implements Runnable {
    private final Map.Entry entry;
    private final Event event;

    SubscriberRunnable(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    /**
     * All delivery logic stays in EventBus.dispatchEntry; this class only carries the entry and
     * event to it.
     */
    @Override
    public void run() {
        EventBus.dispatchEntry(entry, event);
    }
}
