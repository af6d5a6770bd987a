/*
 * Adapts an SDK RewardedVideoAd to the interstitial base class using the same two-step load:
 * doLoad stores the context and creates the ad once, and requestLoad starts the request. isReady
 * also checks whether a loaded ad has been invalidated and resets the wrapper if it has. The inner
 * listener clears loading on both outcomes and shows the ad at once when showWhenLoaded is set. It
 * reports completion as a reward when the listener accepts reward events. On close it destroys the
 * ad and clears initialized, so the next doLoad builds a new ad.
 */
package ads2;

import android.content.Context;

import app.ads.InterstitialAdBase;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import app.ads.listener.RewardEventListener;

public class FbRewardedAd extends InterstitialAdBase {
    private final String logTag;
    private RewardedVideoAd rewardedAd;

    public FbRewardedAd() {
        super();
        this.logTag = "FbRewardedAd";
        this.rewardedAd = null;
    }

    @Override
    public boolean isReady() {
        // Short-circuit evaluation keeps isAdLoaded from being called on a null ad.
        boolean isLoaded = this.rewardedAd != null && this.rewardedAd.isAdLoaded();
        // A loaded but invalidated ad cannot be shown any more, so drop it
        if(isLoaded && this.rewardedAd.isAdInvalidated()) {
            // A call to isReady can therefore change state: checking an invalidated ad destroys it
            // and clears the field.
            this.reset();
            return false;
        }
        return isLoaded;
    }

    @Override
    public void reset() {
        // The ad is destroyed and nulled before super.reset runs.
        RewardedVideoAd ad = this.rewardedAd;
        if(ad != null) {
            ad.destroy();
            this.rewardedAd = null;
        }
        super.reset();
    }

    /**
     * The base class is marked loading even when loadAd throws. The exception is only printed.
     */
    @Override
    protected void requestLoad() {
        RewardedVideoAd ad = this.rewardedAd;
        if(ad == null) {
            return;
        }
        try {
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(new RewardedListener()).build());
        }
        catch(Exception e) {
            new StringBuilder().append("fb rewarded ad load failed due to: ").append(e.getLocalizedMessage());
            e.printStackTrace();
        }
        super.requestLoad();
    }

    @Override
    protected void doLoad(Context context) {
        // The context is stored on every call, even when the early returns below skip creating the
        // ad.
        this.context = context;
        // Returns early while initialized is set or an ad exists. Because a close clears
        // initialized and the field, the first doLoad after a close creates a new ad.
        if(this.initialized) {
            return;
        }
        if(this.rewardedAd != null) {
            return;
        }
        if(context != null) {
            this.rewardedAd = new RewardedVideoAd(context.getApplicationContext(), this.adUnitId);
            this.initialized = true;
        }
    }

    @Override
    public boolean show(Context context) {
        // isReady may reset the wrapper for an invalidated ad, and in that case show returns
        // false.
        if(!this.isReady()) {
            return false;
        }
        RewardedVideoAd ad = this.rewardedAd;
        if(ad == null) {
            return false;
        }
        // An exception from the SDK show call is caught, and the method still returns true once
        // the call was attempted.
        try {
            ad.show();
        }
        catch(Exception e) {
        }
        return true;
    }

    private class RewardedListener implements RewardedVideoAdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            new StringBuilder().append("fb rewarded onError code:").append(adError.getErrorCode()).append(" msg:").append(adError.getErrorMessage()).append(" unitId:").append(FbRewardedAd.this.adUnitId).append(" placementId:").append(FbRewardedAd.this.placementType);
            FbRewardedAd.this.loading = false;
            if(FbRewardedAd.this.listener != null) {
                FbRewardedAd.this.listener.onAdLoadFailed(FbRewardedAd.this);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            new StringBuilder().append("fb rewarded onAdLoaded placementType:").append(FbRewardedAd.this.placementType).append(" unitId:").append(FbRewardedAd.this.adUnitId);
            FbRewardedAd.this.loading = false;
            // When showWhenLoaded is set, the ad is shown as soon as it loads and the flag is cleared.
            if(FbRewardedAd.this.showWhenLoaded) {
                FbRewardedAd.this.show(null);
                FbRewardedAd.this.showWhenLoaded = false;
            }
            if(FbRewardedAd.this.listener != null) {
                FbRewardedAd.this.listener.onAdLoaded(FbRewardedAd.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if(FbRewardedAd.this.listener != null) {
                FbRewardedAd.this.listener.onAdClicked(FbRewardedAd.this);
            }
        }

        /**
         * Impressions are not forwarded for rewarded ads.
         */
        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion counts as the reward only when the listener also implements
            // RewardEventListener. The reward argument passed is null.
            if(FbRewardedAd.this.listener != null && FbRewardedAd.this.listener instanceof RewardEventListener) {
                ((RewardEventListener)FbRewardedAd.this.listener).onUserEarnedReward(null);
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            // The listener hears onAdClosed before the ad is destroyed.
            if(FbRewardedAd.this.listener != null) {
                FbRewardedAd.this.listener.onAdClosed(FbRewardedAd.this);
            }
            // After closing, the used ad is destroyed and initialized and loading are cleared, so the
            // next doLoad creates a fresh ad.
            if(FbRewardedAd.this.rewardedAd != null) {
                FbRewardedAd.this.rewardedAd.destroy();
                FbRewardedAd.this.rewardedAd = null;
            }
            FbRewardedAd.this.initialized = false;
            FbRewardedAd.this.loading = false;
        }
    }
}
