/*
 * AdEventCallback implements this together with AdEventListener; unlike those events, these two
 * carry no ad argument.
 */
package app.ads.listener;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * The extra events of a rewarded ad: the rewarded ad has started showing, and the reward was
 * earned (the item is null for networks that report none).
 */
public interface RewardEventListener {
    void onAdFinished();

    void onUserEarnedReward(RewardItem item);
}
