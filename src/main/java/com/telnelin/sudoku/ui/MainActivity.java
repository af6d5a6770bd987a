/*
 * Hosts the main bottom-navigation screen: it swaps the home, daily-challenge and stats fragments
 * into one container and routes each game launch through an optional full-screen ad before
 * starting GameActivity. In onCreate, saved state or launch-intent extras decide which tab opens
 * first. startDailyGame stores a pending daily-challenge day, and the next daily-tab selection
 * shows that day and clears it. When AdSettings enables ads, PreloadTimer preloads two bidding
 * placements and reports back through onPlacementResult, whose attached callbacks re-bid;
 * otherwise a single Mobile Ads interstitial is loaded. While an ad shows, handleLaunchIntent
 * parks the game intent in pendingIntent, and the ad's close or failure callback later starts the
 * game with it.
 */
package com.telnelin.sudoku.ui;

import config.AdSettings;

import app.daily.DailyChallengeFragment;
import app.daily.HomeFragment;
import app.daily.StatsFragment;

import listener.GameLaunchListener;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import app.ads.manager.AdManager;

import app.ads.BaseAd;
import app.ads.InterstitialAdBase;

import callback.AdEventCallback;

import ads.cache.PreloadTimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class MainActivity extends AppCompatActivity implements GameLaunchListener, DailyChallengeFragment.OnDailyGameListener, AdManager.AttachCallback {

    /**
     * Year and month the daily-challenge calendar opens on when no day is pending; restored from
     * the dcYear and dcMonth extras or saved keys, and reset to today after every daily-tab
     * display.
     */
    private int calendarYear;
    private int calendarMonth;
    private final String TAG = "MainActivity";
    private final String AD_LOADED_EVENT = "opengame_inter_ad_loaded";
    private final String AD_LOAD_FAILED_EVENT = "opengame_inter_ad_load_failed";
    /**
     * The restore keys below are read in onCreate, but onSaveInstanceState writes the same names
     * as string literals, so a rename here must be matched there or restored values fall back to
     * their defaults.
     */
    private final String SELECTED_ITEM_ID_KEY = "selectedItemId";
    private final String DC_PLAY_YEAR_KEY = "dcPlayYear";
    private final String DC_PLAY_MONTH_KEY = "dcPlayMonth";
    private final String DC_PLAY_DAY_KEY = "dcPlayDay";
    private final String DC_DAY_STATUS_KEY = "dcDayStatus";
    private final String DC_MONTH_DONE_KEY = "dcMonthDone";
    private BottomNavigationView bottomNavigation;
    /**
     * Fallback interstitial, used only when bidding ads are disabled; it is set to null after
     * dismissal, a show failure or a load failure, and onResume and handleLaunchIntent treat null
     * as "not loaded".
     */
    private InterstitialAd interstitialAd;
    /**
     * Latest open-game bidding ad; its priority is taken as the current bid and compared with
     * openGameMaxBid to decide whether to bid again.
     */
    private InterstitialAdBase openGameAd;
    private InterstitialAdBase freeHintAd;
    private RelativeLayout adContainer;
    /**
     * True from the open-game ad's onAdShown until its onAdClosed; onResume uses it to choose
     * between reloading both placements and topping up only the ones that are not ready.
     */
    private boolean adPending;
    /**
     * Ceiling reported by onPlacementResult; while the current bid stays below it, each load asks
     * again with the current bid as the new floor.
     */
    private int openGameMaxBid;
    private int freeHintMaxBid;
    private int openGameCurrentBid;
    private int freeHintCurrentBid;
    /**
     * Count the re-bids per placement; each re-bid increments them, and bidding stops once they
     * reach AdSettings.getMaxRetries().
     */
    private int openGameRetryCount;
    private int freeHintRetryCount;
    /**
     * Pending daily-challenge day set by startDailyGame; -1 in year or month means nothing is
     * pending, and every non-daily navigation resets the whole group to these defaults.
     */
    private int playYear;
    private int playMonth;
    private int playDay;
    private String dayStatus;
    /**
     * Boxed, but it must stay non-null because onSaveInstanceState unboxes it with booleanValue().
     */
    private Boolean monthDone;
    /**
     * Set when the activity is opened to show today's win; handleNavigationItem consumes it to
     * open the calendar on today's day.
     */
    private Boolean showTodayDcWin;
    private int selectedItemId;
    private View firstGameOverlay;
    private ConsentInformation consentInformation;
    private View decorView;
    /**
     * Game intent held while an ad is on screen; it may be null, in which case startGameActivity
     * builds a continue-game intent instead.
     */
    private Intent pendingIntent;
    /**
     * Set at the end of onCreate so that the onResume which immediately follows skips its ad
     * requests.
     */
    private boolean skipNextResume;

    /**
     * Starts the calendar on today's month, marks no daily day as pending (-1 and "playing"), and
     * zeroes all bid and retry state.
     */
    public MainActivity() {
        calendarYear = CalendarDay.today().getYear();
        calendarMonth = CalendarDay.today().getMonth();
        playYear = -1;
        playMonth = -1;
        playDay = -1;
        dayStatus = "playing";
        monthDone = false;
        showTodayDcWin = false;
        skipNextResume = false;
        adPending = false;
        openGameMaxBid = 0;
        freeHintMaxBid = 0;
        openGameCurrentBid = 0;
        freeHintCurrentBid = 0;
        openGameRetryCount = 0;
        freeHintRetryCount = 0;
    }

    /**
     * Combines hide-navigation and fullscreen with sticky immersive mode, so a swipe shows the
     * bars only briefly. The layout flags keep content laid out as if the bars were hidden, so the
     * content does not shift when they appear.
     */
    private int immersiveUiFlags() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        return flags;
    }

    /**
     * With ads disabled, only the fallback interstitial is loaded. Otherwise the open-game
     * placement (if enabled) and the free-hint placement (only while the hint is unused today) are
     * preloaded with floor 0. Because this activity is passed as the callback, each result arrives
     * in onPlacementResult.
     */
    private void loadBiddingAds() {
        if (!AdSettings.isAdsEnabled()) {
            loadInterstitialAd();
            return;
        }

        if (AdSettings.isOpenGameAdEnabled()) {
            PreloadTimer.getInstance().preload("openGameBidding", getApplicationContext(), MainActivity.this, 0);
        }
        if (!GameStore.isFreeHintUsedToday(this)) {
            PreloadTimer.getInstance().preload("freeHintRewardBidding", getApplicationContext(), MainActivity.this, 0);
        }
    }

    /**
     * On success, stores the ad and installs its full-screen callbacks so that dismissal starts
     * the pending game. On failure, clears the field so later checks see no ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                setInterstitialCallbacks();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.toString();
                interstitialAd = null;
            }
        });
    }

    /**
     * Attaches the open-game placement to the fragment container. Its callbacks re-bid on loads,
     * restart preloading on failure and on close, toggle adContainer while the ad is visible, and
     * start the pending game once the ad closes or cannot show.
     */
    private void loadOpenGameBidding() {
        AdManager.attachAdView(getApplicationContext(), "openGameBidding", findViewById(R.id.navhost_fragment), new AdEventCallback() {

            @Override
            public void onAdLoadFailed(BaseAd ad) {
                // A failed load clears the placement's stored preload time and requests again from
                // floor 0, dropping any bid reached so far.
                super.onAdLoadFailed(ad);
                PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
                PreloadTimer.getInstance().preload("openGameBidding", getApplicationContext(), MainActivity.this, 0);
                EventLogger.logEvent(AD_LOAD_FAILED_EVENT);
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                super.onAdLoaded(ad);
                // Loads that are not InterstitialAdBase leave openGameAd and openGameCurrentBid
                // unchanged, so the re-bid check below compares the previous bid.
                if ((ad instanceof InterstitialAdBase)) {
                    openGameAd = (InterstitialAdBase) ad;
                    openGameCurrentBid = openGameAd.priority;
                }
                // Keep bidding for a better ad until the max bid or the retry limit is reached
                if (openGameCurrentBid < openGameMaxBid && openGameRetryCount < AdSettings.getMaxRetries()) {
                    // Example: max bid 50, loaded priority 30, 0 retries and a retry limit of 3
                    // give a new request with floor 30 and a retry count of 1; a later load at
                    // priority 50 stops the loop.
                    openGameRetryCount++;
                    PreloadTimer.getInstance().preload("openGameBidding",getApplicationContext(), MainActivity.this, openGameCurrentBid);
                }
                EventLogger.logEvent(AD_LOADED_EVENT);
            }

            @Override
            public void onAdClosed(BaseAd ad) {
                super.onAdClosed(ad);
                // Clearing adPending lets onResume reload both placements. The new preload passes
                // null where other calls pass this activity, then the stored game intent is
                // launched.
                adPending = false;
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
                PreloadTimer.getInstance().preload("openGameBidding", getApplicationContext(), null, 0);
                startGameActivity(pendingIntent);
            }

            @Override
            public void onAdEvent(String adPlatform, String adUnitId) {
                Bundle bundle = new Bundle();

                bundle.putString("adPlatform", adPlatform);
                bundle.putString("adUnitId", adUnitId);
                EventLogger.logEventWithParams("adShowFailed", bundle);
                // The ad will not close, so the game starts now.
                startGameActivity(pendingIntent);
            }

            @Override
            public void onAdShown(BaseAd ad) {
                super.onAdShown(ad);
                // Marks an ad as on screen and reveals the container behind it; a
                // platform-specific display event is logged only when adPlatform equals the
                // literal checked below.
                adPending = true;
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                EventLogger.logEvent("opengame_inter_ad_impr");
                if ("unity".equals(ad.adPlatform)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("adPlatform", ad.adPlatform);
                    bundle.putString("adUnitId", ad.adUnitId);
                    EventLogger.logEventWithParams("unityAdDisplay", bundle);
                }
            }
        }, true, false);
    }

    /**
     * Follows the same bid-and-retry pattern as the open-game placement but uses freeHintMaxBid,
     * freeHintCurrentBid and freeHintRetryCount. There are no show or close handlers; freeHintAd
     * is only read for readiness by isFreeHintAdReady and startGameActivity.
     */
    private void loadFreeHintBidding() {
        AdManager.attachAdView(getApplicationContext(), "freeHintRewardBidding", findViewById(R.id.navhost_fragment),new AdEventCallback() {

            @Override
            public void onAdLoadFailed(BaseAd ad) {
                super.onAdLoadFailed(ad);
                PreloadTimer.getInstance().clearPreloadTime("freeHintRewardBidding");
                PreloadTimer.getInstance().preload("freeHintRewardBidding", getApplicationContext(), MainActivity.this, 0);
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                super.onAdLoaded(ad);
                if ((ad instanceof InterstitialAdBase)) {
                    freeHintAd = (InterstitialAdBase) ad;
                    freeHintCurrentBid = freeHintAd.priority;
                }
                if (freeHintCurrentBid < freeHintMaxBid && freeHintRetryCount < AdSettings.getMaxRetries()) {
                    freeHintRetryCount++;
                    PreloadTimer.getInstance().preload("freeHintRewardBidding", getApplicationContext(), MainActivity.this, freeHintCurrentBid);

                }
            }

        }, true, false);
    }

    /**
     * Records the chosen tab and logs the click, using the stored currentView as its source, then
     * picks the fragment for the tab. Unknown item ids return false, and the navigation view then
     * does not mark them selected.
     */
    private boolean handleNavigationItem(MenuItem item) {
        selectedItemId = item.getItemId();
        if (item.getItemId() == R.id.dailyChallengeFragment) {
            EventLogger.logEventWithParam("BNaviBtnDaily_Click", "src", GameStore.getStringPref(this, "currentView", "Unknown"));

            // A pending day needs only positive year and month, so a pending playDay of -1 still
            // takes this branch; its values are passed on once and then cleared so later visits
            // fall through.
            if (playYear > 0 && playMonth > 0) {
                showFragment(DailyChallengeFragment.newInstance(playYear, playMonth, playDay, dayStatus, monthDone));
                playYear = -1;
                playMonth = -1;
                playDay = -1;
                dayStatus = "playing";
                monthDone = false;
            } else if (showTodayDcWin) {
                showTodayDcWin = false;
                // Today's win opens the current calendar month on today's day with an empty
                // status; the last branch passes day -1, so no day is preselected.
                showFragment(DailyChallengeFragment.newInstance(calendarYear, calendarMonth, CalendarDay.today().getDay(), "", false));
            } else {
                showFragment(DailyChallengeFragment.newInstance(calendarYear, calendarMonth, -1, "", false));
            }

            // Reset after every daily display so the next visit starts from the current month
            // unless an intent or startDailyGame sets something else.
            calendarYear = CalendarDay.today().getYear();
            calendarMonth = CalendarDay.today().getMonth();
            return true;
        } else if (item.getItemId() == R.id.statsFragment) {
            EventLogger.logEventWithParam("BNaviStatic_Click", "src", GameStore.getStringPref(this, "currentView", "Unknown"));
            playYear = -1;
            playMonth = -1;
            playDay = -1;
            dayStatus = "playing";
            monthDone = false;
            showFragment(StatsFragment.newInstance());
            return true;
        } else if (item.getItemId() == R.id.homeFragment) {
            EventLogger.logEventWithParam("BNaviBtnHome_Click", "src", GameStore.getStringPref(this, "currentView", "Unknown"));
            playYear = -1;
            playMonth = -1;
            playDay = -1;
            dayStatus = "playing";
            monthDone = false;
            showFragment(HomeFragment.newInstance());
            return true;
        }
        return false;
    }

    /**
     * Replaces whatever fragment is in the container without adding to the back stack, so back
     * navigation is handled in onBackPressed rather than by popping fragments. The commit is
     * applied asynchronously and throws if made after the state has been saved.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.navhost_fragment, fragment);
        transaction.commit();
    }

    /**
     * Only stores the requested day; nothing is shown until the daily tab is next handled by
     * handleNavigationItem. The stored values survive recreation through onSaveInstanceState.
     */
    @Override
    public void startDailyGame(int year, int month, int day, String status, boolean monthDone) {
        this.playYear = year;
        this.playMonth = month;
        this.playDay = day;
        this.dayStatus = status;
        this.monthDone = monthDone;
    }

    /**
     * A failure clears the placement's preload time and preloads again at the current bid. A
     * success records maxBidFloor only when it is positive, so 0 keeps the earlier ceiling, then
     * attaches the ad view. Example: a first success with floor 0 leaves the ceiling at 0, so
     * current < max is false and no re-bid happens. Names other than the two placements are
     * ignored.
     */
    @Override
    public void onPlacementResult(String placement, boolean success, int maxBidFloor) {
        if (!success) {
            if ("openGameBidding".equals(placement)) {
                PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
                PreloadTimer.getInstance().preload("openGameBidding",MainActivity.this.getApplicationContext(), MainActivity.this, openGameCurrentBid);
            } else if ("freeHintRewardBidding".equals(placement)) {
                PreloadTimer.getInstance().clearPreloadTime("freeHintRewardBidding");
                PreloadTimer.getInstance().preload("freeHintRewardBidding", getApplicationContext(), MainActivity.this, freeHintCurrentBid);
            }
        } else {
            if ("openGameBidding".equals(placement)) {
                if (maxBidFloor > 0) {
                    openGameMaxBid = maxBidFloor;
                }
                loadOpenGameBidding();
            }
            if ("freeHintRewardBidding".equals(placement)) {
                if (maxBidFloor > 0) {
                    freeHintMaxBid = maxBidFloor;
                }
                loadFreeHintBidding();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first menu item is treated as home. Any back press drops a pending daily day, and
        // from a non-home tab, back returns to home instead of leaving.
        MenuItem homeItem = bottomNavigation.getMenu().getItem(0);
        playYear = -1;
        playMonth = -1;
        playDay = -1;
        dayStatus = "playing";
        monthDone = false;
        if (selectedItemId != homeItem.getItemId()) {
            showFragment(HomeFragment.newInstance());
            bottomNavigation.setSelectedItemId(homeItem.getItemId());
        } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && isTaskRoot()) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The consent form callback passes null when there is no error, so null returns early.
     */
    private void logConsentFormError(FormError error) {
        if (error == null)
            return;
        String.format("%s: %s", error.getErrorCode(), error.getMessage());
    }

    /**
     * Runs after a successful consent-info update; the platform shows the form only when consent
     * is still required.
     */
    private void loadConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, error -> logConsentFormError(error));
    }

    /**
     * View lookups come first because the intent branches below read bottomNavigation's menu.
     * Saved state takes precedence over any launch extras. The daily-related extras each select
     * the second menu item, and the remaining case opens home directly.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_nav_bar);
        bottomNavigation.setOnNavigationItemSelectedListener(this.navigationListener);
        firstGameOverlay = findViewById(R.id.first_game_overlay);
        adContainer = findViewById(R.id.adContainer);

        // Request an update to the consent information.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The consent update runs asynchronously; success chains into loadConsentForm, and failure
        // goes to logConsentUpdateError.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> loadConsentForm(),
                error -> logConsentUpdateError(error));


        Intent data = getIntent();
        if (savedInstanceState != null) {
            this.calendarYear = savedInstanceState.getInt("dcYear", CalendarDay.today().getYear());
            this.calendarMonth = savedInstanceState.getInt("dcMonth", CalendarDay.today().getMonth());
            this.playYear = savedInstanceState.getInt(DC_PLAY_YEAR_KEY, -1);
            this.playMonth = savedInstanceState.getInt(DC_PLAY_MONTH_KEY, -1);
            this.playDay = savedInstanceState.getInt(DC_PLAY_DAY_KEY, -1);
            this.dayStatus = savedInstanceState.getString(DC_DAY_STATUS_KEY, "playing");
            this.monthDone = savedInstanceState.getBoolean(DC_MONTH_DONE_KEY, false);
            // A missing saved selection defaults to the first menu item; setting the selection
            // re-runs the navigation listener, which rebuilds the fragment.
            this.selectedItemId = savedInstanceState.getInt(SELECTED_ITEM_ID_KEY, bottomNavigation.getMenu().getItem(0).getItemId());
            this.bottomNavigation.setSelectedItemId(selectedItemId);
        } else if (data != null && data.hasExtra("isFromTrophyRoom") && data.getBooleanExtra("isFromTrophyRoom", false)) {
            this.calendarYear = data.getIntExtra("dcYear", CalendarDay.today().getYear());
            this.calendarMonth = data.getIntExtra("dcMonth", CalendarDay.today().getMonth());
            this.selectedItemId = bottomNavigation.getMenu().getItem(1).getItemId();
            this.bottomNavigation.setSelectedItemId(selectedItemId);
        } else if (data != null && data.hasExtra("isFromWinDC") && data.getBooleanExtra("isFromWinDC", false)) {
            this.calendarYear = data.getIntExtra("dcYear", CalendarDay.today().getYear());
            this.calendarMonth = data.getIntExtra("dcMonth", CalendarDay.today().getMonth());
            this.selectedItemId = bottomNavigation.getMenu().getItem(1).getItemId();
            this.bottomNavigation.setSelectedItemId(selectedItemId);
        } else if (data != null && data.hasExtra("showTodayDCWin") && data.getBooleanExtra("showTodayDCWin", false)) {
            this.calendarYear = data.getIntExtra("dcYear", CalendarDay.today().getYear());
            this.calendarMonth = data.getIntExtra("dcMonth", CalendarDay.today().getMonth());
            // Set before the selection changes so the resulting handleNavigationItem call opens
            // the calendar on today's day.
            this.showTodayDcWin = true;
            this.selectedItemId = bottomNavigation.getMenu().getItem(1).getItemId();
            this.bottomNavigation.setSelectedItemId(selectedItemId);
        } else if (data != null && data.hasExtra("isDCPlay") && data.getBooleanExtra("isDCPlay", false)) {
            // A daily-play notification tags currentView as "notification", so later navigation
            // logs report it as the source.
            if (data.hasExtra("isFromNotification") && data.getBooleanExtra("isFromNotification", false)) {
                GameStore.setString(this, "currentView", "notification");

                long currentTime = System.currentTimeMillis();
                // A missing targetTime falls back to the current time, so the logged click always
                // has a timestamp.
                long targetTime = data.hasExtra("targetTime") ? data.getLongExtra("targetTime", currentTime) : currentTime;
                EventLogger.logNotificationClick(targetTime, "dc_notification_content");
            }
            this.selectedItemId = bottomNavigation.getMenu().getItem(1).getItemId();
            this.bottomNavigation.setSelectedItemId(selectedItemId);
        } else {
            if (data != null && data.hasExtra("isFromNotification") && data.getBooleanExtra("isFromNotification", false)) {
                GameStore.setString(this, "currentView", "notification");

                long currentTime = System.currentTimeMillis();
                long targetTime = data.hasExtra("targetTime") ? data.getLongExtra("targetTime", currentTime) : currentTime;
                EventLogger.logNotificationClick(targetTime, "notification_content");
            }
            // This branch shows HomeFragment itself and only records the first item's id, without
            // calling setSelectedItemId.
            showFragment(HomeFragment.newInstance());
            this.selectedItemId = bottomNavigation.getMenu().getItem(0).getItemId();
        }
        // During the first game the tabs are disabled and an overlay is shown; onResume undoes
        // both once the firstGame preference is false.
        if (GameStore.getBooleanPref(this, "firstGame", false)) {
            setNavigationEnabled(false);
            if (firstGameOverlay != null) {
                firstGameOverlay.setVisibility(View.VISIBLE);
            }
        }
        // isFirstOpen defaults to true, so firstOpenTime is written once and then never
        // overwritten.
        if (GameStore.getBooleanPref(this, "isFirstOpen", true)) {
            GameStore.setBoolean(this, "isFirstOpen", false);
            GameStore.setLong(this, "firstOpenTime", System.currentTimeMillis());
        }
        this.decorView = getWindow().getDecorView();
        // Re-applies immersive mode whenever the system bars become visible again.
        this.decorView.setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(visibility));
        this.skipNextResume = true;
        // No ads are requested during the first game; onResume still skips them once through
        // skipNextResume.
        if (!GameStore.getBooleanPref(this, "firstGame", false)) {
            loadBiddingAds();
        }
        GameStore.recordAppOpen(this);
    }


    /**
     * Called from the consent-info update failure path with the error it reports.
     */
    private void logConsentUpdateError(FormError error) {
        String.format("%s: %s", error.getErrorCode(), error.getMessage());
    }

    /**
     * SYSTEM_UI_FLAG_VISIBLE is 0, so this fires only when every bar has come back; it then hides
     * them again if immersive mode is enabled.
     */
    private void onSystemUiVisibilityChanged(int visibility) {
        if (AdSettings.isImmersiveEnabled() && visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            if (this.decorView != null) {
                this.decorView.setSystemUiVisibility(immersiveUiFlags());
            }
        }
    }

    /**
     * Releases both bidding ads held by this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.openGameAd != null) {
            this.openGameAd.reset();
        }
        if (this.freeHintAd != null) {
            this.freeHintAd.reset();
        }
    }

    /**
     * Stores the tab, pending daily day and calendar month so onCreate can rebuild the same screen
     * after recreation.
     */
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("selectedItemId", this.selectedItemId);
        savedInstanceState.putInt("dcPlayYear", this.playYear);
        savedInstanceState.putInt("dcPlayMonth", this.playMonth);
        savedInstanceState.putInt("dcPlayDay", this.playDay);
        savedInstanceState.putString("dcDayStatus", this.dayStatus);
        savedInstanceState.putBoolean("dcMonthDone", this.monthDone.booleanValue());
        savedInstanceState.putInt("dcYear", this.calendarYear);
        savedInstanceState.putInt("dcMonth", this.calendarMonth);
    }

    /**
     * Listens for system-dialog close broadcasts only while the activity is started; onStop
     * removes the same receiver.
     */
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(this.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), Context.RECEIVER_NOT_EXPORTED);

        } else {
            registerReceiver(this.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    /**
     * Must pair with the registration in onStart, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    protected void onStop() {
        super.onStop();
        unregisterReceiver(this.homeKeyReceiver);
    }

    /**
     * Applies the stored day or night mode on every resume, then decides which ads to request,
     * lifts the first-game lock, and re-selects the daily tab for today's win.
     */
    protected void onResume() {
        super.onResume();
        if ("night".equals(GameStore.getStringPref(this, "uiMode", "day"))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // Ads were already requested in onCreate
        if (this.skipNextResume) {
            this.skipNextResume = false;
        }
        else {
        // With no ad on screen, or when the open-game ad's context is not a MainActivity, both
        // placements are reattached. Otherwise only placements without a ready ad are reloaded,
        // and a free hint already used today counts as loaded.
        if (!this.adPending || (this.openGameAd != null && !(this.openGameAd.getContext() instanceof MainActivity))) {
            if (AdSettings.isAdsEnabled()) {
                loadOpenGameBidding();
                loadFreeHintBidding();
            } else if (this.interstitialAd == null) {
                loadInterstitialAd();
            }
        }
        else {
            if (AdSettings.isAdsEnabled()) {
                boolean openGameLoaded = (this.openGameAd != null && this.openGameAd.isReady());
                if (!openGameLoaded) {
                    loadOpenGameBidding();
                }
                boolean freeHintLoaded = GameStore.isFreeHintUsedToday(this) || (this.freeHintAd != null && this.freeHintAd.isReady());
                if (!freeHintLoaded) {
                    loadFreeHintBidding();
                }
            } else if (this.interstitialAd == null) {
                loadInterstitialAd();
            }
        }
        }
        // Once the first game is over, the tabs are re-enabled and the overlay is hidden.
        if (!GameStore.getBooleanPref(this, "firstGame", false)) {
            setNavigationEnabled(true);
            if (firstGameOverlay != null) {
                firstGameOverlay.setVisibility(View.GONE);
            }
        }
        // Today's win is shown only if today's stored dcGameStatus is "done"; otherwise the flag
        // is dropped so the daily tab opens normally.
        if (showTodayDcWin) {
            if ("done".equals(GameStore.getDailyGameValue(this, CalendarDay.today(), "dcGameStatus", ""))) {
                calendarYear = CalendarDay.today().getYear();
                calendarMonth = CalendarDay.today().getMonth();
                selectedItemId = bottomNavigation.getMenu().getItem(1).getItemId();
                bottomNavigation.setSelectedItemId(selectedItemId);
            } else {
                showTodayDcWin = false;
            }
        }
    }

    /**
     * Regaining focus, for example after a dialog or an ad closes, re-applies the immersive flags.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.decorView != null && AdSettings.isImmersiveEnabled()) {
            this.decorView.setSystemUiVisibility(immersiveUiFlags());
        }
    }

    // Finishes the activity when system dialogs are closed by the home key
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        final String reasonExtraKey = "reason";

        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the home-key reason finishes the activity; other close reasons are ignored. The
            // isFinishing check avoids a second finish call.
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction()) && TextUtils.equals(intent.getStringExtra(reasonExtraKey), homeKeyReason)) {
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        }
    };

    /**
     * A daily-play intent whose status is "done" opens the daily tab instead of a game. Otherwise
     * the open-game ad is shown first when showInterAd is set, the free-hint ad is not ready and
     * open-game ads are enabled. The bidding ad is preferred over the fallback interstitial, and
     * the game starts immediately when neither can show.
     */
    @Override
    public void handleLaunchIntent(Intent intent) {
        boolean isDCPlay = false;
        if (intent != null && intent.hasExtra("isDCPlay")) {
            isDCPlay = intent.getBooleanExtra("isDCPlay", false);
            if (intent.hasExtra("dcStatus")) {
                boolean todayDcDone = "done".equals(intent.getStringExtra("dcStatus"));
                if (isDCPlay && todayDcDone) {
                    calendarYear = CalendarDay.today().getYear();
                    calendarMonth = CalendarDay.today().getMonth();
                    selectedItemId = bottomNavigation.getMenu().getItem(1).getItemId();
                    bottomNavigation.setSelectedItemId(selectedItemId);
                    return;
                }
            }
        }
        // isDCPlay can be true only when intent was non-null above, so this hasExtra call cannot
        // hit a null intent.
        if (isDCPlay && intent.hasExtra("selectDay")) {
            Object selectDay = intent.getParcelableExtra("selectDay");
            if (CalendarDay.today().equals(selectDay)) {
                showTodayDcWin = true;
            }
        }
        EventLogger.logStartFromIntent(this, intent);
        if (GameStore.getBooleanPref(this, "showInterAd", false) && !isFreeHintAdReady() && AdSettings.isOpenGameAdEnabled()) {
            EventLogger.logEvent("Open_Game_Ad");
            // The intent is kept in pendingIntent instead of being started, because the ad's close
            // or failure callback starts the game.
            if (this.openGameAd != null && this.openGameAd.isReady()) {
                this.openGameAd.show(this);
                this.pendingIntent = intent;
            } else if (this.interstitialAd != null && GameStore.shouldShowInterAd(this)) {
                this.interstitialAd.show(this);
                this.pendingIntent = intent;
            } else {
                EventLogger.logEvent("Open_Game_Ad_NotReady");
                startGameActivity(intent);
            }
        } else {
            startGameActivity(intent);
        }
    }


    /**
     * Treats the interstitial as single-use: dismissal or a failed show clears it and starts the
     * pending game, while a successful show stores the time under lastInterAdsShowTime and reveals
     * adContainer.
     */
    private void setInterstitialCallbacks() {
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                interstitialAd = null;
                startGameActivity(pendingIntent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                startGameActivity(pendingIntent);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                GameStore.setLong(MainActivity.this, "lastInterAdsShowTime", System.currentTimeMillis());
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Applies the flag to every item in the bottom-navigation menu.
     */
    private void setNavigationEnabled(boolean enabled) {
        for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
            bottomNavigation.getMenu().getItem(i).setEnabled(enabled);
        }
    }

    /**
     * True only when a free-hint ad is loaded and ready and the free hint is still unused today;
     * handleLaunchIntent skips the open-game ad in that case.
     */
    private boolean isFreeHintAdReady() {
        return freeHintAd != null && freeHintAd.isReady() && !GameStore.isFreeHintUsedToday(this);
    }

    /**
     * A null intent becomes a continue-game launch. The hint-reward extra is added only when
     * today's free hint is unused and its ad is ready, so the game screen can offer it.
     */
    private void startGameActivity(Intent intent) {
        if (intent == null) {
            intent = new Intent(this, GameActivity.class);
            intent.putExtra("isContinue", true);
        }
        if (!GameStore.isFreeHintUsedToday(this)) {
            EventLogger.logEvent("Free_Hint_Ad");
            if (freeHintAd != null && freeHintAd.isReady()) {
                intent.putExtra("isHintRewardReady", true);
            } else {
                EventLogger.logEvent("Free_Hint_Ad_NotReady");
            }
        }
        startActivity(intent);
    }

    /**
     * Set as a field initializer, so it already exists when onCreate attaches it to the navigation
     * view.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> handleNavigationItem(item);
}
