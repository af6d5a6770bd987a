/*
 * Collects signals for the given interstitial and rewarded unit ids and reports the result through
 * the callback.
 */
package app.ads.signals;

import android.content.Context;

public interface SignalProvider {
    void collect(Context context, String[] interstitialIds, String[] rewardedIds, SignalCallback callback);
}
