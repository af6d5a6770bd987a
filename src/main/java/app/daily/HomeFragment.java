/*
 * Drives the home screen: it inflates the profile card, shows today's date, a continue row for an
 * in-progress game and a daily-challenge state read from per-day storage, and turns taps into game
 * launches, activity starts, bottom sheets and analytics events. onAttach keeps the host context
 * and, when the host implements GameLaunchListener, game intents are routed through it; otherwise
 * startFragmentActivity starts them directly. onCreateView sets preferences and binding, which
 * onResume, updateContinueCard and startGame rely on, so those only work once the view exists.
 * onResume refreshes the continue card and the daily label and picks the event name that onClick
 * later uses to log a daily tap. Every sheet option and daily button that starts a game goes
 * through startGame, which asks GameSaveManager whether a start is allowed before building the
 * GameActivity intent.
 */
package app.daily;

import common.SaveDataHelper;

import listener.GameLaunchListener;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import app.ui.binding.ProfileCardBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;
import com.telnelin.sudoku.ui.AboutActivity;
import com.telnelin.sudoku.ui.GameActivity;
import com.telnelin.sudoku.ui.HowToPlayActivity;
import com.telnelin.sudoku.ui.MainActivity;
import com.telnelin.sudoku.ui.SettingsActivity;
import com.telnelin.sudoku.ui.TrophyRoomActivity;
import com.telnelin.sudoku.ui.WSCEntryActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import gamedata.GameRepository;
import data.GameSaveManager;

