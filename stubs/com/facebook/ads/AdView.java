// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk): called members only; loads give a blank ad, callbacks are posted to the main Looper.
// A banner is a plain grey bar with the word "Ad"; loadAd posts onAdLoaded then onLoggingImpression.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Every load succeeds without making a request, so onError and onAdClicked are never called
     * and the placement id is ignored; destroy only silences callbacks that are still queued.
     */
    public void loadAd(AdViewLoadConfig config) {
        AdListener adListener = config.adListener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (!destroyed && adListener != null) adListener.onAdLoaded(this);
        });
        handler.post(() -> {
            if (!destroyed && adListener != null) adListener.onLoggingImpression(this);
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfig {
        final AdListener adListener;

        AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener adListener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }
}
