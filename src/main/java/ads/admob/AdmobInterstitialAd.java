/*
 * Loads and shows a full-screen interstitial through the Google Mobile Ads SDK. doLoad must run
 * first to store a context and set initialized. requestLoad then starts an asynchronous load,
 * whose callback keeps the ad in interstitialAd, replays a pending show and notifies the listener.
 * show needs an Activity and a loaded ad, and the ad is dropped as soon as it appears on screen,
 * so each loaded ad is shown at most once.
 */
package ads.admob;

import app.ads.InterstitialAdBase;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialAd extends InterstitialAdBase {
    private final String adTypeName = "AdmobInterAd";

    /**
     * Holds the loaded ad; it is non-null exactly when isReady returns true.
     */
    private InterstitialAd interstitialAd;

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public void reset() {
        super.reset();
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }


    @Override
    protected void requestLoad() {
        // Relies on the context stored by doLoad. Without one, no request is sent and
        // super.requestLoad is skipped.
        if (context == null) {
            return;
        }
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous, so super.requestLoad runs right after the request starts,
            // before either callback.
            InterstitialAd.load(context, adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd inter) {
                            interstitialAd = inter;

                            loading = false;
                            // A show request made before loading finished is attempted once here, on
                            // the context stored by doLoad. It is then cleared so that a later load
                            // does not repeat it.
                            if (showWhenLoaded) {
                                // If the stored context is not an Activity, show returns false and
                                // the pending request is still cleared. The show attempt comes
                                // before listener.onAdLoaded.
                                show(context);
                                showWhenLoaded = false;
                            }
                            if (listener != null) {
                                listener.onAdLoaded(AdmobInterstitialAd.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves isReady false, and nothing here starts a retry.
                            interstitialAd = null;
                            loading = false;
                            if (listener != null) {
                                listener.onAdLoadFailed(AdmobInterstitialAd.this);
                            }
                        }
                    });
            // If InterstitialAd.load throws, the catch below prints the trace and this line is
            // skipped.
            super.requestLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doLoad(Context context) {
        // Once initialized is set, later calls are ignored, including the context they pass.
        if (initialized) {
            return;
        }

        // A null context leaves initialized false, so a later call with a real context can still
        // initialize.
        if (interstitialAd == null && context != null) {
            initialized = true;
            this.context = context;
        }
    }

    @Override
    public boolean show(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        if (!isReady()) {
            return false;
        }
        if (interstitialAd == null) {
            return false;
        }
        // A new content callback is attached on every show, before show itself runs.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    // Dismissal reports onAdClosed and starts no reload.
                    listener.onAdClosed(AdmobInterstitialAd.this);
                }


            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared when the ad appears rather than when it is dismissed, so isReady turns
                // false at once and a new load is needed before the next show.
                interstitialAd = null;
                notifyListener();
            }
        });
        interstitialAd.show((Activity) context);
        return true;

    }
}
