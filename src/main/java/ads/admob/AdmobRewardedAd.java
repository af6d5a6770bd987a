/*
 * Loads and shows a rewarded video ad through the Google Mobile Ads SDK, reusing the interstitial
 * base class. doLoad stores the context, and requestLoad loads asynchronously into rewardedAd and
 * replays a pending show. show attaches the content callbacks and a reward callback. Reward and
 * finish events go only to a listener that also implements RewardEventListener, and other
 * listeners receive just the base events.
 */
package ads.admob;

import app.ads.InterstitialAdBase;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.listener.RewardEventListener;

public class AdmobRewardedAd extends InterstitialAdBase {
    private final String adTypeName = "AdmobRewardedAd";

    /**
     * Non-null exactly when isReady returns true. It stays set while the ad is on screen and is
     * cleared on dismissal.
     */
    private RewardedAd rewardedAd = null;


    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    public void reset() {
        super.reset();
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        // Unlike the interstitial reset, this also drops the listener, so callbacks still pending
        // from an earlier load or show reach no listener.
        listener = null;
    }


    private void onReward(RewardItem rewardItem) {
        // Listeners that are not a RewardEventListener never see the reward item.
        if (listener != null && listener instanceof RewardEventListener) {
            ((RewardEventListener) listener).onUserEarnedReward(rewardItem);
        }
    }

    @Override
    protected void requestLoad() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Asynchronous: super.requestLoad runs before the outcome is known, and the result
            // arrives in one of the callbacks below.
            RewardedAd.load(context, adUnitId, adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewarded) {
                            rewardedAd = rewarded;

                            loading = false;
                            if (showWhenLoaded) {
                                // Uses the context stored by doLoad. If that context is not an
                                // Activity, the attempt returns false, and the pending show is
                                // cleared either way.
                                show(context);
                                showWhenLoaded = false;
                            }
                            if (listener != null) {
                                listener.onAdLoaded(AdmobRewardedAd.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves isReady false and notifies onAdLoadFailed;
                            // nothing here retries.
                            rewardedAd = null;
                            new StringBuilder().append("admob rewarded ad load failed, error code = ").append(loadAdError.getMessage());
                            loading = false;
                            if (listener != null) {
                                listener.onAdLoadFailed(AdmobRewardedAd.this);
                            }
                        }
                    });
            // Skipped when RewardedAd.load throws, since the catch below only prints the trace.
            super.requestLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doLoad(Context context) {
        // The context is stored on every call, even when initialized short-circuits. requestLoad
        // therefore always uses the latest one.
        this.context = context;
        if (initialized) {
            return;
        }
        // A null context leaves initialized false, so the next call, which stores its own context
        // first, can still initialize.
        if (rewardedAd == null && context != null) {
            initialized = true;
        }

        new StringBuilder().append("init admob rewarded ad: ").append(this.toString());
    }

    @Override
    public boolean show(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }

        if (!isReady()) {
            return false;
        }
        if (rewardedAd == null) {
            return false;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared here rather than when the ad is shown, so isReady stays true until the
                // user closes the ad.
                rewardedAd = null;
                if (listener != null) {
                    listener.onAdClosed(AdmobRewardedAd.this);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // onAdFinished is sent as soon as the ad appears, after notifyListener, not when
                // the ad is dismissed or the reward is earned.
                notifyListener();
                if (listener != null) {
                    if (listener instanceof RewardEventListener) {
                        ((RewardEventListener) listener).onAdFinished();
                    }
                }
            }
        });
        rewardedAd.show((Activity) context, rewardItem -> onReward(rewardItem));
        return true;

    }
}
