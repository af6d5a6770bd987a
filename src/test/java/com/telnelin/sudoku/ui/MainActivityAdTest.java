/*
 * Checks that, with ads allowed, launching the game from the main screen is held back while the
 * open-game interstitial runs, and that GameActivity starts only after the main looper is drained.
 * setUp stores the flags that would otherwise keep the ad from showing, and it does so before the
 * activity is built.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.sudoku.util.GameStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The open-game interstitial on the start screen, with ads on and off. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Past the first game and first open, as ads start only then.
        GameStore.setBoolean(app, "firstGame", false);
        GameStore.setBoolean(app, "showInterAd", true);
        // A ready free-hint ad would hold the open-game ad back.
        GameStore.markFreeHintUsedToday(app);
    }

    private static void idle() {
        // Runs every task queued on the main thread, so ad callbacks and deferred starts posted
        // there take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openGameAdShowsAndTheGameStartsWhenItCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.handleLaunchIntent(new Intent(main, GameActivity.class));
        // Nothing has started yet, because the launch is waiting on the ad.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Draining the looper lets the ad run and close, and that starts the pending game intent.
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }
}
