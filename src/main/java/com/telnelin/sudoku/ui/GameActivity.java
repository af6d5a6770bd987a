/*
 * Runs one Sudoku game screen. It builds or restores a GameController from the launch intent or
 * saved state, wires the board, keyboard and special-button views to it, and reacts to its
 * completion, timer and mistake callbacks. Two flags, isPaused and isOverlayShown, hold the pause
 * state; updateOverlayViews draws it, and pauseGame and resumeGame pair it with autosave and the
 * timer. AdSettings.isBiddingEnabled() picks one of two ad paths: placements preloaded through
 * PreloadTimer and attached by AdManager, whose results come back through onPlacementResult, or
 * direct Google Mobile Ads rewarded and interstitial loads. Rewarded ads grant hints or forgive
 * mistakes, depending on rewardRequestType, and a solved game may show an interstitial before
 * launchYouWin opens the win screen. ActivityMessageHandler runs banner refresh, ad-load timeouts
 * and delayed bidding retries.
 */
package com.telnelin.sudoku.ui;

import listener.CompletionListener;
import listener.MistakeListener;
import listener.TimeListener;

import common.SaveDataHelper;
import common.BaseActivity;

import app.ads.BaseAd;
import app.ads.InterstitialAdBase;
import app.ads.config2.ConfigController;
import app.ads.manager.AdManager;
import app.ads.unity.UnityRewardedAd;
import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;
import app.sudoku.util.InterstitialAdHolder;
import app.sudoku.util.SudokuData;

import ads.admob.AdmobRewardedAd;
import ads.cache.PreloadTimer;
import ads2.FbRewardedAd;

import adconfig.AdSettings;
import dialog.CongratsDialog;
import tooltip.TooltipListener;
import adcallback.AdEventCallback;
import gamedata.GameRepository;
import gamedata.GameStatsStore;
import state.ActiveGame;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.controller.GameController;
import com.telnelin.sudoku.controller.Symbol;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;
import com.telnelin.sudoku.ui.view.SudokuFieldLayout;
import com.telnelin.sudoku.ui.view.SudokuKeyboardLayout;
import com.telnelin.sudoku.ui.view.SudokuSpecialButtonLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

