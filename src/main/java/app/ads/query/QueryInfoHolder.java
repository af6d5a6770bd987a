/*
 * Holds the outcome of one query-info request for a placement id: a QueryInfo on success or an
 * error string on failure.
 */
package app.ads.query;

import com.google.android.gms.ads.query.QueryInfo;

public class QueryInfoHolder implements cache.AdSignals {
   private QueryInfo queryInfo;
   private String error;
   private String placementId;

   public QueryInfoHolder(String placementId) {
      this.placementId = placementId;
   }

   public String getError() {
      return this.error;
   }

   public String getPlacementId() {
      return this.placementId;
   }

   public QueryInfo getQueryInfo() {
      return this.queryInfo;
   }

   /**
    * Returns null until a QueryInfo has been set, as on a failed request.
    */
   public String getQuery() {
      QueryInfo info = this.queryInfo;
      return info != null?info.getQuery():null;
   }

   public void setError(String error) {
      this.error = error;
   }

   public void setQueryInfo(QueryInfo queryInfo) {
      this.queryInfo = queryInfo;
   }
}
