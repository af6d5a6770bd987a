/*
 * Shows the end-of-game screen for a finished puzzle, then sends the player to the next screen,
 * with ads and a rating prompt along the way. onCreate reads the finished game's type, difficulty
 * and time from the launching intent and fills the result views. It also starts ad preloading and
 * chains an optional preloaded interstitial, a circular header reveal and an animation whose end
 * may open a rating dialog. Picking a new game goes through startGame, which either launches
 * GameActivity at once or shows an interstitial and keeps the game intent in pendingIntent until
 * an ad callback calls startPendingGame. Bidding ads arrive through onPlacementResult, which hands
 * each placement to an attach call whose callbacks keep the loaded ad, its price and a retry count
 * in fields.
 */
package com.telnelin.sudoku.ui;

import config.AdSettings;

import app.ads.BaseAd;
import app.ads.InterstitialAdBase;
import app.ads.manager.AdManager;
import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;
import app.sudoku.util.InterstitialAdHolder;
import app.ui.binding.LottieCardBinding;

import ads.cache.PreloadTimer;

import dialog.CongratsDialog;

import callback.AdEventCallback;

import data.GameSaveManager;
import gamedata.GameStatsStore;

import model.GameRecord;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * Serves as click listener for the two action views and as the ad manager's callback for placement
 * preload results, which arrive in onPlacementResult.
 */
public class YouWinActivity extends AppCompatActivity implements View.OnClickListener, AdManager.AttachCallback {

    private final String tag = "YouWinActivity";
    private TextView titleView;
    private TextView difficultyView;
    private TextView usedTimeView;
    private TextView resultView;

    /**
     * Both start as Unspecified and are replaced from intent extras in onCreate; populateResults
     * and the no-pending-intent branch of startPendingGame read them.
     */
    private GameType gameType = GameType.Unspecified;
    private GameDifficulty gameDifficulty = GameDifficulty.Unspecified;
    private String usedTime;

    /**
     * Set from the launching intent; they decide the button label, what the action button does and
     * how back navigation behaves.
     */
    private boolean isDcPlay;
    private boolean isFromWinDc = false;

    private boolean isWscPlay;

    private LottieCardBinding binding;

    private View decorView;

    /**
     * interstitialBidAd comes from the bidding path and interstitialAd from the direct load path;
     * startGame tries them in that order.
     */
    private InterstitialAdBase interstitialBidAd;
    /**
     * Holds the next game's intent only while an interstitial is on screen, so the close, dismiss
     * or failure callbacks can launch it.
     */
    private Intent pendingIntent;
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    private InterstitialAdBase hintRewardBidAd;
    /**
     * Floors come from onPlacementResult and prices from loaded ads; a loaded ad priced below its
     * floor triggers another preload, up to the configured retry count.
     */
    private int interstitialPriceFloor = 0;
    private int rewardPriceFloor = 0;
    private int interstitialPrice = 0;
    private int rewardPrice = 0;
    private int interstitialRetryCount = 0;
    private int rewardRetryCount = 0;

    /**
     * Last whole-star rating from the feedback dialog; sendFeedbackEmail puts it in the mail
     * subject.
     */
    private float rating;

