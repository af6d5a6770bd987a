/*
 * Drives the ad layer under Robolectric. setUp initialises AdManager's shared instance with a
 * config provider that turns units of platform "nofill" into ads that always fail. Each test then
 * installs a placement through useConfig and stack before loading, attaching or preloading.
 * Callbacks are posted to the main looper, so each step is followed by idle() before asserting.
 * Recorder turns the callbacks into strings, so a test can compare the whole event list at once.
 */
package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import ads.cache.AdConfigProvider;
import ads.cache.PreloadTimer;
import app.ads.BaseAd;
import app.ads.InterstitialAdBase;
import app.ads.config2.AdConfigManager;
import app.ads.config2.ConfigController;
import app.ads.unity.UnityInterstitialAd;

import com.future.library.ads.entity.AdConfigFile;
import com.future.library.ads.entity.AdUnitEntity;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad rules the screens rest on, through AdManager, the app's config and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Application app;
    private Activity activity;

    /** Records every event under one name, as the screens' listeners receive them. */
    static class Recorder extends callback.AdEventCallback {
        final List<String> events = new ArrayList<>();
        BaseAd loaded;

        @Override public void onAdLoaded(BaseAd ad) { loaded = ad; events.add("loaded " + ad.adPlatform); }
        @Override public void onAdLoadFailed(BaseAd ad) { events.add("failed " + ad.adPlatform); }
        @Override public void onAdShown(BaseAd ad) { events.add("shown"); }
        @Override public void onAdClosed(BaseAd ad) { events.add("closed"); }
        /**
         * onAdFinished is recorded as "started", so tests must look for that word, not "finished".
         */
        @Override public void onAdFinished() { events.add("started"); }
        @Override public void onUserEarnedReward(RewardItem item) { events.add("reward"); }
    }

    /** An ad whose network never fills: each load fails, later. */
    static class NoFillAd extends InterstitialAdBase {
        @Override public boolean isReady() { return false; }
        @Override public boolean show(Context context) { return false; }
        @Override protected void doLoad(Context context) {
            // The failure is posted rather than called at once, so a caller sees it only after
            // idle(). loading is cleared before the listener runs, so the listener already sees
            // the ad as not loading.
            new Handler(Looper.getMainLooper()).post(() -> {
                loading = false;
                if (listener != null) listener.onAdLoadFailed(this);
            });
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from a fresh init. Only units whose platform is "nofill" are replaced;
        // all others are created as the provider normally creates them.
        AdManager.getInstance().init(app, new AdConfigProvider(app) {
            @Override
            public BaseAd createAd(AdUnitEntity unit, String place) {
                return "nofill".equals(unit.adPlatform) ? new NoFillAd() : super.createAd(unit, place);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks that are due on the main looper, so posted load, fail and show callbacks
        // have fired before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Replaces the placements by those of the given adConfig.json text. */
    private static void useConfig(String json) {
        AdConfigManager.init(new Gson().fromJson(json, AdConfigFile.class).adConfig);
    }

    /**
     * Builds the JSON for one placement from units written as "platform type priority", and gives
     * each unit the id "id" plus its index. For example, stack("p", "nofill interstitial 5") gives
     * one adStack entry with adPlatform nofill, adUnitType interstitial, adUnitId id0 and
     * adPriority 5. uxConfig is left empty.
     */
    private static String stack(String placement, String... units) {
        StringBuilder sb = new StringBuilder("{\"adConfig\":{\"placementArray\":[{\"placementType\":\"" + placement + "\",\"adStack\":[");
        for (int i = 0; i < units.length; i++) {
            // Split on single spaces: a unit with fewer than three fields throws
            // ArrayIndexOutOfBoundsException, and extra fields are ignored.
            String[] u = units[i].split(" ");
            // The priority is appended without quotes, so it must be numeric for the JSON to
            // parse.
            sb.append(i > 0 ? "," : "").append("{\"adPlatform\":\"").append(u[0]).append("\",\"adUnitType\":\"").append(u[1])
                    .append("\",\"adUnitId\":\"id").append(i).append("\",\"adPriority\":").append(u[2]).append("}");
        }
        return sb.append("]}],\"uxConfig\":{}}}").toString();
    }

    @Test
    public void rewardedAdOfEachNetworkGrantsItsRewardBeforeClosing() {
        for (BaseAd ad : AdConfigManager.getInstance().findPlacement("requestRewardBidding").ads) {
            Recorder recorder = new Recorder();
            ad.setListener(recorder);
            ((InterstitialAdBase) ad).load(activity);
            idle();
            assertTrue(ad.adPlatform, ((InterstitialAdBase) ad).show(activity));
            idle();
            List<String> events = recorder.events;
            assertTrue(ad.adPlatform + events, events.contains("reward"));
            assertEquals(ad.adPlatform, "closed", events.get(events.size() - 1));
        }
    }

    @Test
    public void placementAdsAreOrderedByPriorityHighestFirst() {
        // Units are given with priorities 1, 5 and 3 in that order. The placement must list them
        // as 5, 3, 1, each recorded as platform name plus priority.
        useConfig(stack("openGameBidding", "unity interstitial 1", "admob interstitial 5", "fb interstitial 3"));
        List<String> order = new ArrayList<>();
        for (BaseAd ad : AdConfigManager.getInstance().findPlacement("openGameBidding").ads) {
            order.add(ad.adPlatform + ad.priority);
        }
        assertEquals(Arrays.asList("admob5", "fb3", "unity1"), order);
    }

    @Test
    public void attachFallsThroughToTheNextAdWhenOneFails() {
        // The priority 5 unit never fills, so attach must move on to the next unit and report only
        // that load, with no failure event for the first unit.
        useConfig(stack("openGameBidding", "nofill interstitial 5", "fb interstitial 3"));
        Recorder recorder = new Recorder();
        AdManager.attachAdView(app, "openGameBidding", new FrameLayout(activity), recorder, false, false);
        idle();
        assertEquals(Arrays.asList("loaded fb"), recorder.events);

        // When every unit fails, exactly one failure is reported, not one per unit.
        useConfig(stack("openGameBidding", "nofill interstitial 5", "nofill interstitial 3"));
        recorder = new Recorder();
        AdManager.attachAdView(app, "openGameBidding", new FrameLayout(activity), recorder, false, false);
        idle();
        assertEquals(Arrays.asList("failed nofill"), recorder.events);
    }

    @Test
    public void preloadReportsFailureWhenNoAdAboveTheFloorIsLeft() {
        // Two failing units, with priorities 5 and 1, and a last argument of 1 give exactly one
        // callback: false, carrying priority 5.
        useConfig(stack("openGameBidding", "nofill interstitial 5", "nofill interstitial 1"));
        List<String> results = new ArrayList<>();
        AdManager.preloadAds(app, "openGameBidding", (p, ok, priority) -> results.add(ok + " " + priority), 1);
        idle();
        assertEquals(Arrays.asList("false 5"), results);
    }

    @Test
    public void aSecondPreloadWithinHalfAnHourIsSkippedAsDone() {
        useConfig(stack("openGameBidding", "nofill interstitial 5"));
        List<String> results = new ArrayList<>();
        // Clears any stored preload time, so the first pass of the loop really loads whatever
        // earlier tests did.
        PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
        for (int i = 0; i < 2; i++) {
            PreloadTimer.getInstance().preload("openGameBidding", app, (p, ok, priority) -> results.add(ok + " " + priority), 0);
            idle();
        }
        // The first call loads and fails with priority 5. The second, made right after, must
        // report true with -1 and add no new failure.
        assertEquals(Arrays.asList("false 5", "true -1"), results);
    }

    @Test
    public void localConfigIsUsedOnlyWhenItsVersionIsHigher() throws Exception {
        // Writes adConfig.json to app storage twice, first with version 0 and then with version 2,
        // each holding a placement that only this file has. loadConfig must ignore the first file
        // and adopt the second.
        for (int version : new int[]{0, 2}) {
            try (FileOutputStream out = app.openFileOutput("adConfig.json", Context.MODE_PRIVATE)) {
                // substring(1) drops the opening brace of the stack JSON, so the version key can
                // be spliced in front of adConfig inside the same object.
                out.write(("{\"version\":" + version + "," + stack("localOnly", "fb interstitial 1").substring(1)).getBytes("UTF-8"));
            }
            new ConfigController().loadConfig();
            if (version == 0) {
                assertNull(AdConfigManager.getInstance().findPlacement("localOnly"));
            } else {
                assertNotNull(AdConfigManager.getInstance().findPlacement("localOnly"));
            }
        }
    }

    @Test
    public void unityAdLoadsAgainAfterItWasShown() {
        // The unit id is set by hand and the ad is loaded directly, without going through
        // AdManager or a placement.
        UnityInterstitialAd ad = new UnityInterstitialAd();
        ad.adUnitId = "Interstitial_Android";
        ad.setListener(new Recorder());
        ad.load(activity);
        idle();
        assertTrue(ad.show(activity));
        idle();
        // After a show the ad is no longer ready, and a second load must make it ready again.
        assertFalse(ad.isReady());
        ad.load(activity);
        idle();
        assertTrue(ad.isReady());
    }
}
