/*
 * Receives the outcome of one QueryInfo generation and records either the query info or the error
 * text on its holder. In both cases it then calls b() on the shared group.
 */
package app.ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.unity3d.scar.adapter.common.a_2;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
   private a_2 group;
   private QueryInfoHolder signalHolder;

   public QueryInfoCallback(QueryInfoHolder holder, a_2 group) {
      this.group = group;
      this.signalHolder = holder;
   }

   @Override
   public void onFailure(String error) {
      this.signalHolder.setError(error);
      this.group.b();
   }

   @Override
   public void onSuccess(QueryInfo queryInfo) {
      this.signalHolder.setQueryInfo(queryInfo);
      this.group.b();
   }
}
