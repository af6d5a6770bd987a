/*
 * Gathers query-info signals for interstitial and rewarded placement ids and reports them as one
 * JSON string. For each id, collect calls a() on the group and starts a QueryInfo request whose
 * holder is stored in the shared SignalStore. It then passes a SignalsRunnable to the group's c().
 * Both the map and the store are static, so each new SignalCollector replaces the store seen by
 * all instances.
 */
package app.ads.query;

import android.content.Context;

import app.ads.signals.SignalCallback;
import app.ads.signals.SignalProvider;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SignalCollector implements SignalProvider {
   private static Map signalMap;
   private static SignalStore store;

   public SignalCollector(SignalStore signalStore) {
      store = signalStore;
   }

   private void requestQueryInfo(Context context, String placementId, AdFormat format, a_2 group) {
      AdRequest request = (new AdRequest.Builder()).build();
      QueryInfoHolder holder = new QueryInfoHolder(placementId);
      QueryInfoCallback callback = new QueryInfoCallback(holder, group);
      // The holder goes into the store before generation starts, so it is present whenever the
      // callback fills it.
      store.putHolder(placementId, holder);
      QueryInfo.generate(context, format, request, callback);
   }

   @Override
   public void collect(Context context, String[] interstitialIds, String[] rewardedIds, SignalCallback callback) {
      a_2 group = new a_2();
      for(String placementId : interstitialIds) {
         group.a();
         this.requestQueryInfo(context, placementId, AdFormat.INTERSTITIAL, group);
      }

      for(String placementId : rewardedIds) {
         group.a();
         this.requestQueryInfo(context, placementId, AdFormat.REWARDED, group);
      }

      group.c(this.new SignalsRunnable(callback));
   }

   private class SignalsRunnable implements Runnable {
      private SignalCallback callback;

      public SignalsRunnable(SignalCallback callback) {
         this.callback = callback;
      }

      @Override
      public void run() {
         // A fresh map is built on each run; the store is not cleared here, so holders from
         // earlier collect calls are included.
         SignalCollector.signalMap = new HashMap();
         String error = null;
         for(Map.Entry entry : (Set<Map.Entry>)SignalCollector.store.getSignals().entrySet()) {
            QueryInfoHolder holder = (QueryInfoHolder)entry.getValue();
            // Only holders without an error add a key, so a store of failures reports the error.
            if(holder.getError() == null) {
               SignalCollector.signalMap.put(holder.getPlacementId(), holder.getQuery());
            }
            if(holder.getError() != null) {
               error = holder.getError();
            }
         }

         // Any success wins: one query and one error give JSON with just the query. Only errors
         // give the last error seen, in HashMap order, and no holders at all give an empty string.
         if(SignalCollector.signalMap.size() > 0) {
            JSONObject signals = new JSONObject(SignalCollector.signalMap);
            this.callback.onSignalsCollected(signals.toString());
         } else if(error == null) {
            this.callback.onSignalsCollected("");
         } else {
            this.callback.onSignalsCollectionFailed(error);
         }
      }
   }
}
