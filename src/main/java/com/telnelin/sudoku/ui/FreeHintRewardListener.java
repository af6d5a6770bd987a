/*
 * Reward callback for the directly loaded free-hint ad, which onHintOfferWatchClick shows. It
 * counts the rewarded view, stores three reward hints, and sets the flag that tells the ad's close
 * handler to play the hint animation.
 */
package com.telnelin.sudoku.ui;

import app.sudoku.util.GameStore;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class FreeHintRewardListener implements OnUserEarnedRewardListener {
    final GameActivity activity;

    FreeHintRewardListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        GameActivity.getGameController(this.activity).incrementEraseCount();
        GameStore.addRewardHints(this.activity, 3);
        GameActivity.setFreeHintRewarded(this.activity, true);
    }
}
