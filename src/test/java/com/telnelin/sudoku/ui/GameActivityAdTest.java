/*
 * Starts GameActivity with a 9x9 Easy game and checks its ad paths. The win screen waits for the
 * after-win interstitial. The after-win placement's failure count decides when a delayed message
 * is queued. The free-hint offer shown at start adds reward hints, and a banner fills its board
 * holder. Each test keeps the activity controller so teardown can stop the game clock.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnelin.sudoku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.sudoku.util.GameStore;

/** The game screen's ads: after-win interstitial, daily free-hint offer and the board banner. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityAdTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<GameActivity> ctrl;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GameActivity start(boolean hintRewardReady) {
        Intent intent = new Intent(app, GameActivity.class)
                .putExtra("gameType", "Default_9x9").putExtra("gameDifficulty", "Easy")
                .putExtra("isHintRewardReady", hintRewardReady);
        ctrl = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        return ctrl.get();
    }

    @After
    public void stopClock() {
        // Stops the controller's clock so its ticks are not posted after the test.
        if (ctrl != null && GameActivity.getGameController(ctrl.get()) != null) {
            GameActivity.getGameController(ctrl.get()).cancelTimer();
        }
    }

    @Test
    public void afterWinInterstitialShowsThenTheWinScreenOpens() {
        GameActivity a = start(false);
        // The first game also opens the how-to screen; only what follows the solve counts here.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        a.onGameSolved();
        // Nothing is started right after the solve; the win screen follows only once posted work
        // runs.
        assertNull(shadowOf(a).getNextStartedActivity());
        idle();
        Intent win = shadowOf(a).getNextStartedActivity();
        assertNotNull(win);
        assertEquals(YouWinActivity.class.getName(), win.getComponent().getClassName());
    }

    @Test
    public void aFailingAfterWinPlacementRetriesThreeTimesThenWaits() {
        GameActivity a = start(false);
        // Reads the activity's private handler by reflection to see what it has queued.
        Handler handler = ReflectionHelpers.getField(a, "messageHandler");
        for (int i = 0; i < 3; i++) {
            a.onPlacementResult("newGameAfterWinBidding", false, 0);
        }
        assertFalse(handler.hasMessages(23));
        // The fourth failure is the first that leaves message 23 waiting on the handler.
        a.onPlacementResult("newGameAfterWinBidding", false, 0);
        assertTrue(handler.hasMessages(23));
    }

    @Test
    public void dailyFreeHintOfferGrantsThreeRewardHints() {
        int before = GameStore.getRewardHints(app);
        GameActivity a = start(true);
        // The offer is the newest dialog, opened during start.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.start).performClick();
        idle();
        // One tap on start adds three reward hints to whatever was stored and marks the offer as
        // used for today.
        assertEquals(before + 3, GameStore.getRewardHints(app));
        assertTrue(GameStore.isFreeHintUsedToday(app));
    }

    @Test
    public void boardBannerShowsInItsHolder() {
        GameActivity a = start(false);
        ViewGroup holder = a.findViewById(R.id.game_play_ad_pla_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        // The holder's single child is a TextView reading Ad.
        assertEquals("Ad", ((TextView) holder.getChildAt(0)).getText().toString());
    }
}
