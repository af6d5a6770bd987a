/*
 * Reward callback that onMistakeWatchClick passes to the direct rewarded ad. It counts the
 * rewarded view, lowers the mistake count to 2 when it reached 3 or more and otherwise by one (4
 * becomes 2, 1 becomes 0), and counts an undo.
 */
package com.telnelin.sudoku.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class MistakeRewardListener implements OnUserEarnedRewardListener {
    final GameActivity activity;

    MistakeRewardListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        GameActivity.getGameController(this.activity).incrementEraseCount();
        if (GameActivity.getGameController(this.activity).getMistakeCount() >= 3) {
            GameActivity.getGameController(this.activity).setMistakeCount(2);
        } else {
            GameActivity.getGameController(this.activity).setMistakeCount(GameActivity.getGameController(this.activity).getMistakeCount() - 1);
        }
        GameActivity.getGameController(this.activity).incrementUndoCount();
    }
}
