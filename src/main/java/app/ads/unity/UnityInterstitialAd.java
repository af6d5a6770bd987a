/*
 * Interstitial ad backed by the Unity Ads SDK and built on InterstitialAdBase. doLoad only records
 * the context, once. requestLoad then asks UnityAds to load adUnitId, and its callbacks set the
 * local loaded flag and clear the base loading flag before telling the listener. show needs an
 * Activity and a completed load. Starting the show consumes the loaded state, and completion
 * reports the close.
 */
package app.ads.unity;

import app.ads.InterstitialAdBase;

import app.ads.listener.AdEventCallback;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class UnityInterstitialAd extends InterstitialAdBase {
    private final String tag = "UnityInterAd";

    /**
     * Kept apart from the base loading flag. It is true only between a successful load and either
     * the start of a show or a reset.
     */
    private boolean loaded = false;

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void reset() {
        super.reset();
        loaded = false;
    }

    /**
     * Does nothing until doLoad has stored a context. Both load outcomes clear the base load flag, and
     * only a successful one makes isReady() true.
     */
    @Override
    protected void requestLoad() {
        if (context == null) {
            return;
        }

        UnityAds.load(adUnitId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                loaded = true;
                UnityInterstitialAd.super.loading = false;
                if (listener != null) {
                    listener.onAdLoaded(UnityInterstitialAd.this);
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                loaded = false;
                UnityInterstitialAd.super.loading = false;
                if (listener != null) {
                    listener.onAdLoadFailed(UnityInterstitialAd.this);
                }
            }
        });
        super.requestLoad();
    }

    @Override
    protected void doLoad(Context context) {
        // A second call does nothing, even with a different context. A null context leaves
        // initialized false, so a later call can still store one.
        if (initialized)
            return;
        if (context != null) {
            initialized = true;
            this.context = context;
        }
    }

    @Override
    public boolean show(Context context) {
        if (!(context instanceof Activity))
            return false;
        if (!isReady())
            return false;

        UnityAds.show((Activity) context, adUnitId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // A show failure reaches only listeners that implement AdEventCallback, with the
                // platform and unit id, and loaded stays true.
                if (listener != null && listener instanceof AdEventCallback) {
                    ((AdEventCallback) listener).onAdEvent(adPlatform, adUnitId);
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                // Clearing loaded at show start makes isReady false, so the same load cannot be
                // shown twice.
                loaded = false;
                notifyListener();
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // The close is reported for every completion state, skipped or completed.
                if (listener != null) {
                    listener.onAdClosed(UnityInterstitialAd.this);
                }
            }
        });
        return true;
    }
}
