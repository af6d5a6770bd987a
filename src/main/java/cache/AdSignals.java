/*
 * Single getter that exposes a QueryInfo from Google's mobile ads query API.
 */
package cache;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * The query info collected for a placement, handed on with its ad request.
 */
public interface AdSignals {
    QueryInfo getQueryInfo();
}
