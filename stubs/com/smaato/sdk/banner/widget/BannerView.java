// Stand-in for the Smaato SDK (com.smaato.android.sdk): called members only; callbacks are posted to the main Looper.
// A banner is a plain grey bar with the word "Ad"; loadAd posts onAdLoaded then onAdImpression.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends TextView {
    private EventListener eventListener;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The adSpaceId is ignored and every load succeeds; the real SDK requests an ad and may call
     * onAdFailedToLoad instead.
     */
    public void loadAd(String adSpaceId, BannerAdSize bannerAdSize) {
        setMinimumHeight((int) (bannerAdSize.adDimensionHeight * getResources().getDisplayMetrics().density));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (!destroyed && eventListener != null) eventListener.onAdLoaded(this);
        });
        handler.post(() -> {
            if (!destroyed && eventListener != null) eventListener.onAdImpression(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface EventListener {
        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdLoaded(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);

        void onAdImpression(BannerView bannerView);
    }
}