    /**
     * Event names logged when the open-game bidding interstitial loads or fails to load.
     */
    private final String loadedEventName = "opengame_inter_ad_loaded";
    private final String loadFailedEventName = "opengame_inter_ad_load_failed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before showPreloadedInterstitial, because that ad's dismiss and
        // failure callbacks call revealToolbar, which reads binding.headerLayout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_you_win);
        // Show the interstitial preloaded before this screen, if any.
        showPreloadedInterstitial();

        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            // A missing extra falls back to Unspecified, but an extra holding a name the enum
            // lacks makes valueOf throw IllegalArgumentException.
            gameType = GameType.valueOf(extras.getString("gameType", GameType.Unspecified.name()));
            gameDifficulty = GameDifficulty.valueOf(extras.getString("gameDifficulty", GameDifficulty.Unspecified.name()));
            usedTime = extras.getString("usedTime", getString(R.string.sudoku_time_unknown));
            isDcPlay = data.getBooleanExtra("isDCPlay", false);
            isFromWinDc = data.getBooleanExtra("isFromWinDC", false);
            isWscPlay = data.getBooleanExtra("isWSCPlay", false);
            // A WSC win is always shown and looked up under Challenge, whatever difficulty the
            // intent carried.
            if (isWscPlay) {
                gameDifficulty = GameDifficulty.Challenge;
            }
        }

        // find views
        titleView = findViewById(R.id.sudoku_difficulty);
        difficultyView = findViewById(R.id.sudoku_type);
        usedTimeView = findViewById(R.id.sudoku_used_time);
        resultView = findViewById(R.id.sudoku_total_time);

        // Both views route to onClick, which switches on the clicked view's id.
        binding.contentLayout.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);

        // Only the end event matters: it hides the animation and checks whether to ask for a
        // rating, so the prompt appears after the celebration finishes.
        binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.animationView.setVisibility(View.GONE);
                showRatingPromptIfEligible();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Runs after the extras are read, since it formats the fields filled above.
        populateResults();

        // loading advertisement
        loadBiddingAds();

        // Without a preloaded ad, reveal the header once it has been laid out.
        if (InterstitialAdHolder.interstitialAd == null) {
            // On first creation the header stays invisible until layout has run, so revealToolbar
            // gets real sizes for its radius; the listener removes itself so the reveal runs once.
            if (savedInstanceState == null) {
                binding.headerLayout.setVisibility(View.INVISIBLE);
                ViewTreeObserver viewTreeObserver = binding.headerLayout.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            revealToolbar();
                            binding.headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            } else {
                // After recreation the reveal is skipped and the header and animation appear
                // directly.
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.animationView.playAnimation();
            }
        }

        // Kept in a field so applyImmersiveMode and onWindowFocusChanged can reapply the
        // full-screen flags whenever the system bars come back.
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(
                visibility -> applyImmersiveMode(visibility));

        // The show event tells daily-challenge finishes apart from normal ones.
        if (isDcPlay) {
            EventLogger.logEvent("DCFinish_Show");
        } else {
            EventLogger.logEvent("NFinish_Show");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records in GameStore that the finish screen is the current view each time it comes to
        // the front.
        GameStore.setString(YouWinActivity.this, "currentView", "game_finish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the title, difficulty, time and stored-record views, and hides what does not apply to
     * daily-challenge or WSC wins.
     */
    private void populateResults() {
        if (isWscPlay) {
            titleView.setText(R.string.wsc_winner);
        } else {
            titleView.setText(gameType.getStringResID());
        }
        difficultyView.setText(gameDifficulty.getStringResID());
        usedTimeView.setText(usedTime);
        // For daily-challenge and WSC wins the button reads continue and contentLayout is hidden,
        // which also removes it as a click target.
        if (isDcPlay || isWscPlay) {
            binding.actionButton.setText(R.string.sudoku_continue_game);
            binding.contentLayout.setVisibility(View.GONE);
        }
        GameStatsStore gameStatsStore = new GameStatsStore(this);
        // The time shown comes from the stored record for this type and difficulty, not from
        // usedTime; a WSC win records no stats, so there may be no record.
        GameRecord record = gameStatsStore.getRecord(gameType, gameDifficulty);
        // With no stored record the shown time is 0, formatted by GameStore.formatDuration.
        int totalTime = record != null ? record.getTime() : 0;
        resultView.setText(GameStore.formatDuration(totalTime));
        // WSC wins hide the total-time row; the divider lookup is null-checked because the layout
        // may lack it.
        if (isWscPlay) {
            resultView.setVisibility(View.GONE);
            View divider = findViewById(R.id.divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sudoku_action_home:
                EventLogger.logEvent("NFinishBtnHome_Click");
                finish();
                break;
            case R.id.sudoku_action_new_game_or_back:
                // A daily-challenge game goes to the main screen with a cleared task when it was
                // started from this screen, otherwise it just closes; WSC closes; a normal game
                // opens the new-game sheet.
                if (isDcPlay) {
                    EventLogger.logEvent("DCFinishContinue_Click");
                    if (isFromWinDc) {
                        goToMainForDc();
                    }
                    finish();
                } else if (isWscPlay) {
                    finish();
                } else {
                    EventLogger.logEvent("NFinishBtnNewGame_Click");
                    showNewGameSheet();
                }
                break;
        }
    }

    /**
     * Builds the new-game sheet; each entry dismisses the sheet and hands a fixed game type and
     * difficulty index to startGame, except the WSC entry, which opens WSCEntryActivity.
     */
    private void showNewGameSheet() {
        View sheetView = getLayoutInflater().inflate(R.layout.new_game_sheet, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        // The daily-challenge badge stays visible until today's stored status is "done".
        String dcGameStatus = GameStore.getDailyGameValue(this, CalendarDay.today(), "dcGameStatus", "");
        View dcBadge = bottomSheetDialog.findViewById(R.id.dailyChallengeBadge);
        if (dcBadge != null) {
            if ("done".equals(dcGameStatus)) {
                dcBadge.setVisibility(View.INVISIBLE);
            } else {
                dcBadge.setVisibility(View.VISIBLE);
            }

        }
        AppCompatImageView wscImageView = bottomSheetDialog.findViewById(R.id.wscImage);
        if (wscImageView != null) {
            // The WSC image depends on whether the stored classic puzzles preference holds any
            // text.
            boolean hasWscAvailable = !TextUtils.isEmpty(GameStore.getStringPref(this, "wscpuzzles_classic", ""));
            if (hasWscAvailable) {
                wscImageView.setImageResource(R.drawable.wsc_images);
            } else {
                wscImageView.setImageResource(R.drawable.wsctask_images);
            }
        }

        bottomSheetDialog.findViewById(R.id.dailyChallenge).setOnClickListener(v -> {
            startDcGame(bottomSheetDialog, v);
        });
        bottomSheetDialog.findViewById(R.id.wscEntry).setOnClickListener(v -> {
            openWscSelect(bottomSheetDialog, v);
        });
        bottomSheetDialog.findViewById(R.id.sudoku_type_easy_6_6).setOnClickListener(v -> {
            start6x6Game(bottomSheetDialog, v);
        });
        bottomSheetDialog.findViewById(R.id.sudoku_type_easy).setOnClickListener(v -> {
            startEasyGame(bottomSheetDialog, v);
        });
        bottomSheetDialog.findViewById(R.id.sudoku_type_medium).setOnClickListener(v -> {
            startMediumGame(bottomSheetDialog, v);
        });
        bottomSheetDialog.findViewById(R.id.sudoku_type_hard).setOnClickListener(v -> {
            startHardGame(bottomSheetDialog, v);
        });
        bottomSheetDialog.findViewById(R.id.sudoku_type_challenge).setOnClickListener(v -> {
            startChallengeGame(bottomSheetDialog, v);
        });
        bottomSheetDialog.findViewById(R.id.sudoku_type_challenge_12_12).setOnClickListener(v -> {
            start12x12Game(bottomSheetDialog, v);
        });
        // The WSC entry is hidden while days since first open are at most 3; for example, day 3
        // hides it and day 4 shows it.
        int wscEntryDelay = 3;
        if (GameStore.getDaysSinceFirstOpen(this) <= wscEntryDelay) {
            bottomSheetDialog.findViewById(R.id.wscEntry).setVisibility(View.GONE);
        } else {
            bottomSheetDialog.findViewById(R.id.wscEntry).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 6x6 uses index 0, like easy, and logs no event.
     */
    private void start6x6Game(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        startGame(GameType.Default_6x6, 0, false);
    }

    private void startEasyGame(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        EventLogger.logEvent("NFinishNewStart_Easy");
        int index = 0;

        startGame(GameType.Default_9x9, index, false);
    }

    private void startMediumGame(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        EventLogger.logEvent("NFinishNewStart_Med");
        int index = 1;
        startGame(GameType.Default_9x9, index, false);

    }

    private void startHardGame(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        EventLogger.logEvent("NFinishNewStart_Hard");
        int index = 2;

        startGame(GameType.Default_9x9, index, false);
    }

    private void startChallengeGame(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        EventLogger.logEvent("NFinishNewStart_Challenge");
        int index = 3;

        startGame(GameType.Default_9x9, index, false);
    }

    private void start12x12Game(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        EventLogger.logEvent("NFinishNewStart_12x12");

        // 12x12 passes index 3, the same index as challenge and the daily challenge.
        startGame(GameType.Default_12x12, 3, false);
    }

    /**
     * The daily challenge uses the 9x9 type at index 3 and sets isDcGame, which adds the
     * daily-challenge extras in startGame.
     */
    private void startDcGame(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        EventLogger.logEvent("DCFrom_WinMenu");
        int index = 3;
        startGame(GameType.Default_9x9, index, true);
    }

    /**
     * Opens the WSC entry screen and closes this one without going through startGame.
     */
    private void openWscSelect(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        EventLogger.logEvent("WSC_Select");
        Intent intent = new Intent(this, WSCEntryActivity.class);
        safedk_Context_startActivity(this, intent);
        finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Resolves the difficulty, checks the save slot, remembers the choice and builds the game
     * intent; it then either shows an interstitial and defers the launch to startPendingGame, or
     * launches and finishes at once.
     */
    private void startGame(GameType type, int difficultyIndex, boolean isDcGame) {
        // Negative indexes are clamped to 0; an index past the end of the valid-difficulty list
        // makes List.get throw.
        if (difficultyIndex < 0) {
            difficultyIndex = 0;
        }
        List<GameDifficulty> gameDifficultyList = GameDifficulty.getValidDifficultyList();
        GameDifficulty gameDifficulty = gameDifficultyList.get(difficultyIndex);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        GameSaveManager saveManager = GameSaveManager.getInstance(getApplicationContext(), sharedPreferences);
        // When the save manager refuses, it is released and a toast is shown; nothing is launched
        // and this screen stays open.
        if (saveManager.canStart(type, gameDifficulty)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The chosen type and difficulty are stored before any ad or launch, so they are kept
            // even if the game starts later from a callback.
            editor.putString("lastChosenGameType", type.name());
            editor.putString("lastChosenDifficulty", gameDifficulty.name());
            editor.apply();

            Intent intent = new Intent(this, GameActivity.class);
            intent.putExtra("gameType", type.name());
            intent.putExtra("gameDifficulty", gameDifficulty.name());
            //add dc
            if (isDcGame) {
                // These extras let the next end screen know it follows a daily challenge started
                // from here, which changes its continue and back behavior.
                intent.putExtra("selectDay", CalendarDay.today());
                intent.putExtra("isDCPlay", true);
                intent.putExtra("isFromWinDC", true);
            }

            // If today's daily challenge is already done, the main screen opens instead of the
            // game and the intent built above is dropped.
            if (isDcGame && "done".equals(GameStore.getDailyGameValue(this, CalendarDay.today(), "dcGameStatus", ""))) {
                goToMainForWinDc();
                return;
            }

            EventLogger.logStartFromIntent(this, intent);

            // An interstitial is offered only when the preference allows it and no unused
            // free-hint reward ad is ready, so a ready hint reward takes precedence.
            boolean showInterAd = GameStore.getBooleanPref(YouWinActivity.this, "showInterAd", false) && !isHintRewardAvailable();
            boolean isAdsEnable = AdSettings.isAdsEnabled();
            if (showInterAd && isAdsEnable) {
                EventLogger.logEvent("Open_Game_Ad");
                // The bidding ad is tried first, then the directly loaded ad if GameStore permits
                // one now; in both cases this activity stays open and the ad callbacks launch
                // pendingIntent.
                if (interstitialBidAd != null && interstitialBidAd.isReady()){
                    interstitialBidAd.show(this);
                    pendingIntent = intent;
                } else if (interstitialAd != null && GameStore.shouldShowInterAd(this)) {
                    interstitialAd.show(YouWinActivity.this);
                    pendingIntent = intent;
                } else {
                    // With no ad ready, the code follows the same launch path as when ads are off.
                    EventLogger.logEvent("Open_Game_Ad_NotReady");
                    // isHintRewardReady is added only when today's free hint is unused and the
                    // reward ad reports ready.
                    if (!GameStore.isFreeHintUsedToday(this)) {
                        EventLogger.logEvent("Free_Hint_Ad");
                        if (hintRewardBidAd != null && hintRewardBidAd.isReady()){
                            intent.putExtra("isHintRewardReady", true);
                        } else {
                            EventLogger.logEvent("Free_Hint_Ad_NotReady");
                        }
                    }
                    safedk_Context_startActivity(this, intent);
                    finish();
                }
            } else {
                if (!GameStore.isFreeHintUsedToday(this)) {
                    EventLogger.logEvent("Free_Hint_Ad");
                    if (hintRewardBidAd != null && hintRewardBidAd.isReady()){
                        intent.putExtra("isHintRewardReady", true);
                    } else {
                        EventLogger.logEvent("Free_Hint_Ad_NotReady");
                    }
                }

                safedk_Context_startActivity(this, intent);
                finish();
            }
        } else {
            saveManager.release();
            Toast.makeText(this, R.string.game_save_count_excess_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismissal hides the footer, drops the ad and starts the pending game; a failed show does the
     * same without touching the footer; a shown ad stores its show time and displays the footer.
     */
    private void setInterstitialCallbacks() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    binding.footerLayout.setVisibility(View.GONE);
                    interstitialAd = null;
                    startPendingGame();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show; the game starts without it.
                    interstitialAd = null;
                    startPendingGame();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    GameStore.setLong(YouWinActivity.this,"lastInterAdsShowTime", System.currentTimeMillis());
                    binding.footerLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Loads an interstitial directly; on success it is kept and given the callbacks above, and on
     * failure the field is cleared so startGame skips it.
     */
    private void loadInterstitialAd() {
        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        // Attach the full screen callbacks to the loaded ad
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
     * With ads on, the open-game interstitial is preloaded through bidding or loaded directly; the
     * free-hint reward preload does not check the ads switch, only bidding and whether today's
     * free hint is still unused.
     */
    private void loadBiddingAds(){
        if (AdSettings.isAdsEnabled()) {
            if (AdSettings.isBiddingEnabled()) {
                // bidding
                PreloadTimer.getInstance().preload("openGameBidding", this.getApplicationContext(), this, 0);
            } else {
                loadInterstitialAd();
            }
        }

        if (!GameStore.isFreeHintUsedToday(this)) {
            if (AdSettings.isBiddingEnabled()) {
                PreloadTimer.getInstance().preload("freeHintRewardBidding", this.getApplicationContext(), this, 0);
            }
        }
    }

    @Override
    public void onPlacementResult(String placement, boolean success, int priority) {
        if (success) {
            if ("openGameBidding".equals(placement)) {
                if (priority > 0) {
                    interstitialPriceFloor = priority;
                }
                requestOpenGameBidding();
            }

            if ("freeHintRewardBidding".equals(placement)) {
                if (priority > 0) {
                    rewardPriceFloor = priority;
                }
                requestFreeHintRewardBidding();
            }

        }
    }

    /**
     * Attaches the open-game placement into openGameLayout; the callbacks track the loaded ad,
     * keep preloads going and start the pending game when the ad ends or cannot show.
     */
    private void requestOpenGameBidding(){
        AdManager.attachAdView(this.getApplicationContext(), "openGameBidding",
                findViewById(R.id.openGameLayout), new AdEventCallback() {
                    @Override
                    public void onAdLoaded(BaseAd adBase) {
                        super.onAdLoaded(adBase);
                        PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
                        // Only interstitial-type ads are stored; for other types the price from an
                        // earlier load is compared instead.
                        if (adBase instanceof InterstitialAdBase) {
                            interstitialBidAd = (InterstitialAdBase) adBase;
                            interstitialPrice = interstitialBidAd.priority;
                        }
                        // With floor 50 and a loaded price of 30, while retryCount is below the
                        // maximum the count goes up by one and a new preload is asked for, passing
                        // 30; the ad loaded at 30 stays usable meanwhile.
                        if (interstitialPrice < interstitialPriceFloor && interstitialRetryCount < AdSettings.getMaxRetryCount()) {
                            interstitialRetryCount += 1;
                            PreloadTimer.getInstance().preload("openGameBidding",
                                    YouWinActivity.this.getApplicationContext(), YouWinActivity.this, interstitialPrice);
                        }
                        EventLogger.logEvent(loadedEventName);
                    }

                    @Override
                    public void onAdShown(BaseAd adBase) {
                        // A shown ad brings up the footer and logs an impression; ads from one
                        // specific platform also log a display event with platform and unit id.
                        super.onAdShown(adBase);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
                        EventLogger.logEvent("opengame_inter_ad_impr");
                        if ("unity".equals(adBase.adPlatform)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("adPlatform", adBase.adPlatform);
                            bundle.putString("adUnitId", adBase.adUnitId);
                            EventLogger.logEventWithParams("unityAdDisplay", bundle);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(BaseAd adBase) {
                        // After a load failure the preload is rescheduled with floor 0, so the
                        // placement keeps trying.
                        super.onAdLoadFailed(adBase);
                        PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
                        PreloadTimer.getInstance().preload("openGameBidding",
                                YouWinActivity.this.getApplicationContext(), YouWinActivity.this, 0);
                        EventLogger.logEvent(loadFailedEventName);
                    }

                    @Override
                    public void onAdClosed(BaseAd adBase) {
                        // The next preload passes null instead of this activity as callback, since
                        // startPendingGame then finishes this screen.
                        super.onAdClosed(adBase);
                        binding.footerLayout.setVisibility(View.GONE);
                        PreloadTimer.getInstance().clearPreloadTime("openGameBidding");
                        PreloadTimer.getInstance().preload("openGameBidding",
                                YouWinActivity.this.getApplicationContext(), null, 0);

                        startPendingGame();
                    }

                    @Override
                    public void onAdEvent(String adPlatform, String adUnitId) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adPlatform", adPlatform);
                        bundle.putString("adUnitId", adUnitId);
                        EventLogger.logEventWithParams("adShowFailed", bundle);
                        // The ad will not close, so the pending game starts now.
                        startPendingGame();
                    }
                }, true, false);
    }

    /**
     * Same attach and floor-retry pattern for the free-hint reward, with its own fields; startGame
     * only checks isReady on it to set the hint extra, so there are no shown or closed handlers.
     */
    private void requestFreeHintRewardBidding() {
        AdManager.attachAdView(this.getApplicationContext(), "freeHintRewardBidding",
                findViewById(R.id.openGameLayout), new AdEventCallback() {
                    @Override
                    public void onAdLoaded(BaseAd adBase) {
                        super.onAdLoaded(adBase);
                        if (adBase instanceof InterstitialAdBase) {
                            hintRewardBidAd = (InterstitialAdBase) adBase;
                            rewardPrice = hintRewardBidAd.priority;
                        }
                        if (rewardPrice < rewardPriceFloor && rewardRetryCount < AdSettings.getMaxRetryCount()) {
                            rewardRetryCount += 1;
                            PreloadTimer.getInstance().preload("freeHintRewardBidding",
                                    YouWinActivity.this.getApplicationContext(), YouWinActivity.this, rewardPrice);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(BaseAd adBase) {
                        super.onAdLoadFailed(adBase);
                        PreloadTimer.getInstance().clearPreloadTime("freeHintRewardBidding");
                        PreloadTimer.getInstance().preload("freeHintRewardBidding",
                                YouWinActivity.this.getApplicationContext(), YouWinActivity.this, 0);
                    }
                }, true, false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after an ad or dialog closes, reapplies the immersive flags
        // when the setting is on.
        if (hasFocus && decorView != null && AdSettings.isImmersiveEnabled()) {
            decorView.setSystemUiVisibility(getImmersiveFlags());
        }
    }

    /**
     * Hides both system bars, lays content out behind them, and with the sticky flag lets a swipe
     * bring them back only for a moment.
     */
    private int getImmersiveFlags() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    /**
     * A visibility of 0 means no hiding flags remain, so the bars are shown; reapplying the flags
     * hides them again.
     */
    private void applyImmersiveMode(int visibility) {
        if (!AdSettings.isImmersiveEnabled()) {
            return;
        }

        // Detect when the navigation bar is shown (i.e. visibility has zero flags).
        if (visibility == 0) {
            if (decorView != null) {
                // Re-apply the immersive mode flags.
                decorView.setSystemUiVisibility(getImmersiveFlags());
            }
        }
    }

    /**
     * True only when the reward ad is loaded and ready and today's free hint has not been used.
     */
    private boolean isHintRewardAvailable(){
        return hintRewardBidAd != null && hintRewardBidAd.isReady() && !GameStore.isFreeHintUsedToday(this);
    }

    private boolean shouldShowAd(){
        return false;
    }

    /**
     * Asks only if the user has not rated and the prompt count is under the maximum; completed
     * games must reach the interval and be a multiple of it, so with interval 5, 5 and 10 qualify,
     * 0 and 7 do not.
     */
    private boolean shouldShowRating(){
        if (GameStore.getBooleanPref(this, "hasRateUs", false)) {
            return false;
        }
        int showCount =  GameStore.getIntPref(this, "ratingShowTimes", 0);
        if (showCount >= AdSettings.getMaxRatingShowTimes()) {
            return false;
        }
        int interval = AdSettings.getRatingInterval();
        int completeGames = GameStore.getIntPref(this, "completeGames", 0);
        if (completeGames < interval || (completeGames % interval) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Grows a circle from the header's centre to 1.1 times its larger side, for example 400 by 200
     * gives radius 440, over 500 ms; when it ends the win animation plays, whose end may bring the
     * rating prompt.
     */
    protected void revealToolbar() {
        int cx = (binding.headerLayout.getLeft() + binding.headerLayout.getRight()) / 2;
        int cy = (binding.headerLayout.getTop() + binding.headerLayout.getBottom()) / 2;
        float toRadius = (float)(Math.max(binding.headerLayout.getWidth(), binding.headerLayout.getHeight()) * 1.1);
        Animator anim = ViewAnimationUtils.createCircularReveal(binding.headerLayout, cx, cy, 0, toRadius);
        anim.setDuration(500L);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.animationView.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Made visible just before start so the reveal draws from a radius of zero instead of the
        // header appearing at full size first.
        binding.headerLayout.setVisibility(View.VISIBLE);
        anim.start();
    }

    private void showRatingPromptIfEligible() {
        // AdSettings picks between the star-rating feedback dialog and the plain rate-us dialog.
        if (shouldShowRating()) {
            if (AdSettings.isRatingFeedbackEnabled()) {
                showRatingFeedbackDialog();
            } else {
                showRatingDialog();
            }
        } else if (!isDcPlay && !isWscPlay) {
            shouldShowAd();
        }
    }

    /**
     * Shows the interstitial stored in InterstitialAdHolder by an earlier screen; clearing the
     * holder on dismiss or failure keeps it from being shown twice, and both callbacks run the
     * header reveal that onCreate skipped.
     */
    private void showPreloadedInterstitial() {
        if (InterstitialAdHolder.interstitialAd != null) {
            final com.google.android.gms.ads.interstitial.InterstitialAd preAd = InterstitialAdHolder.interstitialAd;
            preAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    InterstitialAdHolder.interstitialAd = null;
                    revealToolbar();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show; the header is revealed without it.
                    InterstitialAdHolder.interstitialAd = null;
                    revealToolbar();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    GameStore.setLong(YouWinActivity.this,"lastInterAdsShowTime", System.currentTimeMillis());
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
            // Show the ad immediately over the full screen
            preAd.show(this);
        }
    }

    /**
     * Counts each showing; the dialog can't be cancelled, so the user must pick rate or no thanks.
     * Rate marks the app rated and opens the store listing.
     */
    private void showRatingDialog() {
        int count = GameStore.getIntPref(this, "ratingShowTimes", 0);

        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_rate_us)
                .setMessage(R.string.dialog_msg_rate_us)
                .setPositiveButton(R.string.rate, (d, w) -> onRateUsPositive(d, w))
                .setNegativeButton(R.string.no_thanks, (d, w) -> dismissDialog(d, w))
                .setCancelable(false)
                .create().show();
        GameStore.setInt(this, "ratingShowTimes", count + 1);
    }

    private void onRateUsPositive(DialogInterface dialog, int which) {
        dialog.dismiss();
        GameStore.setBoolean(this, "hasRateUs", true);
        openPlayStore();
    }

    @Override
    public void onBackPressed() {
        // Back from a daily challenge started on this screen goes to the main screen with a
        // cleared task instead of returning to the finished game's stack.
        if (isDcPlay && isFromWinDc) {
            goToMainForDc();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts the main screen as a fresh task flagged to show today's daily-challenge win, then
     * closes.
     */
    private void goToMainForDc(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("showTodayDCWin", true);
        safedk_Context_startActivity(this, intent);
        finish();
    }

    /**
     * Used when today's daily challenge is already done; the main screen gets isFromWinDC instead
     * of starting a game.
     */
    private void goToMainForWinDc(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFromWinDC", true);
        safedk_Context_startActivity(this, intent);
        finish();
    }

    private static void dismissRatingDialog(CongratsDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissRatingDialogCancel(CongratsDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Counts this showing, then wires the dialog: ok closes it, the star bar decides between
     * feedback and the store, and submit mails the typed text.
     */
    private void showRatingFeedbackDialog() {
        int count = GameStore.getIntPref(this, "ratingShowTimes", 0);

        // custom dialog
        final CongratsDialog dialog = new CongratsDialog(this,
                R.style.Sudoku_CongratsDialog, R.layout.activity_you_win_rating);
        dialog.setCancelable(false);
        dialog.show();
        GameStore.setInt(this, "ratingShowTimes", count + 1);
        Button ok = dialog.findViewById(R.id.btn_positive);
        ok.setOnClickListener(v -> dismissRatingDialog(dialog, v));

        LinearLayout actions = dialog.findViewById(R.id.rate_layout_actions);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(v -> dismissRatingDialogCancel(dialog, v));

        Button submit = dialog.findViewById(R.id.btn_send_email);
        EditText editText = dialog.findViewById(R.id.edit_input);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingbar);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRatingChanged(ok, actions, editText, dialog, bar, rating, fromUser));
        submit.setOnClickListener(v -> submitFeedback(editText, dialog, v));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean canSubmit;
                // Submit is enabled only while the feedback box holds text.
                if (TextUtils.isEmpty(editable.toString())) {
                    canSubmit = false;
                } else {
                    canSubmit = true;
                }
                submit.setEnabled(canSubmit);
            }
        });
    }

    private void onRatingChanged(Button ok, LinearLayout actions, EditText feedbackText, CongratsDialog dialog, RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser && rating != (float)Math.ceil(rating)) {
            // User input is rounded up to whole stars, for example 3.5 becomes 4. The programmatic
            // set then reaches the branch below with fromUser false; a whole star goes there at once.
            ratingBar.setRating((float)Math.ceil(rating));
        } else {
            // Any whole-star rating, even one star, marks the app rated, so shouldShowRating stops
            // asking.
            this.rating = rating;
            GameStore.setBoolean(this, "hasRateUs", true);

            // Ratings under 5 swap the ok button for the feedback field and actions; a 5 opens the
            // store listing and closes the dialog.
            if (rating < 5) {
                ok.setVisibility(View.GONE);
                actions.setVisibility(View.VISIBLE);
                feedbackText.setVisibility(View.VISIBLE);
                feedbackText.requestFocus();
            } else {
                openPlayStore();
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends the typed text with the stored rating and closes the dialog whether or not a mail app
     * opened.
     */
    private void submitFeedback(EditText editText, CongratsDialog dialog, View v) {
        String text = editText.getText().toString();
        sendFeedbackEmail(text);
        dialog.dismiss();
    }

    /**
     * Tries the store app's market URI first and falls back to the web listing when no app handles
     * it; the flags open it as a separate document that is not kept in history.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            safedk_Context_startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            safedk_Context_startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to mail apps; with none installed a toast
     * explains it, and other errors are only printed.
     */
    private void sendFeedbackEmail(String feedbackText) {
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String subject = "Rating: " + rating + ", Version: 1.5.1";
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@sudoku.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackText);

        try {
            safedk_Context_startActivity(this, emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.error_no_email_client), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs a fixed message, then starts the activity; a null intent returns without starting
     * anything.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Launches the game chosen before the ad and closes this screen; without a pending intent it
     * starts a new game with the finished game's type and difficulty.
     */
    private void startPendingGame() {
        Intent intent = pendingIntent != null ? pendingIntent : new Intent(this, GameActivity.class);
        if (pendingIntent == null) {
            intent.putExtra("gameType", gameType.name());
            intent.putExtra("gameDifficulty", gameDifficulty.name());
        }
        safedk_Context_startActivity(this, intent);
        finish();
    }
}
