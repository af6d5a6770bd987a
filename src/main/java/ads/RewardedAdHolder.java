/*
 * Holds a RewardedAd with two callback objects that forward its events to g_2. The load callback
 * reports load success or failure. The show callback reports open, close, reward and show failure.
 * Callers fetch each callback through its getter and register it themselves. setDelegate adds a
 * listener that hears only of successful loads.
 */
package ads;

import adcore.AdLoadListener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.g_2;

public class RewardedAdHolder {

    private RewardedAd rewardedAd;
    private AdLoadListener delegate;
    private g_2 unityListener;

    /**
     * Created once per holder, so every show registered with this object reports to the same
     * unityListener.
     */
    private RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            unityListener.onRewardedAdOpened();
        }

        @Override
        public void onRewardedAdClosed() {
            unityListener.onRewardedAdClosed();
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            unityListener.onUserEarnedReward(rewardItem);
        }

        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            unityListener.onRewardedAdFailedToShow(adError);
        }
    };

    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            unityListener.onRewardedAdLoaded();
            // The delegate is optional and is notified after unityListener.
            if(delegate != null) {
                delegate.onAdLoaded();
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
            // Only the numeric error code is passed on; the rest of the LoadAdError is dropped,
            // and the delegate is not told of failures.
            unityListener.onRewardedAdFailedToLoad(loadAdError.getCode());
        }
    };

    public RewardedAdHolder(RewardedAd rewardedAd, g_2 unityListener) {
        this.rewardedAd = rewardedAd;
        this.unityListener = unityListener;
    }

    public RewardedAdCallback getRewardedCallback() {
        return rewardedCallback;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public void setDelegate(AdLoadListener delegate) {
        this.delegate = delegate;
    }
}