import state.ActiveGame;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Set only when the host implements GameLaunchListener; while null, game intents are started
     * by this fragment and "OpenGame_Listener_Null" is logged.
     */
    private GameLaunchListener gameOpenListener;
    private SaveDataHelper dataHelper;
    /**
     * gameType and difficulty mirror the continuing game found by updateContinueCard and are null
     * when there is none; they are used only to name the level in the continue-click event.
     */
    private GameType gameType;
    private GameDifficulty difficulty;
    private SharedPreferences preferences;
    private ProfileCardBinding binding;
    /**
     * Starts as the play event; onResume overwrites it from today's daily status, and onClick
     * compares it with the continue name to decide whether to attach a level.
     */
    private String dcEventName = "HomeBtnDCPlay_Click";

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept until onDetach clears it, which is why later callbacks check context for null
        // before use.
        this.context = context;
        if (context instanceof GameLaunchListener) gameOpenListener = (GameLaunchListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        //Mark saves as changed
        SharedPreferences.Editor editor = preferences.edit();
        // Written as true every time the view is created, before any saved game is read; apply
        // writes asynchronously.
        editor.putBoolean("savesChanged", true);
        editor.apply();

        dataHelper = new SaveDataHelper(context);

        binding = DataBindingUtil.inflate(inflater, R.layout.profile_card, container, false);

        //Set day
        SimpleDateFormat format = new SimpleDateFormat("MMMM dd");
        String formattedDate = format.format(new Date());
        binding.dcDateText.setText(formattedDate);

        //Click Listener
        binding.rowLayout.setOnClickListener(this);
        binding.dailyChallengeButton.setOnClickListener(this);
        binding.settingsButton.setOnClickListener(this);
        binding.leftIcon.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.arrowImage.setOnClickListener(this);
        binding.dcPlayButton.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.iconWsc.setOnClickListener(this);

        // Up to and including the third launch the WSC icon is hidden and both dividers shown;
        // from the fourth launch on the icon shows and the dividers hide. showNewGameSheet uses
        // the same threshold for its WSC option.
        if (GameStore.getLaunchCount(context) <= 3) {
            binding.iconWsc.setVisibility(View.GONE);
            binding.topDivider.setVisibility(View.VISIBLE);
            binding.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            binding.iconWsc.setVisibility(View.VISIBLE);
            binding.topDivider.setVisibility(View.GONE);
            binding.bottomDivider.setVisibility(View.GONE);
        }



        if (binding.cardLayout != null) {
            Drawable backgrounddrawable = binding.cardLayout.getBackground();
            if (backgrounddrawable != null) {
                // Alpha 60 out of 255 leaves the card background at roughly a quarter opacity.
                backgrounddrawable.setAlpha(60);
            }
        }

        dataHelper.initialize();
        // This only reveals the first-game hint; hiding it is left to onResume, which removes it
        // once the flag reads false.
        boolean isFirstGame = GameStore.getBoolean(context, "firstGame", false);
        if (isFirstGame) {
            binding.separator.setVisibility(View.VISIBLE);
            binding.firstGameHint.setVisibility(View.VISIBLE);
        }

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        context = null;
    }

    @Override
    public void onResume() {
            super.onResume();
        // Pending saves are handled before updateContinueCard looks up the continuing game, so the
        // lookup comes after that processing.
        GameSaveManager gameSaveManager = GameSaveManager.getInstance(context.getApplicationContext(),
                preferences);
        gameSaveManager.handlePendingSaves();

        updateContinueCard();
        boolean isFirstGame = GameStore.getBoolean(context, "firstGame", false);
        if (!isFirstGame) {
            binding.separator.setVisibility(View.GONE);
            binding.firstGameHint.setVisibility(View.GONE);
        }

        //Handle dc play events
        String dcStatus = GameStore.getDayValue(context, CalendarDay.today(), "dcGameStatus", "");
        if ("done".equals(dcStatus)) {
            binding.dcImage.setImageResource(R.drawable.profile_done);
            binding.actionButton.setText(R.string.home_button_start_completed);
            dcEventName = "HomeBtnWelDone_Click";
        } else if ("playing".equals(dcStatus)) {
            binding.dcImage.setImageResource(R.drawable.profile_continue);
            binding.actionButton.setText(R.string.home_button_start_playing);
            dcEventName = "HomeBtnDCContinue_Click";
        } else {
            binding.dcImage.setImageResource(R.drawable.home_calendar);
            binding.actionButton.setText(R.string.home_button_start);
            dcEventName = "HomeBtnDCPlay_Click";

        }

        // HomeShow is logged only when a different tab was recorded last, so the first show (empty
        // value) and a resume on the home tab are not logged; the tab is then recorded as
        // home_tab.
        if (context != null) {
            String currentTab = GameStore.getString(context, "currentView", "");
            if (!TextUtils.isEmpty(currentTab) && !currentTab.equals("home_tab")) {
                EventLogger.logEventWithParam("HomeShow", "src", currentTab);
            }

            GameStore.putString(context, "currentView", "home_tab");
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateContinueCard() {
        ActiveGame continuingGame =  GameRepository.getContinueGame(context);
        if (continuingGame != null) {
            binding.rowLayout.setVisibility(View.VISIBLE);
            String timeFormat = GameStore.formatDuration(continuingGame.getTimePlayed());
            binding.continueText.setText(timeFormat + " - " +
                    getString(continuingGame.getDifficulty().getStringResID()));
            binding.dailyChallengeButton.setBackgroundResource(R.drawable.campaign_button_shape);
            binding.todayText.setTextColor(getResources().getColor(R.color.campaign_text_selected));
            binding.todayIcon.setColorFilter(ContextCompat.getColor(context, R.color.campaign_icon_selected));
            difficulty = continuingGame.getDifficulty();
            gameType = continuingGame.getGameType();
        } else {
            binding.rowLayout.setVisibility(View.GONE);
            gameType = null;
            difficulty = null;
            binding.dailyChallengeButton.setBackgroundResource(R.drawable.campaign_shape);
            binding.todayText.setTextColor(getResources().getColor(R.color.campaign_text_default));
            binding.todayIcon.setColorFilter(ContextCompat.getColor(context, R.color.campaign_icon_default));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not matched by any case fall through and do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.rowLayout:
                // The event is logged before the context check, so it is recorded even when no
                // launch follows; the intent carries only isContinue, without naming a game.
                EventLogger.logEventWithParam("HomeBtnContinue_Click", "level", EventLogger.levelName(difficulty, gameType));
                if (context != null) {
                    Intent intent = new Intent(context, GameActivity.class);
                    intent.putExtra("isContinue", true);
                    if (gameOpenListener != null) gameOpenListener.handleLaunchIntent(intent);
                    else {
                        EventLogger.logEvent("OpenGame_Listener_Null");
                        startFragmentActivity(this, intent);
                    }
                }
                break;
            case R.id.leftIcon:
                // The brand icon only logs an event.
                EventLogger.logEvent("HomeSudokuBrand_Click");
                break;
            case R.id.titleText:
                EventLogger.logEvent("HomeBtnTrophyRoom_Click");
                startFragmentActivity(this, new Intent(context, TrophyRoomActivity.class));
                break;
            case R.id.arrowImage:
                // Any stored value other than "night", including the "day" default, switches to
                // night; the choice is saved so the toggle flips back next time.
                // setDefaultNightMode applies to the whole app, not just this screen.
                String mode = GameStore.getString(context, "uiMode", "day");
                if ("night".equals(mode)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    GameStore.putString(context, "uiMode", "day");
                    EventLogger.logEventWithParam("HomeBtnNightMode_Click", "dest", "day");
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    GameStore.putString(context, "uiMode", "night");
                    EventLogger.logEventWithParam("HomeBtnNightMode_Click", "dest", "night");
                }
                break;
            case R.id.btnNewGame:
                // On the first game the new-game sheet is skipped and an Easy 9x9 game (index 0)
                // starts at once.
                boolean isFirstGame = GameStore.getBoolean(context, "firstGame", false);
                if (isFirstGame) {
                  startGameQuick(GameType.Default_9x9, 0);
                    EventLogger.logEvent("HomeGameStart_Easy_Default");
                    break;
                }
                EventLogger.logEvent("HomeNewGame_Click");
                showNewGameSheet();
                break;
            case R.id.btnSetting:
                EventLogger.logEvent("HomeBtnSettings_Click");
                showMenuSheet();
                break;
            case R.id.btnDCPlay:
                // Only the continue state looks up today's daily game to attach its level; without
                // a context or a found game the bare event is logged instead.
                if ("HomeBtnDCContinue_Click".equals(dcEventName)) {
                    if (context != null) {
                        ActiveGame activeGame = GameRepository.getDailyGame(context, CalendarDay.today().toString());
                        if (activeGame != null) {
                            EventLogger.logEventWithParam(dcEventName, "level", EventLogger.levelName(activeGame.getDifficulty(), activeGame.getGameType()));
                        } else {
                            EventLogger.logEvent(dcEventName);
                        }
                    } else {
                        EventLogger.logEvent(dcEventName);
                    }
                } else {
                    EventLogger.logEvent(dcEventName);
                }

                // With isDcPlay true, startGame replaces the difficulty index 3 with the daily
                // difficulty.
                startGame(GameType.Default_9x9,
                        3,
                        true);
                break;
            case R.id.btnDailyChallenge:
                // Logs its own event, then starts the daily challenge the same way as the case
                // above.
                EventLogger.logEvent("HomeDCPlay_Click");
                startGame(GameType.Default_9x9,
                        3,
                        true);
                break;
            case R.id.icon_wsc:
                startFragmentActivity(this, new Intent(context, WSCEntryActivity.class));
                break;
        }


    }

    private void showMenuSheet() {
        // Inflated with a null parent, hence the lint suppression; the dialog is shown first and
        // its items are wired afterwards through dialog.findViewById.
        @SuppressLint("InflateParams") View dialogMainView = getLayoutInflater().inflate(
                R.layout.sheet_sudoku_main, null);

        final BottomSheetDialog dialog = new BottomSheetDialog
                (context);
        dialog.setContentView(dialogMainView);
        dialog.show();

        dialog.findViewById(R.id.settings_textview).setOnClickListener(
                v -> onSettingsMenuClick(dialog, v));

        dialog.findViewById(R.id.helpBtn).setOnClickListener(
                v -> onHelpMenuClick(dialog, v));

        dialog.findViewById(R.id.aboutBtn).setOnClickListener(
                v -> onAboutMenuClick(dialog, v));
    }

    private void showNewGameSheet() {
        View dialogMainView = getLayoutInflater().inflate(
                R.layout.sheet_newgame, null);
        final BottomSheetDialog dialog = new BottomSheetDialog
                (context);
        dialog.setContentView(dialogMainView);
        dialog.show();

        // The daily option is made INVISIBLE, keeping its space in the layout, once today's status
        // is "done"; the null check covers a layout without that view.
        String dcStatus = GameStore.getDayValue(context, CalendarDay.today(), "dcGameStatus",
                "");
        View dcPlay = dialog.findViewById(R.id.dailyChallengeTextview);
        if (dcPlay != null) {
            if ("done".equals(dcStatus)) {
                dcPlay.setVisibility(View.INVISIBLE);

            } else {
                dcPlay.setVisibility(View.VISIBLE);
            }
        }

        AppCompatImageView wscGameTag = dialog.findViewById(R.id.wscgametag_imageview);
        if(wscGameTag!=null){
            // A missing or empty stored value picks the not-played image; anything else picks the
            // played image.
            if(TextUtils.isEmpty(GameStore.getString(context, "wscpuzzles_classic", ""))){
                wscGameTag.setImageResource(R.drawable.not_played_all);
            }else{
                wscGameTag.setImageResource(R.drawable.have_played_all);
            }
        }

        // These lookups are not null-checked, so each of these ids must exist in the sheet layout
        // or the call throws.
        dialog.findViewById(R.id.dcPlayBtn).setOnClickListener(v -> onDcPlayClick(dialog, v));

        dialog.findViewById(R.id.wscgametag_textview).setOnClickListener(v -> onWscSelectClick(dialog, v));

        dialog.findViewById(R.id.btnSix).setOnClickListener(v -> onStart6x6Click(dialog, v));

        dialog.findViewById(R.id.btnEasy).setOnClickListener(v -> onStartEasyClick(dialog, v));

        dialog.findViewById(R.id.btnMedium).setOnClickListener(v -> onStartMediumClick(dialog, v));

        dialog.findViewById(R.id.btnHard).setOnClickListener(v -> onStartHardClick(dialog, v));

        dialog.findViewById(R.id.btnChallenge).setOnClickListener(v -> onStartChallengeClick(dialog, v));

        dialog.findViewById(R.id.btnTwelve).setOnClickListener(v -> onStart12x12Click(dialog, v));

        // Same launch-count threshold as the home icon: hidden up to the third launch.
        if (GameStore.getLaunchCount(context)<=3)
        {
            dialog.findViewById(R.id.wscgametag_textview).setVisibility(View.GONE);

        }
        else
        {
            dialog.findViewById(R.id.wscgametag_textview).setVisibility(View.VISIBLE);
        }
    }

    private void onDcPlayClick(BottomSheetDialog dialog, View v) {
        // Dismisses first so the sheet is gone before the game launch or the pending-save toast.
        dialog.dismiss();
        EventLogger.logEvent("DCFrom_HomeMenu");
        startGame(GameType.Default_9x9, 3, true);
    }

    private void onStartEasyClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        startGameQuick(GameType.Default_9x9, 0);
        EventLogger.logEvent("HomeGameStart_Easy");
    }

    private void onWscSelectClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        EventLogger.logEvent("WSC_Select");
        startFragmentActivity(this, new Intent(context, WSCEntryActivity.class));
    }

    /**
     * 6x6 starts at difficulty index 0 and, unlike the other sizes, logs no start event.
     */
    private void onStart6x6Click(BottomSheetDialog dialog, View v) {
        dialog.dismiss();


        startGameQuick(GameType.Default_6x6, 0);
    }

    private void onStartMediumClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        startGameQuick(GameType.Default_9x9, 1);
        EventLogger.logEvent("HomeGameStart_Med");

    }

    private void onStart12x12Click(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        // 12x12 uses index 3, the same index as the 9x9 Challenge option; only the game type
        // differs.
        startGameQuick(GameType.Default_12x12, 3);
        EventLogger.logEvent("HomeGameStart_12x12");
    }

    private void onStartHardClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        startGameQuick(GameType.Default_9x9, 2);
        EventLogger.logEvent("HomeGameStart_Hard");
    }

    private void onStartChallengeClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        startGameQuick(GameType.Default_9x9, 3);
        EventLogger.logEvent("HomeGameStart_Challenge");
    }

    //Button click actions
    private void onSettingsMenuClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        EventLogger.logEvent("SMenuSettings_Click");
        startFragmentActivity(this, new Intent(context, SettingsActivity.class));
        // Passing 0 and 0 right after the start drops the transition animation; this is done only
        // when the host is MainActivity.
        if (context instanceof MainActivity) ((MainActivity) context).overridePendingTransition
                (0,
                        0);
    }

    private void onHelpMenuClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        EventLogger.logEvent("SMenuHelp_Click");
        startFragmentActivity(this, new Intent(context, HowToPlayActivity.class));
        if (context instanceof MainActivity) ((MainActivity) context).overridePendingTransition
                (0,
                        0);
    }

    private void onAboutMenuClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        EventLogger.logEvent("SMenuAbout_Click");
        startFragmentActivity(this, new Intent(context, AboutActivity.class));
        if (context instanceof MainActivity) ((MainActivity) context).overridePendingTransition
                (0,
                        0);
    }

    /**
     * Starts a non-daily game. difficultyIndex is an index into the valid difficulty list.
     */
    private void startGameQuick(GameType type, int difficultyIndex) {
        startGame(type, difficultyIndex, false);
    }

    /**
     * difficultyIndex indexes GameDifficulty.getValidDifficultyList(): negative values clamp to 0, and an
     * index past the end throws IndexOutOfBoundsException. If the save manager refuses the start,
     * pending saves are handled and a toast is shown, so the user has to tap again.
     */
    private void startGame(GameType type, int difficultyIndex, boolean isDcPlay) {
        // The else pairs with the inner if, so the method returns only when both the stored
        // context and the activity are null; otherwise the activity becomes the context.
        if (context == null) if (getActivity() != null) context = getActivity();
        else return;

        GameDifficulty gameDifficulty;
        List<GameDifficulty> difficulties = GameDifficulty.getValidDifficultyList();
        // For example, index 2 picks the third entry of the list and -1 picks the first.
        gameDifficulty = difficulties.get(difficultyIndex < 0 ? 0 : difficultyIndex);

        // The daily challenge ignores difficultyIndex and always uses the recommended daily difficulty.
        if (isDcPlay) gameDifficulty = GameStore.recommendDifficulty(context);
        GameSaveManager saveManager = GameSaveManager.getInstance(context.getApplicationContext(),
                preferences);
        // When the start is refused, the else branch handles pending saves and shows a toast
        // instead of launching.
        if (saveManager.canStartGame(type, gameDifficulty)) {
            SharedPreferences.Editor editor = preferences.edit();
            // The names stored here are the ones actually launched, so for a daily game this is
            // the recommended difficulty, not index 3.
            editor.putString("lastChosenGameType", type.name());
            editor.putString("lastChosenDifficulty", gameDifficulty.name());
            editor.apply();

            Intent intent = new Intent(context,
                    GameActivity.class);
            intent.putExtra("gameType", type.name());
            intent.putExtra("gameDifficulty", gameDifficulty.name());
            if (isDcPlay) {
                // Daily launches carry today's CalendarDay and the isDCPlay flag; dcStatus is
                // added only when today is already "done", otherwise the extra is absent.
                intent.putExtra("selectDay", CalendarDay.today());
                intent.putExtra("isDCPlay", true);

                String dcStatus = GameStore.getDayValue(context, CalendarDay.today(), "dcGameStatus",
                        "");
                if ("done".equals(dcStatus)) {
                    intent.putExtra("dcStatus", "done");
                }
            }

            // Same routing as the continue row: through the host listener when present, otherwise
            // started here with the null-listener event logged.
            if (gameOpenListener != null) gameOpenListener.handleLaunchIntent(intent);
            else {
                EventLogger.logEvent("OpenGame_Listener_Null");
                startFragmentActivity(this, intent);
            }
        } else {
            saveManager.handlePendingSaves();
            Toast.makeText(context,
                    R.string.pending_save_file_message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Starts an activity from the fragment, ignoring a null intent
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        // The debug log line is written on every call, even when the intent is null and nothing
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