public class GameActivity extends BaseActivity implements CompletionListener, TimeListener, MistakeListener,
        View.OnClickListener, SudokuSpecialButtonLayout.HintAdListener, TooltipListener, SudokuFieldLayout.CellChangeListener,
        AdManager.AttachCallback {

    /**
     * Day from the "selectDay" extra. setupBoard builds the date label from it, and the daily save
     * calls key on it, so it must be set whenever isDailyChallenge is true.
     */
    private CalendarDay selectedDay;
    private GameController gameController;
    /**
     * Whether play is covered. When true, updateOverlayViews hides the keyboard and special
     * buttons and shows the resume controls. It can be true while isPaused is false, for example
     * after the automatic pause in onPause.
     */
    private boolean isOverlayShown;
    /**
     * Set to true only by a user-level pause: togglePause, onUserLeaveHint and the free-hint
     * offer. While it is true, onResume does not uncover the board and onPause does not pause
     * again.
     */
    private boolean isPaused;
    /**
     * True while a free-hint rewarded ad is being fetched or offered on the bidding path. onCreate
     * and refreshBanner skip the banner load while it is set; the banner and the free-hint ad
     * attach to the same game_play_ad_pla_holder container.
     */
    private boolean isRewardAdPending;
    /**
     * Set when onCreate opens HowToPlayActivity. The onUserLeaveHint that comes when that screen
     * opens sees the flag, skips the pause and clears the flag.
     */
    private boolean isHowToPlayShown;
    private boolean isDailyChallenge;
    /**
     * Comes from the "isWSCPlay" extra. A WSC game is restored or started through
     * startChallengeGame, never triggers the mistake limit, and is left out of the solved-game
     * statistics.
     */
    private boolean isWscPlay;
    private String wscPuzzleId;
    private String wscYear;
    /**
     * Default shared preferences. They are handed to GameController and the field layout, and read
     * here for keep-screen-on and the symbol set.
     */
    private SharedPreferences prefs;

    private View resumeButton;
    private TextView mistakeCountView;
    private LinearLayout resumeLayout;
    private SudokuFieldLayout fieldLayout;
    private SudokuKeyboardLayout keyboardLayout;
    private SudokuSpecialButtonLayout specialButtonLayout;
    private AppCompatTextView timerView;
    private AppCompatImageView pauseButton;
    private RelativeLayout newGameAdLayout;
    private RelativeLayout hintAnimLayout;
    private LottieAnimationView hintAnimationView;
    private View decorView;
    /**
     * Created in onCreate; init() runs only when the UI-mode button exists in the layout.
     */
    private SaveDataHelper uiModeHelper;
    /**
     * New-game options sheet built by showDifficultyDialog. Each of its click handlers dismisses
     * it and sets this back to null.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Dialog shown at the mistake limit. showMistakeReward acts only while it is showing, so
     * dismissing it makes a pending timeout do nothing.
     */
    private Dialog mistakeLimitDialog;
    /**
     * Spinner shown by showHintAd while a hint ad loads. showHintReward acts only if it is still
     * showing when the timeout fires.
     */
    private ProgressDialog loadingDialog;

    /**
     * Interstitial from the "newGameAfterWinBidding" placement. onGameSolved shows it before the
     * win screen when it is ready.
     */
    private InterstitialAdBase newGameAd;
    /**
     * Bidding rewarded ad shared by hint and mistake requests; rewardRequestType tells its
     * callbacks which reward to apply.
     */
    private InterstitialAdBase rewardAd;
    /**
     * Free-hint ad from the "freeHintRewardBidding" placement. It is stored only when the loaded
     * ad is an InterstitialAdBase.
     */
    private InterstitialAdBase freeHintRewardAd;
    /**
     * Directly loaded rewarded ad used for both hint and mistake rewards when no bidding ad is
     * ready. It is set to null on dismiss or show failure, because each loaded ad is shown once.
     */
    private RewardedAd hintRewardedAd;
    /**
     * Directly loaded free-hint ad. Loading it opens the offer dialog at once, and it is set to
     * null after it closes or fails to show.
     */
    private RewardedAd freeHintRewardedAd;
    /**
     * Direct-path interstitial. retryNewGameBidding reloads it while it is null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds requestHintKey or requestMistakeKey, set just before a rewarded ad is shown. Reward,
     * close, start and click callbacks branch on it, and any other value, including null, matches
     * no branch.
     */
    private String rewardRequestType;

    /**
     * Analytics event logged on every onResume.
     */
    private final String gameActivityImprEvent = "gameactivity_impr";

    /**
     * Banner analytics event names, logged by the callback in loadBannerBidding.
     */
    private final String bannerLoadedEvent = "gameactivity_banner_loaded";
    private final String bannerImprEvent = "gameactivity_banner_impr";
    private final String bannerLoadFailedEvent = "gameactivity_banner_load_failed";

    /**
     * Load events for each of the three rewarded ad classes handled in loadRequestRewardBidding.
     */
    private final String admobRewardedLoadedEvent = "admobRewardedLoaded";
    private final String fbRewardedLoadedEvent = "fbRewardedLoaded";
    private final String unityRewardedLoadedEvent = "unityRewardedLoaded";

    private final String hintRewardedClosedEvent = "hintRewardedClosed";
    private final String freeHintRewardedClosedEvent = "freeHintRewardedClosed";
    private final String mistakeRewardedClosedEvent = "mistakeRewardedClosed";

    private final String hintRewardedStartedEvent = "hintRewardedStarted";
    private final String freeHintRewardedStartedEvent = "freeHintRewardedStarted";
    private final String mistakeRewardedStartedEvent = "mistakeRewardedStarted";

    private final String hintRewardedCompletedEvent = "hintRewardedCompleted";
    private final String freeHintRewardedCompletedEvent = "freeHintRewardedCompleted";
    private final String mistakeRewardedCompletedEvent = "mistakeRewardedCompleted";

    private final String hintGotRewardedEvent = "hintGotRewarded";
    private final String freeHintGotRewardedEvent = "freeHintGotRewarded";
    private final String mistakeGotRewardedEvent = "mistakeGotRewarded";

    private final String hintRewardedClickedEvent = "hintRewardedClicked";
    private final String freeHintRewardedClickedEvent = "freeHintRewardedClicked";
    private final String mistakeRewardedClickedEvent = "mistakeRewardedClicked";

    private final String admobRewardLoadFailedEvent = "admobRewardLoadFailed";
    private final String freeHintRewardLoadFailedEvent = "freeHintRewardLoadFailed";
    private final String fbRewardLoadFailedEvent = "fbRewardLoadFailed";
    private final String unityRewardLoadFailedEvent = "unityRewardLoadFailed";

    private final String hintRewardedDisplayedEvent = "hintRewardedDisplayed";
    private final String freeHintRewardedDisplayedEvent = "freeHintRewardedDisplayed";
    private final String mistakeRewardedDisplayedEvent = "mistakeRewardedDisplayed";

    /**
     * Logged when a load timeout fires and no rewarded ad of either kind is ready.
     */
    private final String rewardedAdNotReadyEvent = "rewardedAdNotReady";

    /**
     * The two values of rewardRequestType. They are compared with equals on the constant side, so
     * a null request type is safe.
     */
    private static final String requestHintKey = "requestHint";
    private static final String requestMistakeKey = "requestMistake";

    /**
     * 5 × 60 × 1000 = 300000 ms, the wait onPlacementResult uses once the immediate retries are
     * spent.
     */
    private static final int retryDelayMs = 5 * 60 * 1000;

    /**
     * Set from the attempts value of a successful newGameAfterWinBidding result. onAdLoaded
     * preloads again while the loaded ad's priority is below it, and 0 leaves that re-preload off.
     */
    private int newGameMaxAttempts = 0;
    /**
     * Priority of the last loaded new-game ad, passed back as the last argument of preload on
     * retries.
     */
    private int newGameLoadAttempts = 0;
    /**
     * Counts re-preloads of the new-game placement. Once it reaches AdSettings.getMaxAttempts(),
     * failures wait retryDelayMs; nothing here resets it.
     */
    private int newGameRetryCount = 0;

    /**
     * Same three counters as the new-game ones, for the "requestRewardBidding" placement.
     * requestRewardLoadAttempts is also reset to 0 when the ad is shown or closed.
     */
    private int requestRewardMaxAttempts = 0;
    private int requestRewardLoadAttempts = 0;
    private int requestRewardRetryCount = 0;

    /**
     * Caps the immediate reloads after a direct interstitial load failure at three per activity
     * instance.
     */
    private int interstitialRetryCount = 0;

    /**
     * -1 until adjustBoardSpacing sets it. The keyboard and special-button builders use it as the
     * row size in pixels.
     */
    private int cellSize = -1;
    /**
     * True when adjustBoardSpacing had to shrink rows below their natural height; passed to
     * buildSpecialButtons.
     */
    private boolean isCompactSpacing = false;

    /**
     * Saved across recreation as 1 or 0. Once set, it stops autosaves, timer restarts and the
     * automatic pause in onPause and onUserLeaveHint.
     */
    private boolean isGameSolved = false;
    /**
     * Built during field initialization, before onCreate runs. setupBoard links it to the
     * controller with trackGame, and onGameSolved records the solve for non-WSC games.
     */
    private GameStatsStore progressTracker = new GameStatsStore(this);
    private GameType gameType = GameType.Default_9x9;
    /**
     * Stays Unspecified unless the launch extras or a restored game supply one. When the extras
     * exist but lack "gameDifficulty", Moderate is used.
     */
    private GameDifficulty gameDifficulty = GameDifficulty.Unspecified;
    /**
     * Only carried through to YouWinActivity as the "isFromWinDC" extra.
     */
    private boolean isFromWinDc = false;
    /**
     * Set by the free-hint reward callbacks. The free-hint close handlers play the hint animation
     * only when it is true.
     */
    private boolean freeHintRewarded = false;

    // 20: banner refresh, 21/22: reward ad load timeouts, 23/24: bidding retries
    private static class ActivityMessageHandler extends Handler {
        /**
         * Held weakly so that delayed messages, which can wait up to five minutes, do not keep a
         * destroyed activity alive. A message that arrives after the activity is collected is
         * dropped.
         */
        private final WeakReference<GameActivity> activityRef;

        public ActivityMessageHandler(GameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Dispatches on msg.what to the static trampolines below; any other code is ignored.
            GameActivity activity = this.activityRef.get();
            if (activity != null) {
                if (20 == msg.what) {
                    GameActivity.onBannerRefreshTick(activity);
                } else if (21 == msg.what) {
                    GameActivity.onMistakeAdTimeout(activity);
                } else if (22 == msg.what) {
                    GameActivity.onHintAdTimeout(activity);
                } else if (23 == msg.what) {
                    GameActivity.onNewGameRetry(activity);
                } else if (24 == msg.what) {
                    GameActivity.onRequestRewardRetry(activity);
                }
            }
        }
    }

    /**
     * Created with the activity. onDestroy removes all of its messages, and onStop removes only
     * the banner refresh.
     */
    private final Handler messageHandler = new ActivityMessageHandler(this);

    /**
     * Static bridges that let the static nested handler reach private instance methods through the
     * activity reference.
     */
    private static void onBannerRefreshTick(GameActivity activity) {
        activity.refreshBanner();
    }

    /**
     * Sent 3 s after the mistake dialog's watch button starts an ad load.
     */
    private static void onMistakeAdTimeout(GameActivity activity) {
        activity.showMistakeReward();
    }

    /**
     * Sent 3 s after showHintAd starts an ad load behind the loading spinner.
     */
    private static void onHintAdTimeout(GameActivity activity) {
        activity.showHintReward();
    }

    private static void onNewGameRetry(GameActivity activity) {
        activity.retryNewGameBidding();
    }

    private static void onRequestRewardRetry(GameActivity activity) {
        activity.retryRequestRewardBidding();
    }

    /**
     * Package-level accessors used by FreeHintRewardListener and MistakeRewardListener, which live
     * outside this class.
     */
    static GameController getGameController(GameActivity activity) {
        return activity.gameController;
    }

    static void setFreeHintRewarded(GameActivity activity, boolean rewarded) {
        activity.freeHintRewarded = rewarded;
    }

    /**
     * Returns without starting anything when the intent is null; otherwise starts it from the
     * given context. The log line runs in both cases.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (null == intent) {
            return;
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Keep-screen-on is on when the preference has never been set.
        if (this.prefs.getBoolean("pref_keep_screen_on", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.uiModeHelper = new SaveDataHelper(this);
        // A set "firstGame" flag is cleared, and the tutorial opens if "neverPlay" holds (default
        // true). For any later game, every first-click flag is turned off, so the one-time
        // "firstClick…" events in the click handlers cannot fire.
        if (GameStore.getBooleanPref(this, "firstGame", false)) {
            GameStore.setBoolean(this, "firstGame", false);
            if (GameStore.getBooleanPref(this, "neverPlay", true)) {
                this.isHowToPlayShown = true;
                startActivitySafely(this, new Intent(this, HowToPlayActivity.class));
            }
        } else {
            GameStore.setBoolean(this, "isFirstClickBack", false);
            GameStore.setBoolean(this, "isFirstClickUIMode", false);
            GameStore.setBoolean(this, "isFirstClickPause", false);
            GameStore.setBoolean(this, "isFirstClickSettings", false);
            GameStore.setBoolean(this, "isFirstClickBoard", false);
            GameStore.setBoolean(this, "isFirstClickUndo", false);
            GameStore.setBoolean(this, "isFirstClickErase", false);
            GameStore.setBoolean(this, "isFirstClickNote", false);
            GameStore.setBoolean(this, "isFirstClickHint", false);
            GameStore.setBoolean(this, "isFirstClickNumber", false);
            GameStore.setBoolean(this, "isFirstClickSolve", false);
        }

        this.decorView = getWindow().getDecorView();
        // When the system bars come back (visibility 0, no flags left), the immersive flags are
        // applied again right away.
        this.decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    if (GameActivity.this.decorView != null) {
                        GameActivity.this.decorView.setSystemUiVisibility(GameActivity.this.immersiveUiFlags());
                    }
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("selectDay")) {
                this.selectedDay = intent.getParcelableExtra("selectDay");
            }
            if (intent.hasExtra("isDCPlay")) {
                this.isDailyChallenge = intent.getBooleanExtra("isDCPlay", false);
                // "isFromWinDC" is read only when the intent also has "isDCPlay".
                if (intent.hasExtra("isFromWinDC")) {
                    this.isFromWinDc = intent.getBooleanExtra("isFromWinDC", false);
                }
            }
            if (intent.hasExtra("isWSCPlay")) {
                this.isWscPlay = intent.getBooleanExtra("isWSCPlay", false);
                this.wscPuzzleId = intent.getStringExtra("wscPuzzleId");
                this.wscYear = intent.getStringExtra("wscYear");

                EventLogger.logEventWithParam("WSCPuzzle_Play", "wsc_puzzleid", this.wscPuzzleId);
            }
        }

        boolean restoreGame = false;

        // Fresh launch. The order of checks sets precedence: a requested continue with a saved
        // game wins even for a daily or WSC launch, then a daily game in progress, then WSC, and
        // otherwise a new puzzle.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Enum.valueOf throws IllegalArgumentException for an unknown name. The defaults
                // apply only when the extra is missing.
                this.gameType = GameType.valueOf(
                        extras.getString("gameType", GameType.Default_9x9.name()));
                this.gameDifficulty = GameDifficulty.valueOf(
                        extras.getString("gameDifficulty", GameDifficulty.Moderate.name()));
                restoreGame = extras.getBoolean("isContinue", false);
            }
            // The daily and WSC source info is set on the controller before any restoreState or
            // start call.
            this.gameController = new GameController(this.prefs, getApplicationContext());
            this.gameController.setDaily(this.isDailyChallenge, this.selectedDay);
            this.gameController.setSourceInfo(this.isWscPlay, this.wscPuzzleId);
            ActiveGame gameData = GameRepository.getSavedGame(this);
            if (restoreGame && gameData != null) {
                this.gameType = gameData.getGameType();
                this.gameDifficulty = gameData.getDifficulty();
                this.gameController.restoreState(gameData, true);
            } else if (this.isDailyChallenge && GameStore.isDailyGamePlaying(this, this.selectedDay)) {
                ActiveGame dcGame = GameRepository.getDailyGame(this, this.selectedDay.toString());
                if (dcGame != null) {
                    this.gameType = dcGame.getGameType();
                    this.gameDifficulty = dcGame.getDifficulty();
                    this.gameController.restoreState(dcGame, true);
                } else {
                    this.gameController.startNewGame(this.gameType, this.gameDifficulty);
                }
            } else if (this.isWscPlay) {
                if (GameStore.isGamePlaying(this, this.wscPuzzleId, this.wscYear)) {
                    ActiveGame wscGame = GameRepository.getWscGame(this, this.wscPuzzleId);
                    if (wscGame != null) {
                        this.gameController.restoreState(wscGame, true);
                    } else {
                        this.gameController.startChallengeGame(this.wscYear, this.wscPuzzleId);
                    }
                } else {
                    this.gameController.startChallengeGame(this.wscYear, this.wscPuzzleId);
                }
            } else {
                this.gameController.startNewGame(this.gameType, this.gameDifficulty);
                // Only a brand-new regular game logs the start event here; restored, daily and WSC
                // starts do not.
                logGameStartEvent();
            }
        } else {
            // Recreation after a configuration change or process restore. The controller comes
            // back from the parcel written in onSaveInstanceState, then initListeners and
            // attachContext rebind it before type and difficulty are read from it.
            this.gameController = savedInstanceState.getParcelable("mGameController");
            if (this.gameController != null) {
                this.gameController.initListeners();
                this.gameController.attachContext(getApplicationContext(), this.prefs);
                this.gameDifficulty = this.gameController.getDifficulty();
                this.gameType = this.gameController.getGameType();
            } else {
                // With no controller to restore, the activity goes back to MainActivity, clearing
                // activities above it, and finishes before any view is built.
                Intent intentMain = new Intent(this, MainActivity.class);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivitySafely(this, intentMain);
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            this.isGameSolved = savedInstanceState.getInt("mIsGameSolved") == 1;
        }
        setContentView(R.layout.dc_game_play);
        // On Android 10 and later, when the display has a cutout, the root layout's top is padded
        // by the theme's action-bar height in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getWindowManager().getDefaultDisplay().getCutout() != null) {
                TypedValue tv = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    int topPadding = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

                    View rootLayout = findViewById(R.id.root_layout);
                    if (rootLayout != null) {
                        rootLayout.setPadding(0, topPadding, 0, 0);
                    }
                }
            }
        }

        // Marks the daily or WSC puzzle as "playing"; onGameSolved later writes "done".
        if (this.isDailyChallenge) {
            GameStore.saveDailyGame(this, this.selectedDay, this.gameController.getGameId(), "playing");
            GameStore.markDailyChallengeStarted(this);
        } else if (this.isWscPlay) {
            GameStore.saveWscProgress(this, this.wscPuzzleId, this.wscYear, "playing");
        }

        // Runs after setContentView, because the direct banner load looks up its container view.
        loadAds();

        View resumeView = findViewById(R.id.resume);
        this.resumeButton = resumeView;
        if (resumeView != null) {
            resumeView.setOnClickListener(this);
        }

        View resumeLayoutView = findViewById(R.id.resume_layout);
        this.resumeLayout = (LinearLayout) resumeLayoutView;
        if (resumeLayoutView != null) {
            resumeLayoutView.setOnClickListener(this);
        }

        this.fieldLayout = findViewById(R.id.sudoku_field_grid);
        if (this.fieldLayout != null) {
            this.fieldLayout.setListeners(this, this);
        }

        this.keyboardLayout = findViewById(R.id.sudoku_keyboard_grid);

        this.specialButtonLayout = findViewById(R.id.sudoku_special_buttons_layout);
        this.timerView = findViewById(R.id.chronometer);
        this.mistakeCountView = findViewById(R.id.mistake_count);

        // Long presses on the mistake counter are consumed and do nothing.
        this.mistakeCountView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        View backButton = findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(view -> {
                GameActivity.this.onBackButtonClicked(view);
            });
        }
        View uiModeButton = findViewById(R.id.settings_ui_mode_button);
        if (uiModeButton != null) {
            this.uiModeHelper.init();
            uiModeButton.setOnClickListener(view -> {
                GameActivity.this.toggleNightMode(view);
            });
        }
        AppCompatImageView pauseView = findViewById(R.id.pause);
        this.pauseButton = pauseView;
        if (pauseView != null) {
            pauseView.setOnClickListener(view -> {
                GameActivity.this.togglePause(view);
            });
        }
        View settingButton = findViewById(R.id.setting_button);
        if (settingButton != null) {
            settingButton.setOnClickListener(view -> {
                GameActivity.this.onSettingsClick(view);
            });
        }
        this.newGameAdLayout = findViewById(R.id.new_game_ad_place_holder);
        this.hintAnimLayout = findViewById(R.id.hint_anim_layout);
        this.hintAnimationView = findViewById(R.id.hint_anim);
        if (this.hintAnimationView != null) {
            // When the hint animation finishes playing, animateHintToButtons moves its layout
            // toward the special buttons.
            this.hintAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    GameActivity.this.animateHintToButtons();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // The night look comes from the stored "uiMode" string, defaulting to "day"; only "night"
        // turns it on.
        boolean isNight = "night".equals(GameStore.getStringPref(this, "uiMode", "day"));
        applyNightBackground(isNight);
        // Needs the controller and all the views found above.
        setupBoard();

        // With bidding on, a launch carrying "isHintRewardReady" loads a free-hint offer once per
        // day. The banner loads only if that load is not still pending when loadFreeHintBidding
        // returns; a synchronous failure clears the flag and lets the banner through.
        if (AdSettings.isBiddingEnabled()) {
            if (intent != null && intent.getBooleanExtra("isHintRewardReady", false) && !GameStore.isFreeHintUsedToday(this)) {
                this.isRewardAdPending = true;
                loadFreeHintBidding();
            }

            if (!this.isRewardAdPending) {
                loadBannerBidding();
            }
        }

        // Zero resource ids turn off the activity's enter transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Full-screen layout with hidden navigation; sticky immersive mode lets the bars appear
     * briefly on a swipe and hide again.
     */
    private int immersiveUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                ;
    }

    /**
     * The bidding path only asks PreloadTimer to preload the reward and new-game placements
     * starting at 0, and the ads arrive later through onPlacementResult. The direct path loads a
     * banner, an interstitial and a hint ad, plus the free-hint ad if it has not been used today.
     */
    private void loadAds() {
        if (AdSettings.isBiddingEnabled()) {
            PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), this, 0);
            PreloadTimer.getInstance().preload("newGameAfterWinBidding", getApplicationContext(), this, 0);
        } else {
            loadAdmobBanner();
            loadAdmobInterstitial();
            loadHintRewardedAdmob();

            if (!GameStore.isFreeHintUsedToday(this)) {
                loadFreeHintAdmob();
            }
        }
    }

    /**
     * Builds a new standard-size AdView on each call and adds it to the game_play_ad_pla_holder
     * container.
     */
    private void loadAdmobBanner() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout gameAdLayout = findViewById(R.id.game_play_ad_pla_holder);
        gameAdLayout.addView(adView);
        adView.loadAd(adRequest);
    }

    private void loadBannerBidding() {
        // Each impression replaces any pending refresh message with a new one. A config interval
        // of 0 or less falls back to 28000 ms; for example, a value of 0 refreshes after 28 s.
        AdManager.attachAdView(getApplicationContext(), "gameBoardBanner", findViewById(R.id.game_play_ad_pla_holder), new AdEventCallback() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                super.onAdLoaded(ad);
                EventLogger.logEvent(GameActivity.this.bannerLoadedEvent);
            }

            @Override
            public void onAdShown(BaseAd ad) {
                super.onAdShown(ad);
                EventLogger.logEvent(GameActivity.this.bannerImprEvent);
                PreloadTimer.getInstance().clearPreloadTime("gameBoardBanner");

                if (ConfigController.getInstance().getBoolean("bannerRefreshEnabled")) {
                    int refreshInterval = ConfigController.getInstance().getInt("bannerRefreshInterval");
                    if (refreshInterval <= 0) {
                        refreshInterval = 28000;
                    }
                    messageHandler.removeMessages(20);
                    messageHandler.sendEmptyMessageDelayed(20, refreshInterval);
                }
            }

            @Override
            public void onAdLoadFailed(BaseAd ad) {
                super.onAdLoadFailed(ad);
                EventLogger.logEvent(GameActivity.this.bannerLoadFailedEvent);
                PreloadTimer.getInstance().clearPreloadTime("gameBoardBanner");
            }
        }, true, false);
    }

    /**
     * Runs on refresh message 20. It re-arms the next tick even while a free-hint ad is pending,
     * but skips the banner load itself in that case. It does nothing when bidding or refresh is
     * off.
     */
    private void refreshBanner() {
        if (AdSettings.isBiddingEnabled() && ConfigController.getInstance().getBoolean("bannerRefreshEnabled")) {
            int refreshInterval = ConfigController.getInstance().getInt("bannerRefreshInterval");
            if (refreshInterval <= 0) {
                refreshInterval = 28000;
            }
            this.messageHandler.sendEmptyMessageDelayed(20, refreshInterval);
            if (!this.isRewardAdPending) {
                loadBannerBidding();
            }
        }
    }

    /**
     * On load, the ad is stored, its close callback is set, and the offer dialog opens at once. A
     * failed load just clears the field, with no retry.
     */
    private void loadFreeHintAdmob() {
        String adUnitId = "YOUR_FREE_HINT_REWARDED_AD_UNIT_ID";

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                freeHintRewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                freeHintRewardedAd = rewardedAd;

                freeHintRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Closing the ad uncovers the board, clears any user pause and restarts
                        // the timer before the reward is shown.
                        isOverlayShown = false;
                        if (isPaused) {
                            isPaused = false;
                        }
                        updateOverlayViews();
                        resumeGame();

                        if (freeHintRewarded) {
                            // Without the animation views, the reward goes straight to the special
                            // buttons.
                            if (hintAnimLayout != null && hintAnimationView != null) {
                                hintAnimLayout.setVisibility(View.VISIBLE);
                                hintAnimationView.playAnimation();
                            } else {
                                specialButtonLayout.onHintRewarded();
                            }
                        }

                        freeHintRewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        freeHintRewardedAd = null;
                    }
                });
                showHintOfferDialog();
            }

        });
    }

    private void loadFreeHintBidding() {
        // attachAdView's result tells whether a load started. On false, the pending flag is
        // cleared so onCreate can load the banner. Only an InterstitialAdBase result opens the
        // offer; any other ad type just clears the flag.
        boolean isLoading = AdManager.attachAdView(getApplicationContext(), "freeHintRewardBidding", findViewById(R.id.game_play_ad_pla_holder), new AdEventCallback() {
            @Override
            public void onAdFinished() {
                super.onAdFinished();
                EventLogger.logEvent(GameActivity.this.freeHintRewardedStartedEvent);
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                super.onAdLoaded(ad);
                if (ad instanceof InterstitialAdBase) {
                    freeHintRewardAd = (InterstitialAdBase)ad;
                    showHintOfferDialog();
                } else {
                    isRewardAdPending = false;
                }
            }

            @Override
            public void onAdShown(BaseAd ad) {
                super.onAdShown(ad);
                PreloadTimer.getInstance().clearPreloadTime("freeHintRewardBidding");
                EventLogger.logEvent(GameActivity.this.freeHintRewardedDisplayedEvent);
                // When adPlatform is "unity", the display is also logged with platform and unit
                // id.
                if ("unity".equals(ad.adPlatform)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("adPlatform", ad.adPlatform);
                    bundle.putString("adUnitId", ad.adUnitId);
                    EventLogger.logEventWithParams("unityAdDisplay", bundle);
                }
            }

            @Override
            public void onAdLoadFailed(BaseAd ad) {
                super.onAdLoadFailed(ad);
                // A failed load frees the ad slot for banner refreshes and logs that the offer was
                // not ready.
                isRewardAdPending = false;
                PreloadTimer.getInstance().clearPreloadTime("freeHintRewardBidding");
                EventLogger.logEvent(GameActivity.this.freeHintRewardLoadFailedEvent);
                EventLogger.logEvent("Free_Hint_Ad_NotReady");
            }

            @Override
            public void onAdEvent(String adPlatform, String adUnitId) {
                Bundle bundle = new Bundle();
                bundle.putString("adPlatform", adPlatform);
                bundle.putString("adUnitId", adUnitId);
                EventLogger.logEventWithParams("adShowFailed", bundle);
            }

            @Override
            public void onAdClicked(BaseAd ad) {
                super.onAdClicked(ad);
                EventLogger.logEvent(GameActivity.this.freeHintRewardedClickedEvent);
            }

            @Override
            public void onUserEarnedReward(RewardItem item) {
                super.onUserEarnedReward(item);
                gameController.incrementEraseCount();
                GameStore.addRewardHints(GameActivity.this, 3);
                GameActivity.this.freeHintRewarded = true;
                EventLogger.logEvent(GameActivity.this.freeHintGotRewardedEvent);
            }

            @Override
            public void onAdClosed(BaseAd ad) {
                super.onAdClosed(ad);
                isOverlayShown = false;
                if (isPaused) {
                    isPaused = false;
                }
                updateOverlayViews();
                resumeGame();

                if (freeHintRewarded) {
                    if (hintAnimLayout != null && hintAnimationView != null) {
                        hintAnimLayout.setVisibility(View.VISIBLE);
                        hintAnimationView.playAnimation();
                    } else {
                        specialButtonLayout.onHintRewarded();
                    }
                }
                EventLogger.logEvent(GameActivity.this.freeHintRewardedClosedEvent);
            }
        }, true, false);

        if (!isLoading) {
            isRewardAdPending = false;
        }
    }

    /**
     * The loaded ad is kept here and in InterstitialAdHolder.interstitialAd for code outside this
     * class. A failure reloads at once, at most three times over the activity's life.
     */
    private void loadAdmobInterstitial() {
        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interAd) {
                interstitialAd = interAd;
                InterstitialAdHolder.interstitialAd = interAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;

                if (interstitialRetryCount < 3) {
                    interstitialRetryCount++;
                    loadAdmobInterstitial();
                }
            }
        });
    }



    /**
     * A single direct ad serves both hint and mistake requests. The reward itself is applied by
     * the listener passed to show(); this dismiss callback only updates the UI for
     * rewardRequestType and then loads the next ad. A failed show clears the ad without reloading.
     */
    private void loadHintRewardedAdmob() {
        String adUnitId = "YOUR_HINT_REWARDED_AD_UNIT_ID";

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                hintRewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                hintRewardedAd = rewardedAd;

                hintRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        isOverlayShown = false;
                        if (isPaused) {
                            isPaused = false;
                        }
                        updateOverlayViews();
                        resumeGame();
                        if (GameActivity.requestHintKey.equals(rewardRequestType)) {
                            specialButtonLayout.onHintRewarded();
                        } else if (GameActivity.requestMistakeKey.equals(rewardRequestType)) {
                            // Refreshes the remaining-mistakes text from the count the reward
                            // listener already lowered.
                            mistakeCountView.setText(String.format(getString(R.string.errors_remaining), gameController.getMistakeCount()));
                        }

                        hintRewardedAd = null;
                        loadHintRewardedAdmob();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        hintRewardedAd = null;
                    }
                });
            }
        });
    }

    private void loadRequestRewardBidding() {
        // A single bidding placement serves hint and mistake rewards. Loads, impressions, clicks,
        // rewards and closes are each routed by rewardRequestType, and the close re-preloads from
        // priority 0 so the next request has an ad coming.
        AdManager.attachAdView(getApplicationContext(), "requestRewardBidding", findViewById(R.id.game_play_ad_pla_holder), new AdEventCallback() {
            @Override
            public void onAdFinished() {
                super.onAdFinished();
                if (GameActivity.requestHintKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.hintRewardedStartedEvent);
                } else if (GameActivity.requestMistakeKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.mistakeRewardedStartedEvent);
                }
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                super.onAdLoaded(ad);
                if (ad instanceof AdmobRewardedAd) {
                    GameActivity.this.rewardAd = (AdmobRewardedAd)ad;
                    // The loaded ad's priority becomes the value handed back to preload on later
                    // retries.
                    GameActivity.this.requestRewardLoadAttempts = GameActivity.this.rewardAd.priority;
                    EventLogger.logEvent(GameActivity.this.admobRewardedLoadedEvent);
                } else if (ad instanceof FbRewardedAd) {
                    GameActivity.this.rewardAd = (FbRewardedAd)ad;
                    GameActivity.this.requestRewardLoadAttempts = GameActivity.this.rewardAd.priority;
                    EventLogger.logEvent(GameActivity.this.fbRewardedLoadedEvent);
                } else if (ad instanceof UnityRewardedAd) {
                    GameActivity.this.rewardAd = (UnityRewardedAd)ad;
                    GameActivity.this.requestRewardLoadAttempts = GameActivity.this.rewardAd.priority;
                    EventLogger.logEvent(GameActivity.this.unityRewardedLoadedEvent);
                }

                // Keeps re-preloading while the loaded ad's priority is below the max attempts
                // from onPlacementResult and retries remain. For example, with max attempts 3,
                // priority 1, retry count 0 and a cap of 2, the count becomes 1 and preload runs
                // with 1.
                if (GameActivity.this.requestRewardLoadAttempts < GameActivity.this.requestRewardMaxAttempts
                        && GameActivity.this.requestRewardRetryCount < AdSettings.getMaxAttempts()) {
                    GameActivity.this.requestRewardRetryCount++;
                    PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), GameActivity.this, GameActivity.this.requestRewardLoadAttempts);
                }
            }

            @Override
            public void onAdShown(BaseAd ad) {
                super.onAdShown(ad);
                GameActivity.this.requestRewardLoadAttempts = 0;
                PreloadTimer.getInstance().clearPreloadTime("requestRewardBidding");
                if (GameActivity.requestHintKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.hintRewardedDisplayedEvent);
                } else if (GameActivity.requestMistakeKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.mistakeRewardedDisplayedEvent);
                }
                if ("unity".equals(ad.adPlatform)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("adPlatform", ad.adPlatform);
                    bundle.putString("adUnitId", ad.adUnitId);
                    EventLogger.logEventWithParams("unityAdDisplay", bundle);
                }
            }

            @Override
            public void onAdLoadFailed(BaseAd ad) {
                super.onAdLoadFailed(ad);
                // A failed load clears the placement's timer and preloads again at once from 0,
                // without touching the retry count.
                PreloadTimer.getInstance().clearPreloadTime("requestRewardBidding");
                PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), GameActivity.this, 0);
                if (ad instanceof AdmobRewardedAd) {
                    EventLogger.logEvent(GameActivity.this.admobRewardLoadFailedEvent);
                } else if (ad instanceof FbRewardedAd) {
                    EventLogger.logEvent(GameActivity.this.fbRewardLoadFailedEvent);
                } else if (ad instanceof UnityRewardedAd) {
                    EventLogger.logEvent(GameActivity.this.unityRewardLoadFailedEvent);
                }
            }

            @Override
            public void onAdEvent(String adPlatform, String adUnitId) {
                Bundle bundle = new Bundle();
                bundle.putString("adPlatform", adPlatform);
                bundle.putString("adUnitId", adUnitId);
                EventLogger.logEventWithParams("adShowFailed", bundle);
            }

            @Override
            public void onAdClicked(BaseAd ad) {
                super.onAdClicked(ad);
                if (GameActivity.requestHintKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.hintRewardedClickedEvent);
                } else if (GameActivity.requestMistakeKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.mistakeRewardedClickedEvent);
                }
            }

            @Override
            public void onUserEarnedReward(RewardItem item) {
                super.onUserEarnedReward(item);
                gameController.incrementEraseCount();
                if (GameActivity.requestHintKey.equals(GameActivity.this.rewardRequestType)) {
                    gameController.setAutoFillCount(0);
                    EventLogger.logEvent(GameActivity.this.hintGotRewardedEvent);
                } else if (GameActivity.requestMistakeKey.equals(GameActivity.this.rewardRequestType)) {
                    if (gameController.getMistakeCount() >= 3) {
                        gameController.setMistakeCount(2);
                    } else {
                        gameController.setMistakeCount(gameController.getMistakeCount() - 1);
                    }
                    gameController.incrementUndoCount();
                    EventLogger.logEvent(GameActivity.this.mistakeGotRewardedEvent);
                }
            }

            @Override
            public void onAdClosed(BaseAd ad) {
                super.onAdClosed(ad);
                isOverlayShown = false;
                if (isPaused) {
                    isPaused = false;
                }
                updateOverlayViews();
                resumeGame();
                // Resets the priority and preloads the next rewarded ad from 0.
                GameActivity.this.requestRewardLoadAttempts = 0;
                PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), GameActivity.this, GameActivity.this.requestRewardLoadAttempts);
                if (GameActivity.requestHintKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.hintRewardedClosedEvent);
                    specialButtonLayout.onHintRewarded();
                } else if (GameActivity.requestMistakeKey.equals(GameActivity.this.rewardRequestType)) {
                    EventLogger.logEvent(GameActivity.this.mistakeRewardedClosedEvent);
                    mistakeCountView.setText(String.format(getString(R.string.errors_remaining), gameController.getMistakeCount()));
                }
            }
        }, true, false);
    }

    private void loadNewGameBidding() {
        // Uses the separate new_game_ad_holder container. Showing the ad reveals newGameAdLayout,
        // and closing it hides the layout and opens the win screen. When the ad cannot be shown,
        // the win screen opens from onAdEvent instead.
        AdManager.attachAdView(getApplicationContext(), "newGameAfterWinBidding", findViewById(R.id.new_game_ad_holder), new AdEventCallback() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                super.onAdLoaded(ad);
                if (ad instanceof InterstitialAdBase) {
                    GameActivity.this.newGameAd = (InterstitialAdBase)ad;
                    GameActivity.this.newGameLoadAttempts = GameActivity.this.newGameAd.priority;
                }
                // Same re-preload rule as the reward placement, counted in newGameRetryCount.
                if (GameActivity.this.newGameLoadAttempts < GameActivity.this.newGameMaxAttempts && GameActivity.this.newGameRetryCount < AdSettings.getMaxAttempts()) {
                    GameActivity.this.newGameRetryCount++;
                    PreloadTimer.getInstance().preload("newGameAfterWinBidding", getApplicationContext(), GameActivity.this, GameActivity.this.newGameLoadAttempts);
                }
                EventLogger.logEvent("solvedInterAdLoaded");
            }

            @Override
            public void onAdShown(BaseAd ad) {
                super.onAdShown(ad);
                if (GameActivity.this.newGameAdLayout != null) {
                    GameActivity.this.newGameAdLayout.setVisibility(View.VISIBLE);
                }
                PreloadTimer.getInstance().clearPreloadTime("newGameAfterWinBidding");
                EventLogger.logEvent("solvedInterAdDisplay");
                EventLogger.logEvent("opengame_inter_ad_impr");
                if ("unity".equals(ad.adPlatform)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("adPlatform", ad.adPlatform);
                    bundle.putString("adUnitId", ad.adUnitId);
                    EventLogger.logEventWithParams("unityAdDisplay", bundle);
                }
            }

            @Override
            public void onAdLoadFailed(BaseAd ad) {
                super.onAdLoadFailed(ad);
                PreloadTimer.getInstance().clearPreloadTime("newGameAfterWinBidding");
                PreloadTimer.getInstance().preload("newGameAfterWinBidding", getApplicationContext(), GameActivity.this, 0);
                EventLogger.logEvent("solvedInterAdLoadFailed");
            }

            @Override
            public void onAdEvent(String adPlatform, String adUnitId) {
                Bundle bundle = new Bundle();
                bundle.putString("adPlatform", adPlatform);
                bundle.putString("adUnitId", adUnitId);
                EventLogger.logEventWithParams("adShowFailed", bundle);
                // The ad will not close, so the win screen opens now.
                launchYouWin();
            }

            @Override
            public void onAdClosed(BaseAd ad) {
                super.onAdClosed(ad);
                if (GameActivity.this.newGameAdLayout != null) {
                    GameActivity.this.newGameAdLayout.setVisibility(View.GONE);
                }
                launchYouWin();
            }
        }, true, false);
    }

    /**
     * Runs five minutes after onPlacementResult gives up on immediate retries. It preloads again
     * only if no ready ad exists, and on the direct path it reloads the interstitial only while it
     * is null.
     */
    private void retryNewGameBidding() {
        if (AdSettings.isBiddingEnabled()) {
            if (this.newGameAd == null || !this.newGameAd.isReady()) {
                PreloadTimer.getInstance().preload("newGameAfterWinBidding", getApplicationContext(), this, this.newGameLoadAttempts);
            }
        } else {
            if (this.interstitialAd == null) {
                loadAdmobInterstitial();
            }
        }
    }

    /**
     * The delayed counterpart for the reward placement. Because the retry count is not reset,
     * another failure waits five more minutes.
     */
    private void retryRequestRewardBidding() {
        if (AdSettings.isBiddingEnabled()) {
            if (this.rewardAd == null || !this.rewardAd.isReady()) {
                PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), this, this.requestRewardLoadAttempts);
            }
        } else {
            if (this.hintRewardedAd == null) {
                loadHintRewardedAdmob();
            }
        }
    }

    /**
     * After a hint is used, makes sure a rewarded ad is on its way: a bidding preload from 0 if
     * none is ready, or a direct load if none is held.
     */
    @Override
    public void onHintUsed() {
        if (AdSettings.isBiddingEnabled()) {
            if (this.rewardAd == null || !this.rewardAd.isReady()) {
                PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), this, 0);
            }
        } else {
            if (this.hintRewardedAd == null) {
                loadHintRewardedAdmob();
            }
        }
    }

    @Override
    public void onPlacementResult(String placementId, boolean isSuccessful, int attempts) {
        // A failure retries at once, counting the retry, while the retry count is below
        // AdSettings.getMaxAttempts(). After that it waits retryDelayMs.
        if (!isSuccessful) {
            if ("newGameAfterWinBidding".equals(placementId)) {
                PreloadTimer.getInstance().clearPreloadTime("newGameAfterWinBidding");
                if (this.newGameRetryCount >= AdSettings.getMaxAttempts()) {
                    this.messageHandler.sendEmptyMessageDelayed(23, retryDelayMs);
                } else {
                    this.newGameRetryCount++;
                    PreloadTimer.getInstance().preload("newGameAfterWinBidding", getApplicationContext(), this, this.newGameLoadAttempts);
                }
            } else if ("requestRewardBidding".equals(placementId)) {
                PreloadTimer.getInstance().clearPreloadTime("requestRewardBidding");
                if (this.requestRewardRetryCount >= AdSettings.getMaxAttempts()) {
                    this.messageHandler.sendEmptyMessageDelayed(24, retryDelayMs);
                } else {
                    this.requestRewardRetryCount++;
                    PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), this, this.requestRewardLoadAttempts);
                }
            }
        } else {
            if ("newGameAfterWinBidding".equals(placementId)) {
                if (attempts > 0) {
                    this.newGameMaxAttempts = attempts;
                }
                loadNewGameBidding();
            }
            if ("requestRewardBidding".equals(placementId)) {
                if (attempts > 0) {
                    this.requestRewardMaxAttempts = attempts;
                }
                loadRequestRewardBidding();
            }
        }
    }

    /**
     * Runs through onCompleted. In order, it records the done status, stops the timer, saves,
     * disables all input, updates the statistics (difficulty statistics only for 9×9), logs, and
     * then shows the interstitial or goes straight to the win screen. When the ad shows,
     * launchYouWin runs later from its close or show-failure callback.
     */
    public void onGameSolved() {
        this.isGameSolved = true;

        if (this.isDailyChallenge) {
            GameStore.saveDailyGame(this, this.selectedDay, this.gameController.getGameId(), "done");
        }
        if (this.isWscPlay) {
            GameStore.saveWscProgress(this, this.wscPuzzleId, this.wscYear, "done");
        }
        this.gameController.stopTimerFlag();
        this.gameController.saveGame(this);

        this.fieldLayout.setEnabled(false);
        this.keyboardLayout.setButtonsEnabled(false);
        this.specialButtonLayout.setButtonsEnabled(false);

        if (!this.isWscPlay) {
            this.progressTracker.recordGameSolved();
            GameStore.incrementCompleteGames(this);
            if (this.gameType == GameType.Default_9x9) {
                GameStore.recordDifficultyStat(this, this.gameDifficulty);
            }
        }

        logGameSuccessEvent();

        if (GameStore.getBooleanPref(this, "isFirstClickSolve", false)) {
            EventLogger.logEvent("firstClickSolved");
            GameStore.setBoolean(this, "isFirstClickSolve", false);
        }

        // Only a ready bidding ad is shown here; the direct-path interstitial is not used on this
        // path.
        if (this.newGameAd != null && this.newGameAd.isReady() && AdSettings.isBiddingEnabled()) {
            this.newGameAd.show(this);
            return;
        }
        EventLogger.logEvent("solvedInterAdNotReady");
        launchYouWin();
    }

    private void launchYouWin() {
        Intent winIntent = new Intent(this, YouWinActivity.class);
        winIntent.putExtra("gameType", this.gameType.name());
        winIntent.putExtra("gameDifficulty", this.gameDifficulty.name());
        // Passes the timer's displayed text, not the tick count, as the used time.
        winIntent.putExtra("usedTime", this.timerView.getText());
        winIntent.putExtra("isDCPlay", this.isDailyChallenge);
        winIntent.putExtra("isWSCPlay", this.isWscPlay);
        winIntent.putExtra("wscYear", this.wscYear);
        winIntent.putExtra("isFromWinDC", this.isFromWinDc);

        startActivitySafely(this, winIntent);
        // Finishes the game activity once the win screen has been started.
        finish();
    }

    /**
     * Refreshes the counter, makes sure a rewarded ad is loading for a possible rescue, and, at 3
     * or more mistakes with the limit preference on (default) and not a WSC game, covers the
     * board, pauses and shows the limit dialog. For example, the third mistake gives 3 and opens
     * the dialog.
     */
    @Override
    public void onMistakesChanged(int mistakeCount) {
        if (this.mistakeCountView != null) {
            this.mistakeCountView.setText(String.format(getString(R.string.errors_remaining), mistakeCount));
        }
        if (AdSettings.isBiddingEnabled()) {
            if (this.rewardAd == null || !this.rewardAd.isReady()) {
                PreloadTimer.getInstance().preload("requestRewardBidding", getApplicationContext(), this, 0);
            }
        } else {
            if (this.hintRewardedAd == null) {
                loadHintRewardedAdmob();
            }
        }
        if (mistakeCount >= 3 && GameStore.getBooleanPref(this, "pref_mistakes_limit", true) && !this.isWscPlay) {
            this.isOverlayShown = true;
            updateOverlayViews();
            pauseGame();
            showMistakeLimitDialog();
        }
    }

    /**
     * Replaces any earlier dialog. The new one cannot be canceled by back or an outside touch, so
     * only the watch and no buttons close it. The spinner is tinted white with SRC_IN.
     */
    private void showMistakeLimitDialog() {
        if (this.mistakeLimitDialog != null) {
            if (this.mistakeLimitDialog.isShowing()) {
                this.mistakeLimitDialog.dismiss();
            }
            this.mistakeLimitDialog = null;
        }
        this.mistakeLimitDialog = new Dialog(this, R.style.DialogTheme);
        this.mistakeLimitDialog.setContentView(R.layout.game_mistake_limit_dialog);
        ProgressBar adLoadingPro = this.mistakeLimitDialog.findViewById(R.id.game_mistake_ad_loading);
        if (adLoadingPro != null) {
            if (adLoadingPro.getIndeterminateDrawable() != null) {
                adLoadingPro.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            }
        }
        LinearLayout delBtnLayout = this.mistakeLimitDialog.findViewById(R.id.del_btn_layout);
        delBtnLayout.setOnClickListener(view -> {
            // The watch handler gets the spinner so it can ignore taps while a load is in
            // progress.
            GameActivity.this.onMistakeWatchClick(adLoadingPro, view);
        });
        Button noBtn = this.mistakeLimitDialog.findViewById(R.id.btn_no);
        noBtn.setOnClickListener(view -> {
            GameActivity.this.onMistakeCancelClick(view);
        });
        this.mistakeLimitDialog.setCanceledOnTouchOutside(false);
        this.mistakeLimitDialog.setCancelable(false);
        this.mistakeLimitDialog.show();
        logMistakeLimitShowEvent();
    }

    @Override
    public void updateCell(int rowId, int columnId, int symbol) {
        if (this.fieldLayout != null) {
            this.fieldLayout.updateCell(rowId, columnId, symbol);
        }
    }

    /**
     * Each tick updates the timer text and autosaves unless solved. A save exception is printed
     * and swallowed so later ticks keep running.
     */
    @Override
    public void onTimeChanged(int tickCount) {
        this.timerView.setText(GameStore.formatDuration(tickCount));
        if (!this.isGameSolved) {
            try {
                this.gameController.saveNewGame(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers this activity for completion, time and mistake callbacks, sizes the board, and
     * rebuilds the keyboard and special buttons for the current controller. createGameController
     * calls it again for each new game. The final notify calls push the current board and elapsed
     * time to the views before play resumes.
     */
    private void setupBoard() {
        this.gameController.addCompletionListener(this);
        this.gameController.addTimeListener(this);
        this.gameController.addMistakeListener(this);
        this.progressTracker.trackGame(this.gameController);
        adjustBoardSpacing();
        this.fieldLayout.removeAllViews();
        this.fieldLayout.attachController(this.prefs, this.gameController);
        this.keyboardLayout.removeAllViews();
        this.keyboardLayout.setGameController(this.gameController);
        // The builders receive 0 for portrait and 1 for any other orientation.
        int orientation = 1;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 0;
        }

        this.keyboardLayout.buildButtons(this.gameController.getBoardSize(), this.cellSize, orientation);
        this.keyboardLayout.setToolTipListener(this);
        this.specialButtonLayout.removeAllViews();
        this.specialButtonLayout.buildSpecialButtons(this.cellSize, this.isCompactSpacing,
                this.gameController, this.keyboardLayout, orientation);
        this.specialButtonLayout.setHintAdListener(this);
        this.specialButtonLayout.setTooltipListener(this);

        if (this.mistakeCountView != null) {
            this.mistakeCountView.setText(String.format(getString(R.string.errors_remaining),
                    gameController.getMistakeCount()));
        }

        TextView difficultyLabel = findViewById(R.id.difficulty_label);
        difficultyLabel.setText(getString(gameController.getDifficulty().getStringResID()));
        LinearLayout dcLayout = findViewById(R.id.difficulty_label_dc);
        TextView dcLabel = findViewById(R.id.dc_date);
        if (this.isDailyChallenge) {
            difficultyLabel.setVisibility(View.GONE);
            dcLayout.setVisibility(View.VISIBLE);
            // labelIds is indexed with month − 1, so getMonth() must be 1 to 12; for example,
            // month 3 uses labelIds[2], followed by the day number.
            dcLabel.setText(getString(SudokuData.labelIds[this.selectedDay.getMonth() - 1]) + " " + this.selectedDay.getDay());
        } else {
            difficultyLabel.setVisibility(View.VISIBLE);
            dcLayout.setVisibility(View.GONE);
            if (this.isWscPlay) {
                String msg = String.format(getString(R.string.msg_wsc_challenge_index), this.wscYear);
                difficultyLabel.setText(msg);
            }
        }
        // A restored solved game keeps all input disabled.
        if (this.isGameSolved) {
            this.fieldLayout.setEnabled(false);
            this.keyboardLayout.setButtonsEnabled(false);
            this.specialButtonLayout.setButtonsEnabled(false);
        }
        this.gameController.notifyStateChanged();
        this.gameController.notifyTimeChanged(this.gameController.getElapsedSeconds());
        this.gameController.setGameListener(null);
    }

    /**
     * Night paints the root black. Day lowers the current background drawable's alpha to 60 out of
     * 255.
     */
    private void applyNightBackground(boolean isNight) {
        View rootLayout = findViewById(R.id.root_layout);
        if (rootLayout != null) {
            if (isNight) {
                rootLayout.setBackgroundColor(Color.BLACK);
            } else {
                Drawable background = rootLayout.getBackground();
                if (background != null) {
                    background.setAlpha(60);
                }
            }
        }
    }

    /**
     * Free height is the screen height minus 164 dp, minus the board width (screen width minus 28
     * dp). It is compared with 2 rows (3 for boards larger than 9) of 24 dp plus the default text
     * size. Example at density 2 on 1080×2160 with 28 px text: (2160 − 328) − (1080 − 56) = 808,
     * and the row height is 76. Since 808 ≥ 152, cellSize is 76 and the minimum space is 152. With
     * 100 px free instead, the rows shrink to 50 px, with a 32 px floor, and compact spacing is
     * used.
     */
    private void adjustBoardSpacing() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        int textSize = (int) (new TextView(this).getTextSize());

        int boardAreaSize = (int) (screenHeight - 164 * density) - (int) (screenWidth - 28 * density);
        int cellsPerSide = gameController.getBoardSize() > 9 ? 3 : 2;
        float rowHeight = 24 * density + textSize;
        if (boardAreaSize < cellsPerSide * rowHeight) {
            int minimumCellSize = (int) (16 * density);
            cellSize = boardAreaSize / cellsPerSide;
            if (cellSize < minimumCellSize) {
                cellSize = minimumCellSize;
                boardAreaSize = (cellsPerSide * minimumCellSize);
            }
            this.isCompactSpacing = true;
            this.fieldLayout.setMinSpace(boardAreaSize);
        } else {
            cellSize = (int) rowHeight;
            this.isCompactSpacing = false;
            this.fieldLayout.setMinSpace(cellSize * cellsPerSide);
        }
    }

    /**
     * Does nothing unless both resume views exist. The pause button shows a play icon while the
     * board is covered.
     */
    private void updateOverlayViews() {
        if (this.resumeButton != null && this.resumeLayout != null) {
            this.fieldLayout.setOverlayVisible(this.isOverlayShown);
            if (this.pauseButton != null) {
                this.pauseButton.setImageResource(
                        this.isOverlayShown ? R.drawable.ic_play_button : R.drawable.ic_pause_button);
            }
            if (this.isOverlayShown) {
                this.keyboardLayout.setVisibility(View.INVISIBLE);
                this.specialButtonLayout.setVisibility(View.INVISIBLE);
                this.resumeButton.setVisibility(View.VISIBLE);
                this.resumeLayout.setVisibility(View.VISIBLE);
            } else {
                this.keyboardLayout.setVisibility(View.VISIBLE);
                this.specialButtonLayout.setVisibility(View.VISIBLE);
                this.resumeButton.setVisibility(View.GONE);
                this.resumeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves before stopping the timer so the elapsed time is stored. A solved game is not saved
     * again, and save errors are printed and ignored.
     */
    private void pauseGame() {
        if (!this.isGameSolved) {
            try {
                this.gameController.saveNewGame(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.gameController.cancelTimer();
    }

    /**
     * Fades the board cover to full opacity over 150 ms and resumes the timer, then schedules it
     * again 250 ms later through the inherited handler when unsolved. The symbol preference is
     * re-read on every resume, and an unknown stored name falls back to Symbol.Default.
     */
    private void resumeGame() {
        View boardCover = findViewById(R.id.sudoku_board_cover);
        if (boardCover != null) {
            boardCover.animate().alpha(1f).setDuration(150);
        }
        this.gameController.resumeTimer();
        if (!this.isGameSolved) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameActivity.this.gameController.scheduleTimer();
                }
            }, 250);
        }
        Symbol symbols;
        try {
            symbols = Symbol.valueOf(
                    this.prefs.getString("pref_symbols", Symbol.Default.name()));
        } catch (IllegalArgumentException e) {
            symbols = Symbol.Default;
        }
        this.fieldLayout.setSymbols(symbols);
        this.keyboardLayout.setSymbols(symbols);
    }

    /**
     * Replaces the controller with a fresh game of the current type and difficulty, rebuilds the
     * board around it, and uncovers and resumes play.
     */
    private void createGameController() {
        this.gameController = new GameController(this.prefs, getApplicationContext());
        this.gameController.setDaily(this.isDailyChallenge, this.selectedDay);
        this.gameController.startNewGame(this.gameType, this.gameDifficulty);
        setupBoard();
        this.isOverlayShown = false;
        updateOverlayViews();
        resumeGame();
    }

    /**
     * In order, it logs, re-arms the banner refresh, sets the mistake banner's visibility, and
     * then either reopens the limit dialog (closing any options sheet) or uncovers the board
     * unless the user paused. Returning while at the limit therefore always brings the dialog
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();

        EventLogger.logEvent(this.gameActivityImprEvent);

        if (this.isDailyChallenge && GameStore.getBooleanPref(this, "firstDCGame", true)) {
            GameStore.setBoolean(this, "firstDCGame", false);
        }

        if (ConfigController.getInstance().getBoolean("bannerRefreshEnabled") || AdSettings.isBannerBiddingEnabled()) {
            int refreshInterval = ConfigController.getInstance().getInt("bannerRefreshInterval");
            if (refreshInterval <= 0) {
                refreshInterval = 28000;
            }
            this.messageHandler.removeMessages(20);
            this.messageHandler.sendEmptyMessageDelayed(20, refreshInterval);
        }

        View mistakeBanner = findViewById(R.id.mistake_banner);
        if (mistakeBanner != null) {
            if (GameStore.getBooleanPref(this, "pref_mistakes_limit", true)
                    && !this.isWscPlay) {
                mistakeBanner.setVisibility(View.VISIBLE);
            } else {
                mistakeBanner.setVisibility(View.INVISIBLE);
            }
        }
        if (this.gameController.getMistakeCount() >= 3 && GameStore.getBooleanPref(this, "pref_mistakes_limit", true) && !this.isWscPlay) {
            if (this.bottomSheetDialog != null && this.bottomSheetDialog.isShowing()) {
                this.bottomSheetDialog.dismiss();
                this.bottomSheetDialog = null;
            }
            this.isOverlayShown = true;
            updateOverlayViews();
            pauseGame();
            showMistakeLimitDialog();
        } else {
            if (!this.isPaused) {
                this.isOverlayShown = false;
                updateOverlayViews();
                resumeGame();
            }
        }
        GameStore.setString(this, "currentView", "game_play");
    }

    /**
     * Starts the timer 250 ms after creation for an unsolved game; a solved game only has its
     * timer flag stopped.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this.isGameSolved) {
            this.gameController.stopTimerFlag();
        } else {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameActivity.this.gameController.scheduleTimer();
                }
            }, 250);
        }
    }

    @Override
    protected void onDestroy() {
        // Calls refreshPlacement for each of the four placements this screen uses.
        if (AdSettings.isBiddingEnabled()) {
            AdManager.refreshPlacement("gameBoardBanner");
            AdManager.refreshPlacement("requestRewardBidding");
            AdManager.refreshPlacement("freeHintRewardBidding");
            AdManager.refreshPlacement("newGameAfterWinBidding");
        }
        // Drops every pending refresh, timeout and retry message so none fires after destroy.
        this.messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The automatic pause covers the board but leaves isPaused false, so onResume uncovers it
     * again without a tap.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!this.isPaused && !this.isGameSolved) {
            this.isOverlayShown = true;
            updateOverlayViews();
            pauseGame();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus coming back, for example after a dialog or an ad, restores the immersive flags.
        if (hasFocus) {
            if (this.decorView != null) {
                this.decorView.setSystemUiVisibility(immersiveUiFlags());
            }
        }
    }

    /**
     * Stores the controller parcel and the solved flag that onCreate reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("mGameController", this.gameController);
        outState.putInt("mIsGameSolved", this.isGameSolved ? 1 : 0);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops banner refresh while the activity is not visible; onResume starts it again.
     */
    @Override
    protected void onStop() {
        if (ConfigController.getInstance().getBoolean("bannerRefreshEnabled") || AdSettings.isBannerBiddingEnabled()) {
            messageHandler.removeMessages(20);
        }
        super.onStop();
    }

    /**
     * Leaving the app, for example with the home button, sets a user pause, so on return the board
     * stays covered until resume is tapped. The leave caused by opening the tutorial is skipped
     * once.
     */
    @Override
    protected void onUserLeaveHint() {
        if (!this.isPaused && !this.isHowToPlayShown && !this.isGameSolved) {
            this.isPaused = true;
            this.isOverlayShown = true;
            updateOverlayViews();
            pauseGame();
        }
        if (this.isHowToPlayShown) {
            this.isHowToPlayShown = false;
        }
        super.onUserLeaveHint();
    }

    /**
     * Shows only the string as a toast; row and column are not used.
     */
    @Override
    public void showTooltip(int row, int col, int strRes) {
        Toast.makeText(this, strRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTooltipHidden() {
        if (this.keyboardLayout != null) {
            this.keyboardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Covers the board and pauses first. It then tries a ready bidding ad, then a held direct ad.
     * Offline, it shows a dialog whose OK resumes play. Otherwise it starts a load behind a
     * non-cancelable spinner, and after 3 s message 22 runs showHintReward with whatever is ready
     * by then.
     */
    @Override
    public void showHintAd() {
        this.isOverlayShown = true;
        updateOverlayViews();
        pauseGame();

        logHintWatchEvent();
        if (this.rewardAd != null && this.rewardAd.isReady() && AdSettings.isBiddingEnabled()) {
            this.rewardRequestType = requestHintKey;
            this.rewardAd.show(this);
            return;
        }
        if (this.hintRewardedAd != null) {
            this.rewardRequestType = requestHintKey;
            // On the direct path, the reward is applied by onHintRewardEarned and the UI is
            // updated by the ad's dismiss callback.
            this.hintRewardedAd.show(this, rewardItem -> GameActivity.this.onHintRewardEarned(rewardItem));
            return;
        }
        if (!GameStore.isNetworkAvailable(this)) {
            (new AlertDialog.Builder(this))
                    .setMessage(R.string.msg_no_available_internet)
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                            GameActivity.this.onNoInternetOk(dialog, which))
                    .setCancelable(false)
                    .create()
                    .show();
            return;
        }

        if (AdSettings.isBiddingEnabled()) {
            loadRequestRewardBidding();
        } else {
            loadHintRewardedAdmob();
        }
        this.messageHandler.sendEmptyMessageDelayed(22, 3000L);

        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(getString(R.string.log_loading_ad));
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    /**
     * Counts the rewarded view and resets the auto-fill count, the same as the bidding hint
     * reward.
     */
    private void onHintRewardEarned(RewardItem rewardItem) {
        this.gameController.incrementEraseCount();
        this.gameController.setAutoFillCount(0);
    }

    private void onNoInternetOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.isOverlayShown = false;
        updateOverlayViews();
        resumeGame();
    }

    /**
     * Moves the animation layout so its center lands on the last child of the special-button
     * layout while scaling it to 0 over 1000 ms, then hides it and grants the hint. The offsets
     * use integer halving; for example, target left 900, layout left 400 and widths 301 and 100
     * give xBy = 900 − 400 − 100 = 400. With no child to target, the hint is granted at once.
     */
    private void animateHintToButtons() {
        int childIndex = this.specialButtonLayout.getChildCount() - 1;
        View targetButton = this.specialButtonLayout.getChildAt(childIndex);
        if (targetButton != null) {
            int[] location = new int[2];
            targetButton.getLocationOnScreen(location);
            float targetLeft = location[0];
            float targetTop = location[1];
            this.hintAnimLayout.getLocationOnScreen(location);
            float curLeft = location[0];
            float curTop = location[1];
            int targetWidth = targetButton.getWidth();
            int targetHeight = targetButton.getHeight();
            int lottieWidth = this.hintAnimLayout.getWidth();
            int lottieHeight = this.hintAnimLayout.getHeight();
            this.hintAnimLayout.animate().xBy(targetLeft - curLeft - (float) ((lottieWidth - targetWidth) / 2))
                    .yBy(targetTop - curTop - (float) ((lottieHeight - targetHeight) / 2))
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(1000)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            GameActivity.this.hintAnimLayout.setVisibility(View.GONE);
                            GameActivity.this.specialButtonLayout.onHintRewarded();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
        } else {
            hintAnimLayout.setVisibility(View.GONE);
            specialButtonLayout.onHintRewarded();
        }
    }

    /**
     * ad_ready is 1 when a ready bidding ad or any direct hint ad is held. progress carries the
     * empty-cell count.
     */
    private void logHintWatchEvent() {
        Bundle bundle = new Bundle();
        if (this.isDailyChallenge) {
            bundle.putString("kind", "Daily");
        } else {
            bundle.putString("kind", "Normal");
        }
        bundle.putString("level", EventLogger.getLevelLabel(this.gameDifficulty, this.gameType));
        if ((this.rewardAd != null && this.rewardAd.isReady()) || this.hintRewardedAd != null) {
            bundle.putInt("ad_ready", 1);
        } else {
            bundle.putInt("ad_ready", 0);
        }
        bundle.putInt("mis_count", this.gameController.getWrongFillCount());
        bundle.putInt("hint_count", this.gameController.getHintCount());
        bundle.putInt("rec_count", this.gameController.getUndoCount());
        bundle.putInt("pencil_count", this.gameController.getNoteCount());
        bundle.putInt("progress", this.gameController.getEmptyCount());
        boolean isNight = "night".equals(GameStore.getStringPref(this, "uiMode", "day"));
        bundle.putString("night_mode", isNight ? "on" : "off");

        EventLogger.logEventWithParams("HintAd_Watch", bundle);
    }

    /**
     * A single Bundle layout for both buttons; isCancel picks the event name.
     */
    private void logMistakeLimitEvent(boolean isCancel) {
        Bundle bundle = new Bundle();
        if (this.isDailyChallenge) {
            bundle.putString("kind", "Daily");
        } else {
            bundle.putString("kind", "Normal");
        }
        bundle.putString("level", EventLogger.getLevelLabel(this.gameDifficulty, this.gameType));
        if ((this.rewardAd != null && this.rewardAd.isReady()) || this.hintRewardedAd != null) {
            bundle.putInt("ad_ready", 1);
        } else {
            bundle.putInt("ad_ready", 0);
        }
        bundle.putInt("progress", this.gameController.getEmptyCount());

        if (isCancel) {
            EventLogger.logEventWithParams("DlgMistakeLimit_ClickCancel", bundle);
        } else {
            EventLogger.logEventWithParams("DlgMistakeLimit_ClickWatch", bundle);
        }
    }

    private void logMistakeLimitShowEvent() {
        Bundle bundle = new Bundle();
        if (this.isDailyChallenge) {
            bundle.putString("kind", "Daily");
        } else {
            bundle.putString("kind", "Normal");
        }
        bundle.putString("level", EventLogger.getLevelLabel(this.gameDifficulty, this.gameType));
        if ((this.rewardAd != null && this.rewardAd.isReady()) || this.hintRewardedAd != null) {
            bundle.putInt("ad_ready", 1);
        } else {
            bundle.putInt("ad_ready", 0);
        }
        bundle.putInt("mis_count", this.gameController.getWrongFillCount());
        bundle.putInt("hint_count", this.gameController.getHintCount());
        bundle.putInt("rec_count", this.gameController.getUndoCount());
        bundle.putInt("pencil_count", this.gameController.getNoteCount());
        boolean isNight = "night".equals(GameStore.getStringPref(this, "uiMode", "day"));
        bundle.putString("night_mode", isNight ? "on" : "off");

        EventLogger.logEventWithParams("DlgMistakeLimit_Show", bundle);
    }

    /**
     * The 12×12 check comes before difficulty, and a daily game of unmatched difficulty logs
     * "GameSuccess_Unknown" without a daily prefix. "kind" and "level" are added after the
     * per-difficulty event is logged and before Complete_Game.
     */
    private void logGameSuccessEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("time", String.valueOf(this.timerView.getText()));
        bundle.putInt("mis_count", this.gameController.getWrongFillCount());
        bundle.putInt("hint_count", this.gameController.getHintCount());
        bundle.putInt("rec_count", this.gameController.getUndoCount());
        bundle.putInt("pencil_count", this.gameController.getNoteCount());
        bundle.putInt("ads_count", this.gameController.getEraseCount());
        bundle.putString("mistake_limit", GameStore.getBooleanPref(this, "pref_mistakes_limit", true) ? "on" : "off");
        bundle.putString("auto_check", GameStore.getBooleanPref(this, "pref_mistakes_auto_check", true) ? "on" : "off");
        boolean isNight = "night".equals(GameStore.getStringPref(this, "uiMode", "day"));
        bundle.putString("night_mode", isNight ? "on" : "off");
        if (this.isDailyChallenge) {
            if (this.gameType == GameType.Default_12x12)
                EventLogger.logEventWithParams("DCGameSuccess_12x12", bundle);
            else if (this.gameDifficulty == GameDifficulty.Easy) {
                EventLogger.logEventWithParams("DCGameSuccess_Easy", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Moderate) {
                EventLogger.logEventWithParams("DCGameSuccess_Med", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Hard) {
                EventLogger.logEventWithParams("DCGameSuccess_Hard", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Challenge) {
                EventLogger.logEventWithParams("DCGameSuccess_Challenge", bundle);
            } else {
                EventLogger.logEventWithParams("GameSuccess_Unknown", bundle);
            }
            bundle.putString("kind", "Daily");
        } else {
            if (this.gameType == GameType.Default_12x12)
                EventLogger.logEventWithParams("GameSuccess_12x12", bundle);
            else if (this.gameDifficulty == GameDifficulty.Easy) {
                EventLogger.logEventWithParams("GameSuccess_Easy", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Moderate) {
                EventLogger.logEventWithParams("GameSuccess_Med", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Hard) {
                EventLogger.logEventWithParams("GameSuccess_Hard", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Challenge) {
                EventLogger.logEventWithParams("GameSuccess_Challenge", bundle);
            } else {
                EventLogger.logEventWithParams("GameSuccess_Unknown", bundle);
            }
            bundle.putString("kind", "Normal");
        }
        bundle.putString("level", EventLogger.getLevelLabel(this.gameDifficulty, this.gameType));

        EventLogger.logEventWithParams("Complete_Game", bundle);
    }

    /**
     * The same branching as the success event, but medium uses "Medium" here instead of "Med". It
     * adds no kind or level.
     */
    private void logGameStartEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("mistake_limit", GameStore.getBooleanPref(this, "pref_mistakes_limit", true) ? "on" : "off");
        bundle.putString("auto_check", GameStore.getBooleanPref(this, "pref_mistakes_auto_check", true) ? "on" : "off");
        boolean isNight = "night".equals(GameStore.getStringPref(this, "uiMode", "day"));
        bundle.putString("night_mode", isNight ? "on" : "off");
        if (this.isDailyChallenge) {
            if (this.gameType == GameType.Default_12x12)
                EventLogger.logEventWithParams("DCGameStart_12x12", bundle);
            else if (this.gameDifficulty == GameDifficulty.Easy) {
                EventLogger.logEventWithParams("DCGameStart_Easy", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Moderate) {
                EventLogger.logEventWithParams("DCGameStart_Medium", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Hard) {
                EventLogger.logEventWithParams("DCGameStart_Hard", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Challenge) {
                EventLogger.logEventWithParams("DCGameStart_Challenge", bundle);
            } else {
                EventLogger.logEventWithParams("GameStart_Unknown", bundle);
            }
        } else {
            if (this.gameType == GameType.Default_12x12)
                EventLogger.logEventWithParams("GameStart_12x12", bundle);
            else if (this.gameDifficulty == GameDifficulty.Easy) {
                EventLogger.logEventWithParams("GameStart_Easy", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Moderate) {
                EventLogger.logEventWithParams("GameStart_Medium", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Hard) {
                EventLogger.logEventWithParams("GameStart_Hard", bundle);
            } else if (this.gameDifficulty == GameDifficulty.Challenge) {
                EventLogger.logEventWithParams("GameStart_Challenge", bundle);
            } else {
                EventLogger.logEventWithParams("GameStart_Unknown", bundle);
            }
        }
    }

    /**
     * Bound to the get_hint button: closes the offer without an ad and resumes play. The day's
     * free hint was already marked used when the offer opened.
     */
    private void onHintOfferDismissClick(CongratsDialog dialog, View v) {
        dialog.dismiss();
        this.isRewardAdPending = false;
        this.isPaused = false;
        this.isOverlayShown = false;
        updateOverlayViews();
        resumeGame();
    }

    /**
     * Bound to the start button. It uncovers and resumes before showing the ad, then prefers a
     * ready bidding free-hint ad, then the direct one, and otherwise shows a toast.
     */
    private void onHintOfferWatchClick(CongratsDialog dialog, View v) {
        this.isPaused = false;
        this.isOverlayShown = false;
        updateOverlayViews();
        resumeGame();
        this.isRewardAdPending = false;
        dialog.dismiss();

        if (this.freeHintRewardAd != null && this.freeHintRewardAd.isReady() && AdSettings.isBiddingEnabled()) {
            this.freeHintRewardAd.show(this);
        } else if (this.freeHintRewardedAd != null) {
            this.freeHintRewardedAd.show(this, new FreeHintRewardListener(this));
        } else {
            EventLogger.logEvent("Free_Hint_Ad_NotReady");
            Toast.makeText(this, R.string.msg_reward_ad_not_ready, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on timeout message 22. It does nothing if the spinner is already gone. Otherwise it
     * shows whichever rewarded ad is ready, or an ad-not-ready dialog whose OK resumes play.
     */
    private void showHintReward() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            if (this.rewardAd != null && this.rewardAd.isReady() && AdSettings.isBiddingEnabled()) {
                this.rewardRequestType = requestHintKey;
                this.rewardAd.show(this);
                return;
            } else if (this.hintRewardedAd != null) {
                this.rewardRequestType = requestHintKey;
                this.hintRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem item) {
                        gameController.incrementEraseCount();
                        gameController.setAutoFillCount(0);
                    }
                });
                return;
            } else {
                (new AlertDialog.Builder(this))
                        .setMessage(R.string.msg_reward_ad_not_ready)
                        .setPositiveButton(R.string.ok, (dialog, which) -> GameActivity.this.onNoAdDialogOk(dialog, which))
                        .setCancelable(false)
                        .create()
                        .show();
                EventLogger.logEvent(this.rewardedAdNotReadyEvent);
            }
        }
    }

    /**
     * Runs on timeout message 21, and only while the limit dialog is showing. When no ad is ready,
     * the dialog stays open with the spinner swapped back for the ad icon and a not-ready message,
     * so the player can tap again or cancel.
     */
    private void showMistakeReward() {
        if (this.mistakeLimitDialog != null && this.mistakeLimitDialog.isShowing()) {
            if (this.rewardAd != null && this.rewardAd.isReady() && AdSettings.isBiddingEnabled()) {
                this.rewardRequestType = requestMistakeKey;
                this.rewardAd.show(this);
                this.mistakeLimitDialog.dismiss();
                return;
            } else if (this.hintRewardedAd != null) {
                this.rewardRequestType = requestMistakeKey;
                this.hintRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        gameController.incrementEraseCount();
                        if (gameController.getMistakeCount() >= 3) {
                            gameController.setMistakeCount(2);
                        } else {
                            gameController.setMistakeCount(gameController.getMistakeCount() - 1);
                        }
                        gameController.incrementUndoCount();
                    }
                });
                this.mistakeLimitDialog.dismiss();
                return;
            } else {
                TextView noInternetTxt = this.mistakeLimitDialog.findViewById(R.id.mistake_ad_no_internet);
                if (noInternetTxt != null) {
                    noInternetTxt.setText(R.string.msg_reward_ad_not_ready);
                    noInternetTxt.setVisibility(View.VISIBLE);
                }
                this.mistakeLimitDialog.findViewById(R.id.game_mistake_ad_loading).setVisibility(View.GONE);
                this.mistakeLimitDialog.findViewById(R.id.ad_icon).setVisibility(View.VISIBLE);
                EventLogger.logEvent(this.rewardedAdNotReadyEvent);
            }
        }
    }

    private void onNoAdDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.isOverlayShown = false;
        updateOverlayViews();
        resumeGame();
    }

    @Override
    public void onCompleted() {
        onGameSolved();
    }

    private void onSettingsClick(View view) {
        if (GameStore.getBooleanPref(this, "isFirstClickSettings", false)) {
            EventLogger.logEvent("firstClickSettings");
            GameStore.setBoolean(this, "isFirstClickSettings", false);
        }
        startActivitySafely(this, new Intent(this, SettingsActivity.class));
    }

    /**
     * Removes a pending timeout first so it cannot show an ad after the player declined, then
     * opens the new-game options.
     */
    private void onMistakeCancelClick(View v) {
        logMistakeLimitEvent(true);
        this.messageHandler.removeMessages(21);
        this.mistakeLimitDialog.dismiss();
        this.mistakeLimitDialog = null;
        showDifficultyDialog();
    }

    /**
     * Taps are ignored while the spinner is visible, so only one load runs at a time. It tries a
     * ready bidding ad, then a direct ad, then an offline message; otherwise it shows the spinner,
     * starts a load, and lets message 21 retry the show after 3 s.
     */
    private void onMistakeWatchClick(ProgressBar adLoadingPro, View v) {
        if (adLoadingPro == null || adLoadingPro.getVisibility() != View.VISIBLE) {
            logMistakeLimitEvent(false);
            if (this.rewardAd != null && this.rewardAd.isReady() && AdSettings.isBiddingEnabled()) {
                this.rewardRequestType = requestMistakeKey;
                this.rewardAd.show(this);
                this.mistakeLimitDialog.dismiss();
                this.mistakeLimitDialog = null;
                return;
            } else if (this.hintRewardedAd != null) {
                this.rewardRequestType = requestMistakeKey;
                this.hintRewardedAd.show(this, new MistakeRewardListener(this));
                this.mistakeLimitDialog.dismiss();
                this.mistakeLimitDialog = null;
                return;
            } else if (!GameStore.isNetworkAvailable(this)) {
                TextView noInternetTxt = this.mistakeLimitDialog.findViewById(R.id.mistake_ad_no_internet);
                if (noInternetTxt != null) {
                    noInternetTxt.setText(R.string.msg_no_available_internet);
                    noInternetTxt.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                this.mistakeLimitDialog.findViewById(R.id.ad_icon).setVisibility(View.GONE);
                this.mistakeLimitDialog.findViewById(R.id.mistake_ad_no_internet).setVisibility(View.GONE);
                adLoadingPro.setVisibility(View.VISIBLE);

                if (AdSettings.isBiddingEnabled()) {
                    loadRequestRewardBidding();
                } else {
                    loadHintRewardedAdmob();
                }
                this.messageHandler.sendEmptyMessageDelayed(21, 3000L);
            }
        }
    }

    /**
     * Resets the current controller's game in place, without building a new controller, and
     * resumes play.
     */
    private void onRestartClick(View v) {
        this.bottomSheetDialog.dismiss();
        this.bottomSheetDialog = null;

        this.gameController.resetGame(this);
        this.isOverlayShown = false;
        updateOverlayViews();
        resumeGame();
        EventLogger.logEvent("MisGame_Restart");
    }

    /**
     * Flips both flags together; the new overlay state decides whether to pause or resume.
     */
    private void togglePause(View v) {
        this.isPaused = !this.isPaused;
        this.isOverlayShown = !this.isOverlayShown;
        if (GameStore.getBooleanPref(this, "isFirstClickPause", false)) {
            EventLogger.logEvent("firstClickPause");
            GameStore.setBoolean(this, "isFirstClickPause", false);
        }
        if (this.isOverlayShown) {
            updateOverlayViews();
            pauseGame();
        } else {
            updateOverlayViews();
            resumeGame();
        }
    }

    /**
     * Flips the stored "uiMode" string and the AppCompat default night mode. AppCompat applies the
     * mode to running activities, which can recreate this one, and the controller then comes back
     * through onSaveInstanceState.
     */
    private void toggleNightMode(View v) {
        if (GameStore.getBooleanPref(this, "isFirstClickUIMode", false)) {
            EventLogger.logEvent("firstClickUIMode");
            GameStore.setBoolean(this, "isFirstClickUIMode", false);
        }

        String uiMode = GameStore.getStringPref(this, "uiMode", "day");
        if("night".equals(uiMode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            GameStore.setString(this, "uiMode", "day");
            applyNightBackground(false);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            GameStore.setString(this, "uiMode", "night");
            applyNightBackground(true);
        }
    }

    private void onBackButtonClicked(View view) {
        if (GameStore.getBooleanPref(this, "isFirstClickBack", false)) {
            EventLogger.logEvent("firstClickBack");
            GameStore.setBoolean(this, "isFirstClickBack", false);
        }
        // The back button only finishes; progress is already autosaved on each timer tick.
        finish();
    }

    /**
     * Only the resume button and its layout clear both the overlay and the user pause.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.resume || viewId == R.id.resume_layout) {
            this.isOverlayShown = false;
            this.isPaused = false;
            updateOverlayViews();
            resumeGame();
        }
    }

    /**
     * Sets the dialog width to 80% of screen width and makes the gift icon a square 40% of screen
     * height; on 1080×2160 both are 864 px. The free hint is marked used as soon as the offer
     * appears. A user pause is set so onResume keeps the board covered behind the dialog.
     */
    private void showHintOfferDialog() {
        CongratsDialog dialog = new CongratsDialog(GameActivity.this, R.style.DialogTheme_HintOffer, R.layout.dialog_hint_offer);
        if (dialog.isShowing()) {
            return;
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        int dialogWidth = (int) (displayWidth * 0.8f);
        layoutParams.width = dialogWidth;
        dialog.getWindow().setAttributes(layoutParams);
        ImageView giftImage = dialog.findViewById(R.id.gift_icon);
        ViewGroup.LayoutParams params = giftImage.getLayoutParams();
        params.width = (int) (displayHeight * 0.4f);
        params.height = params.width;
        giftImage.setLayoutParams(params);

        GameStore.markFreeHintUsedToday(this);

        Button getHintButton = dialog.findViewById(R.id.get_hint);
        if (getHintButton != null) {
            getHintButton.setOnClickListener(v -> GameActivity.this.onHintOfferDismissClick(dialog, v));
        }
        Button startButton = dialog.findViewById(R.id.start);
        if (startButton != null) {
            startButton.setOnClickListener(v -> GameActivity.this.onHintOfferWatchClick(dialog, v));
        }

        this.isPaused = true;
        this.isOverlayShown = true;
        updateOverlayViews();
        pauseGame();
    }

    /**
     * Each option sets the type and an index into getValidDifficultyList(), then starts a
     * non-daily game. The 12×12 and challenge options both use index 3.
     */
    private void onStart12x12Click(View v) {
        this.bottomSheetDialog.dismiss();
        this.bottomSheetDialog = null;
        this.gameType = GameType.Default_12x12;
        this.gameDifficulty = GameDifficulty.getValidDifficultyList().get(3);
        startNewGame(false);
        EventLogger.logEvent("MisGameStart_12x12");
    }

    private void onStart9x9ChallengeClick(View v) {
        this.bottomSheetDialog.dismiss();
        this.bottomSheetDialog = null;
        this.gameType = GameType.Default_9x9;
        this.gameDifficulty = GameDifficulty.getValidDifficultyList().get(3);
        startNewGame(false);
        EventLogger.logEvent("MisGameStart_Challenge");
    }

    private void onStart9x9HardClick(View v) {
        this.bottomSheetDialog.dismiss();
        this.bottomSheetDialog = null;
        this.gameType = GameType.Default_9x9;
        this.gameDifficulty = GameDifficulty.getValidDifficultyList().get(2);
        startNewGame(false);
        EventLogger.logEvent("MisGameStart_Hard");
    }

    private void onStart9x9MediumClick(View v) {
        this.bottomSheetDialog.dismiss();
        this.bottomSheetDialog = null;
        this.gameType = GameType.Default_9x9;
        this.gameDifficulty = GameDifficulty.getValidDifficultyList().get(1);
        startNewGame(false);
        EventLogger.logEvent("MisGameStart_Medium");
    }

    private void onStart9x9EasyClick(View v) {
        this.bottomSheetDialog.dismiss();
        this.bottomSheetDialog = null;
        this.gameType = GameType.Default_9x9;
        this.gameDifficulty = GameDifficulty.getValidDifficultyList().get(0);
        startNewGame(false);
        EventLogger.logEvent("MisGameStart_Easy");
    }

    /**
     * The only option that logs no event of its own.
     */
    private void onStart6x6EasyClick(View v) {
        this.bottomSheetDialog.dismiss();
        this.bottomSheetDialog = null;
        this.gameType = GameType.Default_6x6;
        this.gameDifficulty = GameDifficulty.getValidDifficultyList().get(0);
        startNewGame(false);
    }

    /**
     * Leaving a daily challenge first clears that day's saved status to "" before the flag
     * changes.
     */
    private void startNewGame(boolean isDailyChallenge) {
        if (this.isDailyChallenge && !isDailyChallenge) {
            GameStore.saveDailyGame(this, this.selectedDay, this.gameController.getGameId(), "");
        }
        this.isDailyChallenge = isDailyChallenge;
        EventLogger.logGameStart(this, isDailyChallenge, this.gameDifficulty, this.gameType);
        createGameController();
    }

    /**
     * Builds a non-cancelable sheet. The hd, ex and en buttons start list indexes 1, 2 and 3. The
     * WSC entry is hidden while getDaysSinceFirstOpen is 3 or less, and its icon depends on
     * whether "wscpuzzles_classic" is empty.
     */
    private void showDifficultyDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.game_option_dialog, null);
        if (this.bottomSheetDialog != null && this.bottomSheetDialog.isShowing()) {
            this.bottomSheetDialog.dismiss();
            this.bottomSheetDialog = null;
        }
        this.bottomSheetDialog = new BottomSheetDialog(this);
        this.bottomSheetDialog.setContentView(dialogView);
        this.bottomSheetDialog.setCancelable(false);
        this.bottomSheetDialog.setCanceledOnTouchOutside(false);
        this.bottomSheetDialog.show();
        View dividerView = this.bottomSheetDialog.findViewById(R.id.divider);
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
        AppCompatImageView wscIcon = this.bottomSheetDialog.findViewById(R.id.wsc_iv);
        if (wscIcon != null) {
            if (TextUtils.isEmpty(GameStore.getStringPref(this, "wscpuzzles_classic", ""))) {
                wscIcon.setImageResource(R.drawable.option_dialog_sel_bg);
            } else {
                wscIcon.setImageResource(R.drawable.option_dialog_label);
            }
        }
        this.bottomSheetDialog.findViewById(R.id.wsc_sel_layout).setOnClickListener(this::onWscSelectClick);
        this.bottomSheetDialog.findViewById(R.id.btn_restart).setVisibility(View.VISIBLE);
        this.bottomSheetDialog.findViewById(R.id.btn_restart).setOnClickListener(this::onRestartClick);
        this.bottomSheetDialog.findViewById(R.id.sudoku_6x6).setOnClickListener(this::onStart6x6EasyClick);
        this.bottomSheetDialog.findViewById(R.id.sudoku_9x9_ez).setOnClickListener(this::onStart9x9EasyClick);
        this.bottomSheetDialog.findViewById(R.id.sudoku_9x9_hd).setOnClickListener(this::onStart9x9MediumClick);
        this.bottomSheetDialog.findViewById(R.id.sudoku_9x9_ex).setOnClickListener(this::onStart9x9HardClick);
        this.bottomSheetDialog.findViewById(R.id.sudoku_9x9_en).setOnClickListener(this::onStart9x9ChallengeClick);
        this.bottomSheetDialog.findViewById(R.id.sudoku_12x12).setOnClickListener(this::onStart12x12Click);
        if (GameStore.getDaysSinceFirstOpen(this) <= 3) {
            this.bottomSheetDialog.findViewById(R.id.wsc_sel_layout).setVisibility(View.GONE);
        } else {
            this.bottomSheetDialog.findViewById(R.id.wsc_sel_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the WSC entry screen and finishes this game.
     */
    private void onWscSelectClick(View v) {
        this.bottomSheetDialog.dismiss();
        EventLogger.logEvent("WSC_Select");
        startActivitySafely(this, new Intent(this, WSCEntryActivity.class));
        finish();
    }
}
