/*
 * Maps placement ids to their QueryInfoHolder. Putting an existing id replaces its holder, and
 * getSignals returns the live map itself.
 */
package app.ads.query;

import java.util.HashMap;
import java.util.Map;

public class SignalStore {
   private Map signals = new HashMap();

   public Map getSignals() {
      return this.signals;
   }

   public QueryInfoHolder getHolder(String placementId) {
      return (QueryInfoHolder)this.signals.get(placementId);
   }

   public void putHolder(String placementId, QueryInfoHolder holder) {
      this.signals.put(placementId, holder);
   }
}
