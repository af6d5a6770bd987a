/*
 * Receives each delivered Event through onEvent, typed only as the base Event.
 */
package callbacks;

public interface EventSubscriber {
    void onEvent(Event event);
}
