/*
 * Collects providers and, on the first get(), builds a concurrent set from each pending provider's
 * value, then stops keeping pending providers. Providers added later are resolved at once into the
 * same set. Each get returns an unmodifiable view of that set, so earlier views also show later
 * values.
 */
package app.events;

import app.ads.callback.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SetProvider implements Provider {
   private volatile Set result = null;
   private volatile Set pending = Collections.newSetFromMap(new ConcurrentHashMap());

   SetProvider(Collection providers) {
      this.pending.addAll(providers);
   }

   /**
    * The argument must be a Set at runtime, or the cast throws ClassCastException.
    */
   static SetProvider create(Collection providers) {
      Set providerSet = (Set)providers;
      return new SetProvider(providerSet);
   }

   private synchronized void drainPending() {
      for(Provider provider : (Set<Provider>)this.pending) {
         this.result.add(provider.get());
      }

      this.pending = null;
   }

   synchronized void addProvider(Provider provider) {
      if(this.result == null) {
         this.pending.add(provider);
      } else {
         this.result.add(provider.get());
      }
   }

   @Override
   public Set get() {
      // pending turns null only once drainPending has filled result.
      if(this.pending != null) {
         synchronized(this) {
            if(this.pending != null) {
               this.result = Collections.newSetFromMap(new ConcurrentHashMap());
               this.drainPending();
            }
         }
      }

      return Collections.unmodifiableSet(this.result);
   }
}
