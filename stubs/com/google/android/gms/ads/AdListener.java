// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): called members only; loads give a blank ad, callbacks are posted to the main Looper.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
