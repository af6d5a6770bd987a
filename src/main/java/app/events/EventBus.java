/*
 * Delivers events to subscribers registered for the exact event class, each with its own executor.
 * Until drainQueue runs, post only queues events; drainQueue then switches the bus to direct
 * dispatch and replays the queue in posting order. Registration, lookup and the queue switch are
 * synchronized on the bus.
 */
package app.events;

import callbacks.Event;
import callbacks.EventPublisher;
import callbacks.EventSubscriber;
import callbacks.ListenerRegistry;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements ListenerRegistry, EventPublisher {
   /**
    * Maps an event Class to a ConcurrentHashMap from subscriber to executor; registering the same
    * subscriber again for a type replaces its executor.
    */
   private final Map subscribers = new HashMap();
   // Buffers events posted before drainQueue(); null once drained.
   private Queue pendingEvents = new ArrayDeque();
   private final Executor executor;

   EventBus(Executor executor) {
      this.executor = executor;
   }

   public static void dispatchEntry(Map.Entry entry, Event event) {
      invokeSubscriber(entry, event);
   }

   private synchronized Set getSubscribers(Event event) {
      // Keyed by event.getClass(), so subscribers of a supertype do not receive subclass events;
      // an unregistered type yields an empty set.
      Map typeSubscribers = (Map)this.subscribers.get(event.getClass());
      return typeSubscribers == null ? Collections.emptySet() : typeSubscribers.entrySet();
   }

   private static void invokeSubscriber(Map.Entry entry, Event event) {
      ((EventSubscriber)entry.getKey()).onEvent(event);
   }

   @Override
   public synchronized void addListener(Class eventType, Executor subscriberExecutor, EventSubscriber subscriber) {
      Preconditions.checkNotNull(eventType);
      Preconditions.checkNotNull(subscriber);
      Preconditions.checkNotNull(subscriberExecutor);
      if(!this.subscribers.containsKey(eventType)) {
         this.subscribers.put(eventType, new ConcurrentHashMap());
      }

      ((ConcurrentHashMap)this.subscribers.get(eventType)).put(subscriber, subscriberExecutor);
   }

   void drainQueue() {
      Collection pending;
      synchronized(this) {
         // Nulling the queue under the lock makes the replay below dispatch directly and makes a
         // second call do nothing.
         pending = this.pendingEvents;
         if(pending != null) {
            this.pendingEvents = null;
         } else {
            pending = null;
         }
      }

      if(pending != null) {
         for(Object pendingEvent : pending) {
            this.post((Event)pendingEvent);
         }
      }
   }

   public void post(Event event) {
      Preconditions.checkNotNull(event);
      synchronized(this) {
         Queue pending = this.pendingEvents;
         if(pending != null) {
            pending.add(event);
            return;
         }
      }

      // Each subscriber's runnable goes to that subscriber's own executor, so delivery order
      // across subscribers depends on those executors.
      for(Map.Entry entry : (Set<Map.Entry>)this.getSubscribers(event)) {
         ((Executor)entry.getValue()).execute(new SubscriberRunnable(entry, event));
      }
   }
}
