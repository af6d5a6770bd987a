/*
 * Implements both AdEventListener and RewardEventListener with empty bodies, so one object can
 * serve as either listener. Subclasses override only the callbacks they need, and every other
 * event is ignored.
 */
package app.ads.listener;

import app.ads.BaseAd;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Listener with every ad event as a no-op, so callers override only the events they need.
 * onAdEvent(platform, adUnitId) reports an ad that failed to show.
 */
public class AdEventCallback implements AdEventListener, RewardEventListener {
    @Override
    public void onAdLoaded(BaseAd ad) {
    }

    @Override
    public void onAdLoadFailed(BaseAd ad) {
    }

    @Override
    public void onAdShown(BaseAd ad) {
    }

    @Override
    public void onAdClicked(BaseAd ad) {
    }

    @Override
    public void onAdClosed(BaseAd ad) {
    }

    @Override
    public void onReloadRequested(BaseAd ad) {
    }

    @Override
    public void onAdFinished() {
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
    }

    /**
     * This method is declared only here, not in either listener interface, so callers need this
     * class type to call it.
     */
    public void onAdEvent(String adPlatform, String adUnitId) {
    }
}
