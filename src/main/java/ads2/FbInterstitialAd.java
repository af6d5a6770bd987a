/*
 * Adapts an SDK InterstitialAd to the shared interstitial base class using a two-step load. doLoad
 * creates the ad once from the application context, and requestLoad starts the request with a new
 * listener. isReady and show both depend on the SDK's loaded state. The inner listener clears the
 * base class's loading flag on either load outcome, shows the ad at once when showWhenLoaded is
 * set, and forwards load, click and close events. Impressions go through the base class's
 * notifyListener, and reset destroys the ad and nulls the field.
 */
package ads2;

import android.content.Context;

import app.ads.InterstitialAdBase;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbInterstitialAd extends InterstitialAdBase {
    private InterstitialAd interstitialAd;
    private final String logTag;

    public FbInterstitialAd() {
        super();
        this.logTag = "FbInterAd";
    }

    @Override
    public boolean isReady() {
        // The ad is null before doLoad and after reset, so the wrapper counts as not ready.
        if(this.interstitialAd == null) {
            return false;
        }
        return this.interstitialAd.isAdLoaded();
    }

    @Override
    public void reset() {
        super.reset();
        // super.reset runs first, then the SDK ad is destroyed and dropped, so isReady reports
        // false afterwards.
        InterstitialAd ad = this.interstitialAd;
        if(ad != null) {
            ad.destroy();
            this.interstitialAd = null;
        }
    }

    /**
     * Does nothing until doLoad has created an ad. The base class is marked loading only if loadAd
     * did not throw.
     */
    @Override
    protected void requestLoad() {
        InterstitialAd ad = this.interstitialAd;
        if(ad == null) {
            return;
        }
        try {
            // A new listener instance is attached for each request.
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialListener()).build());
            super.requestLoad();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the ad only once. Later calls return early while initialized is set or an ad exists, and a
     * null context creates nothing.
     */
    @Override
    protected void doLoad(Context context) {
        if(this.initialized) {
            return;
        }
        if(this.interstitialAd != null) {
            return;
        }
        if(context != null) {
            this.interstitialAd = new InterstitialAd(context.getApplicationContext(), this.adUnitId);
            this.initialized = true;
        }
    }

    /**
     * The context argument is not used. The method returns true once the SDK show call has been
     * made, and false when the ad is not loaded.
     */
    @Override
    public boolean show(Context context) {
        if(!this.isReady()) {
            return false;
        }
        InterstitialAd ad = this.interstitialAd;
        if(ad == null) {
            return false;
        }
        ad.show();
        return true;
    }

    /**
     * Every callback acts on the fields of the enclosing wrapper, so results from any request
     * update the same loading and showWhenLoaded state.
     */
    private class InterstitialListener implements InterstitialAdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            FbInterstitialAd.this.loading = false;
            if(FbInterstitialAd.this.listener != null) {
                FbInterstitialAd.this.listener.onAdLoadFailed(FbInterstitialAd.this);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FbInterstitialAd.this.loading = false;
            // When showWhenLoaded is set, the ad is shown as soon as it loads and the flag is cleared, so
            // one flag gives one show.
            if(FbInterstitialAd.this.showWhenLoaded) {
                // Passing null works because show ignores its context. If the ad is not ready, the
                // call returns false and nothing is shown.
                FbInterstitialAd.this.show(null);
                FbInterstitialAd.this.showWhenLoaded = false;
            }
            if(FbInterstitialAd.this.listener != null) {
                FbInterstitialAd.this.listener.onAdLoaded(FbInterstitialAd.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if(FbInterstitialAd.this.listener != null) {
                FbInterstitialAd.this.listener.onAdClicked(FbInterstitialAd.this);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are reported through the base class's notifyListener rather than
            // straight to the listener.
            FbInterstitialAd.this.notifyListener();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        /**
         * Only dismissal is reported, as onAdClosed. The displayed callback above does nothing.
         */
        @Override
        public void onInterstitialDismissed(Ad ad) {
            if(FbInterstitialAd.this.listener != null) {
                FbInterstitialAd.this.listener.onAdClosed(FbInterstitialAd.this);
            }
        }
    }
}
