/*
 * Registers a subscriber for an event type together with an executor.
 */
package callbacks;

import java.util.concurrent.Executor;

public interface ListenerRegistry {
  void addListener(Class<?> type, Executor executor, EventSubscriber listener);
}
