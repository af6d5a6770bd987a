/*
 * Application entry point that prepares the process before any activity runs. onCreate applies the
 * saved day or night mode, writes first-run preference defaults and starts the ad SDKs. It
 * registers ad configuration when ads are enabled, arms the two notification alarms and registers
 * lifecycle callbacks. scheduleAlarms arms the session alarm for DailyNotificationReceiver and the
 * evening alarm for DCNotificationReceiver, each only when no matching PendingIntent exists; after
 * that the receivers re-arm themselves on each delivery.
 */
package com.telnelin.sudoku;

import app.sudoku.util.AudienceNetworkInitializer;
import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import settings.AdSettings;
import ads.cache.AdConfigProvider;
import ads.cache.PreloadTimer;
import ads.layout.NativeLayoutAdConfig;
import app.abtest.AdConfigRegistry;
import app.ads.config2.ConfigController;
import app.ads.manager.AdManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;
import com.unity3d.ads.UnityAds;

public class MyApp extends MultiDexApplication {
    /**
     * Set in onCreate; getInstance returns null if it is called before the Application has been
     * created.
     */
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Registers a native layout ad config under the weatherDetail key and then passes the
     * ConfigController to applyAll. It is called only when ads are enabled.
     */
    private void setupWeatherDetail() {
        AdConfigRegistry.getInstance().register("weatherDetail", new NativeLayoutAdConfig());
        AdConfigRegistry.getInstance().applyAll(ConfigController.getInstance());
    }

