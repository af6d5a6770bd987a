// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk): called members only; loads give a blank ad, callbacks are posted to the main Looper.
// loadAd posts onAdLoaded (a blank ad); show posts impression, then completed (the reward), then closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean adLoaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    /**
     * Every load succeeds and onError is never called.
     */
    public void loadAd(RewardedVideoLoadAdConfig config) {
        adListener = config.adListener;
        handler.post(() -> {
            if (destroyed) return;
            adLoaded = true;
            if (adListener != null) adListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Always false; the real SDK reports an expired ad as invalidated.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Nothing plays: impression, completion and close are posted back to back, so every show earns
     * the reward.
     */
    public boolean show() {
        if (!adLoaded) return false;
        adLoaded = false;
        handler.post(() -> {
            if (adListener != null) adListener.onLoggingImpression(this);
        });
        handler.post(() -> {
            if (adListener != null) adListener.onRewardedVideoCompleted();
        });
        handler.post(() -> {
            if (adListener != null) adListener.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        adLoaded = false;
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener adListener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener adListener;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(adListener);
        }
    }
}
