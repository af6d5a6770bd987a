// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): called members only; loads give a blank ad, callbacks are posted to the main Looper.
// A banner is a plain grey bar with the word "Ad"; loadAd posts onAdLoaded then onAdImpression.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Every load succeeds and the request is ignored; the real SDK fetches an ad and may call
     * onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest adRequest) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (!destroyed && adListener != null) adListener.onAdLoaded();
        });
        handler.post(() -> {
            if (!destroyed && adListener != null) adListener.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