    /**
     * Both blocks follow the same steps: compute the target time, build the receiver Intent and
     * look for an existing PendingIntent. Only when none exists is one created and the alarm set.
     * Matching ignores extras, so an existing PendingIntent with an older targetTime still counts
     * and no new alarm is set. The two receivers are told apart by their component even though
     * both use request code 0.
     */
    private void scheduleAlarms() {
        // Schedule one-time notifications for the next session
        long nextAlarmTime = GameStore.getNextSessionTime();

        Intent nextAlarmIntent = new Intent(this, DailyNotificationReceiver.class);
        nextAlarmIntent.putExtra("targetTime", nextAlarmTime);

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, which makes this a
        // lookup for one created earlier here or by the receiver's re-arming.
        PendingIntent checkPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkPendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(),
                    0,
                    nextAlarmIntent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            checkPendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(),
                    0,
                    nextAlarmIntent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
            );
        }

        // Creation uses FLAG_UPDATE_CURRENT, and FLAG_IMMUTABLE is added only on S and later.
        if (checkPendingIntent == null) {
            PendingIntent nextAlarmPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                nextAlarmPendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(),
                        0,
                        nextAlarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
            } else {
                nextAlarmPendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(),
                        0,
                        nextAlarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
            }
            // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device. The set
            // event is logged only when the service was available.
            AlarmManager nextAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (nextAlarmManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (nextAlarmManager.canScheduleExactAlarms()) {
                        nextAlarmManager.setExact(
                                AlarmManager.RTC_WAKEUP,
                                nextAlarmTime,
                                nextAlarmPendingIntent
                        );
                    } else {
                        // Without the exact-alarm permission the alarm is still set, inexact.
                        nextAlarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, nextAlarmPendingIntent);
                    }
                } else {
                    nextAlarmManager.setExact(
                            AlarmManager.RTC_WAKEUP,
                            nextAlarmTime,
                            nextAlarmPendingIntent
                    );
                }
                EventLogger.logNotificationSet(nextAlarmTime);
            }
        }

        // Schedule one-time notifications for the next DC session
        long nextDCAlarmTime = GameStore.getNextEveningTime();

        Intent nextDCAlarmIntent = new Intent(this, DCNotificationReceiver.class);
        nextDCAlarmIntent.putExtra("targetTime", nextDCAlarmTime);

        PendingIntent checkDCPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkDCPendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(),
                    0,
                    nextDCAlarmIntent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            checkDCPendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(),
                    0,
                    nextDCAlarmIntent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
            );
        }

        if (checkDCPendingIntent == null) {
            PendingIntent nextAlarmPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                nextAlarmPendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(),
                        0,
                        nextDCAlarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
            } else {
                nextAlarmPendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(),
                        0,
                        nextDCAlarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
            }
            AlarmManager nextAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (nextAlarmManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (nextAlarmManager.canScheduleExactAlarms()) {
                        nextAlarmManager.setExact(
                                AlarmManager.RTC_WAKEUP,
                                nextDCAlarmTime,
                                nextAlarmPendingIntent
                        );
                    } else {
                        // Without the exact-alarm permission the alarm is still set, inexact.
                        nextAlarmManager.set(AlarmManager.RTC_WAKEUP, nextDCAlarmTime, nextAlarmPendingIntent);
                    }
                } else {
                    nextAlarmManager.setExact(
                            AlarmManager.RTC_WAKEUP,
                            nextDCAlarmTime,
                            nextAlarmPendingIntent
                    );
                }
                EventLogger.logNotificationSet(nextDCAlarmTime);
            }
        }
    }

    /**
     * Registered both as activity lifecycle callbacks and as component callbacks; only the resume
     * and stop hooks do anything.
     */
    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Runs on each activity's resume, including moves between activities inside the app.
            AdSettings.onAppResumed();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Close a leftover ad screen when it is stopped
            if (activity.getClass().getCanonicalName().equals("com.google.android.gms.ads.AdActivity")) {
                activity.finish();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
        }
    }

    @Override
    public void onCreate() {
        // The log line and the DexBridge hook run before super.onCreate, so they come before any
        // other setup in this method.
        Logger.d("SafeDK|SafeDK: App> Lcom/telnelin/sudoku/MyApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        // Set right after super.onCreate, so getInstance returns this app from this point on.
        instance = this;

        // The mode is chosen before any activity exists, so the first screen already uses it. Any
        // stored value other than "night", including the "day" default when nothing is stored,
        // gives day mode.
        if ("night".equals(GameStore.getStringPref(this, "uiMode", "day"))){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // On first open, three settings preferences get their starting values. The same flag is
        // read again further down.
        if (GameStore.getBooleanPref(this, "isFirstOpen", true)){
            GameStore.setBoolean(this, "pref_control_by_config", false);
            GameStore.setBoolean(this, "pref_mistakes_limit", true);
            GameStore.setBoolean(this, "pref_mistakes_auto_check", true);
        }

        // Each ad SDK is initialized with the application before AdManager.init. The listeners
        // passed in ignore the results.
        MobileAds.initialize(
                this,
                new MobileAdsInitListener(this)
        );

        // Configures this SDK for error-only logging and HTTPS-only network use.
        SmaatoSdk.init(
                this,
                Config.builder().setLogLevel(LogLevel.ERROR).setHttpsOnly(true).build(),
                "YOUR_SMAATO_PUBLISHER_ID"
        );

        // false is the test-mode argument of UnityAds.initialize.
        UnityAds.initialize(
                this,
                "YOUR_UNITY_GAME_ID",
                false,
                new UnityAdsInitListener(this)
        );

        AudienceNetworkInitializer.initAudienceNetwork(this);

        // AdManager and the weatherDetail config are set up only when ads are enabled; the SDKs
        // above start in either case.
        if (AdSettings.isAdsEnabled()) {
            AdManager.getInstance().init(this, new AdConfigProvider(this));
            setupWeatherDetail();
        }

        PreloadTimer.getInstance().init();
        // Runs on every process start, but each alarm is set only when no matching PendingIntent
        // exists yet.
        scheduleAlarms();

        // Returning users get showInterAd turned on. If fixedEasyPuzzle was never stored (-1), it
        // is set to 100. First-time users instead get every first-click, first-game and
        // how-to-guide flag set to true.
        if (!GameStore.getBooleanPref(this, "isFirstOpen", true)) {
            GameStore.setBoolean(this, "showInterAd", true);
            if (GameStore.getIntPref(this, "fixedEasyPuzzle", -1) == -1){
                GameStore.setInt(this, "fixedEasyPuzzle", 100);
            }
        } else {
            GameStore.setBoolean(this, "firstDCGame", true);
            GameStore.setBoolean(this, "firstGame", true);
            GameStore.setBoolean(this, "isFirstClickBack", true);
            GameStore.setBoolean(this,"isFirstClickUIMode",true);
            GameStore.setBoolean(this,"isFirstClickPause",true);
            GameStore.setBoolean(this, "isFirstClickSettings",true);
            GameStore.setBoolean(this,"isFirstClickBoard",true);
            GameStore.setBoolean(this,"isFirstClickUndo",true);
            GameStore.setBoolean(this,"isFirstClickErase",true);
            GameStore.setBoolean(this, "isFirstClickNote", true);
            GameStore.setBoolean(this,"isFirstClickHint",true);
            GameStore.setBoolean(this,"isFirstClickNumber",true);
            GameStore.setBoolean(this,"isFirstClickSolve",true);
            GameStore.setBoolean(this, "isFirstHowToGuide", true);
        }

        // The same instance is registered for activity events and for configuration and memory
        // callbacks.
        LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registerComponentCallbacks(lifecycleCallbacks);
    }
}
