/*
 * Provider that starts without a value and receives its real delegate once, through setDelegate.
 * Callers may read get(), which returns null until then, or register a LoadCallback with load.
 * Callbacks registered earlier are chained onto setter and all run in registration order when the
 * delegate arrives; later ones run at once. The volatile delegate lets load skip the lock once
 * set.
 */
package app.events;

import app.ads.callback.AdLoader;
import app.ads.callback.Provider;

class DelegatingProvider implements Provider, AdLoader {
   /**
    * Ends the chain, so the first deferred callback has a no-op predecessor.
    */
   private static final LoadCallback ABSENT_SETTER = provider -> noopSetter(provider);
   private static final Provider ABSENT_PROVIDER = () -> absentValue();
   private LoadCallback setter;
   private volatile Provider delegate;

   private DelegatingProvider(LoadCallback setter, Provider delegate) {
      this.setter = setter;
      this.delegate = delegate;
   }

   static DelegatingProvider absent() {
      return new DelegatingProvider(ABSENT_SETTER, ABSENT_PROVIDER);
   }

   private static void noopSetter(Provider provider) {
   }

   private static Object absentValue() {
      return null;
   }

   private static void chainSetters(LoadCallback first, LoadCallback second, Provider provider) {
      first.onLoaded(provider);
      second.onLoaded(provider);
   }

   static DelegatingProvider withDelegate(Provider provider) {
      // Starts with a real provider and a null setter, so load answers at once and setDelegate
      // throws before the null chain could run.
      return new DelegatingProvider((LoadCallback)null, provider);
   }

   @Override
   public void load(LoadCallback callback) {
      Provider current = this.delegate;
      Provider absent = ABSENT_PROVIDER;
      if(current != absent) {
         callback.onLoaded(current);
         return;
      }

      Provider latest;
      Provider ready;
      // Re-checks under the lock so a concurrent setDelegate cannot slip between the fast check
      // and the chain update.
      synchronized(this) {
         latest = this.delegate;
         if(latest != absent) {
            ready = latest;
         } else {
            LoadCallback previous = this.setter;
            // Defer the callback until setDelegate() supplies the provider.
            this.setter = provider -> chainSetters(previous, callback, provider);
            ready = null;
         }
      }

      if(ready != null) {
         callback.onLoaded(latest);
      }
   }

   @Override
   public Object get() {
      return this.delegate.get();
   }

   void setDelegate(Provider provider) {
      if(this.delegate != ABSENT_PROVIDER) {
         throw new IllegalStateException("provide() can be called only once.");
      }

      LoadCallback pendingSetter;
      synchronized(this) {
         pendingSetter = this.setter;
         this.setter = null;
         this.delegate = provider;
      }

      // Runs the chain outside the lock, so callbacks do not hold this object's monitor.
      pendingSetter.onLoaded(provider);
   }
}
