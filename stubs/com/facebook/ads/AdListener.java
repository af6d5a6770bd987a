// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk): called members only; loads give a blank ad, callbacks are posted to the main Looper.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
