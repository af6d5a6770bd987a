/*
 * Every callback receives the ad itself, so one listener can serve several ads and tell them
 * apart.
 */
package app.ads.listener;

import app.ads.BaseAd;

/**
 * Events an ad reports to the one listener it holds: load result, shown, clicked, closed, and a
 * reload request.
 */
public interface AdEventListener {
    void onAdLoaded(BaseAd ad);

    void onAdLoadFailed(BaseAd ad);

    void onAdShown(BaseAd ad);

    void onAdClicked(BaseAd ad);

    void onAdClosed(BaseAd ad);

    void onReloadRequested(BaseAd ad);
}
