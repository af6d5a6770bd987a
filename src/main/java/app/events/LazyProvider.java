/*
 * Calls the wrapped provider on the first get() and caches the result, using double-checked
 * locking on the volatile value. The private sentinel lets a null result be cached too, and the
 * delegate is dropped once a call returns.
 */
package app.events;

import app.ads.callback.Provider;

public class LazyProvider implements Provider {
   private static final Object UNINITIALIZED = new Object();
   private volatile Object value = UNINITIALIZED;
   private volatile Provider delegate;

   public LazyProvider(Provider delegate) {
      this.delegate = delegate;
   }

   @Override
   public Object get() {
      Object result = this.value;
      Object uninitialized = UNINITIALIZED;
      if(result == uninitialized) {
         synchronized(this) {
            result = this.value;
            if(result == uninitialized) {
               result = this.delegate.get();
               this.value = result;
               this.delegate = null;
            }
         }
      }

      return result;
   }
}
