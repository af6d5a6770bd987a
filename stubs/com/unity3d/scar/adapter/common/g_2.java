// Stand-in for the Unity Ads SCAR adapter's rewarded listener (com.unity3d.scar.adapter.common, not served here).
package com.unity3d.scar.adapter.common;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface g_2 {
    void onRewardedAdOpened();

    void onRewardedAdClosed();

    void onUserEarnedReward(RewardItem rewardItem);

    void onRewardedAdFailedToShow(AdError adError);

    void onRewardedAdLoaded();

    void onRewardedAdFailedToLoad(int errorCode);
}
