/*
 * Writes a copy of the ad config with adsEnabled set to false into the app's private files and
 * reloads it through the ConfigController singleton. It then checks that MainActivity starts
 * GameActivity at once. The ad flags are set as in MainActivityAdTest, so the config switch is the
 * only thing that keeps the ad away.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.ads.config2.ConfigController;
import app.sudoku.util.GameStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The ad config turns ads off. A class of its own, as the loaded config stays for the JVM's life.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsOffTest {

    @Test
    public void withAdsOffInTheConfigTheGameStartsAtOnce() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        GameStore.setBoolean(app, "firstGame", false);
        GameStore.setBoolean(app, "showInterAd", true);
        GameStore.markFreeHintUsedToday(app);
        // Starts from the bundled asset so that the written copy differs in that one flag only.
        String config = new String(app.getAssets().open("adConfig.json").readAllBytes(), StandardCharsets.UTF_8);
        try (OutputStream out = app.openFileOutput("adConfig.json", Context.MODE_PRIVATE)) {
            // The replace matches only the asset's exact text and spacing; if they differ, the
            // file is written unchanged.
            out.write(config.replace("\"adsEnabled\": true", "\"adsEnabled\": false").getBytes(StandardCharsets.UTF_8));
        }
        // The reload must come after the write and before the activity is built, so that the
        // activity sees the new value.
        ConfigController.getInstance().loadConfig();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.handleLaunchIntent(new Intent(main, GameActivity.class));
        // Read without idling after the launch call: with ads off the start happens at once,
        // unlike the held-back start in MainActivityAdTest.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }
}
