/*
 * Single entry point for sending an Event; implementations decide how it is delivered.
 */
package callbacks;

public interface EventPublisher {
    void post(Event event);
}
