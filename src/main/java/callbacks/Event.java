package callbacks;

/**
 * An event posted through an EventPublisher; subscribers register for its class.
 */
public class Event {
}
