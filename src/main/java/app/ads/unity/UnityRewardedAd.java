/*
 * Rewarded ad backed by the Unity Ads SDK, with the same load flow as the interstitial. doLoad
 * stores the context once, and requestLoad loads adUnitId through UnityAds, setting the local
 * loaded flag on success and clearing the base loading flag on either outcome. show needs an
 * Activity and a loaded ad. A listener that implements RewardEventListener gets onAdFinished at
 * show start and onUserEarnedReward only when the show completes with state COMPLETED. Afterwards
 * any listener gets onAdClosed.
 */
package app.ads.unity;

import app.ads.InterstitialAdBase;

import app.ads.listener.AdEventCallback;
import app.ads.listener.RewardEventListener;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class UnityRewardedAd extends InterstitialAdBase {
    private final String tag = "UnityRewardedAd";

    private boolean loaded = false;

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void reset() {
        super.reset();
        loaded = false;
        // Unlike the interstitial, reset also drops the listener, so a listener must be set again
        // before later load and show callbacks can reach anyone.
        listener = null;

    }

    @Override
    protected void requestLoad() {
        // Without a context from doLoad, neither the SDK request nor the base step runs.
        if (context == null) {
            return;
        }

        // Load outcomes clear the base load flag; only success sets loaded and makes isReady() true.
        UnityAds.load(adUnitId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                loaded = true;
                UnityRewardedAd.super.loading = false;
                if (listener != null) {
                    listener.onAdLoaded(UnityRewardedAd.this);
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                loaded = false;
                UnityRewardedAd.super.loading = false;
                if (listener != null) {
                    listener.onAdLoadFailed(UnityRewardedAd.this);
                }
            }
        });
        super.requestLoad();
    }

    @Override
    protected void doLoad(Context context) {
        // Only the first call with a non-null context is stored; later calls are ignored.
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
                if (listener != null && listener instanceof AdEventCallback) {
                    ((AdEventCallback) listener).onAdEvent(adPlatform, adUnitId);
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                loaded = false;
                notifyListener();
                // onAdFinished fires when the show starts, before the user has watched anything.
                if (listener != null && listener instanceof RewardEventListener) {
                    ((RewardEventListener) listener).onAdFinished();
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // The reward is reported with a null argument and only for COMPLETED, so a skipped
                // show closes without a reward.
                if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                    if (listener != null && listener instanceof RewardEventListener) {
                        ((RewardEventListener) listener).onUserEarnedReward(null);
                    }
                }
                // loaded is cleared here only when a listener is set, but show start has already
                // cleared it in every case.
                if (listener != null) {
                    loaded = false;
                    listener.onAdClosed(UnityRewardedAd.this);
                }
            }

        });
        return true;
    }

}
