/*
 * Drives the app from its launcher through TutorialActivity into MainActivity and checks what the
 * main screen does. That covers the bottom-navigation tabs, back handling, extras that pick a tab,
 * the new-game and settings sheets, the continue row, the daily-challenge card and the WSC and
 * trophy-room entries. The activities come from Start's launch, follow and start helpers.
 * mainScreen is the usual way in: it picks the played-before choice and clears firstGame so the
 * tabs are unlocked. Started activities are read back from the shadow of the activity that started
 * them, and idle drains the main looper after clicks so posted work and fragment changes settle.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.Start;
import com.telnelin.sudoku.game.GameDifficulty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.daily.DailyChallengeFragment;
import app.daily.HomeFragment;
import app.daily.StatsFragment;
import app.sudoku.util.GameStore;

/**
 * The app's start (MyApp, then the manifest's launcher activity) and the main screen's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whichever fragment sits in the nav host now, so a test can check the selected tab by
     * its fragment class.
     */
    private static Fragment tab(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.navhost_fragment);
    }

    /** First launch, the "played before" choice, and a first game already behind the user. */
    private Activity mainScreen() {
        Activity first = Start.launch();
        first.findViewById(R.id.tutorial_layout_played).performClick();
        idle();
        // The tutorial choice leaves firstGame true, as the reminder test shows, so it is cleared
        // here and the main screen opened next has its tabs unlocked.
        GameStore.setBoolean(app, "firstGame", false);
        return Start.follow(first);
    }

    /**
     * Opens a bottom sheet from a button, taps one item in it, checks that the sheet closed
     * itself, and returns the activity the item started, or null if none. The latest dialog is
     * taken to be the sheet, so no other dialog may open in between.
     */
    private Intent tapInSheet(Activity main, int openId, int itemId) {
        main.findViewById(openId).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(itemId).performClick();
        idle();
        assertFalse(sheet.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksAndTheChoiceOpensHome() {
        Activity first = Start.launch();
        assertTrue(first instanceof TutorialActivity);

        // The never-played choice is stored as neverPlay true and still leads on to the main
        // screen.
        first.findViewById(R.id.tutorial_layout_never).performClick();
        idle();
        Activity main = Start.follow(first);

        assertTrue(first.isFinishing());
        assertTrue(main instanceof MainActivity);
        assertTrue(GameStore.getBooleanPref(app, "neverPlay", false));
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_bar);
        assertEquals(R.id.homeFragment, nav.getSelectedItemId());
        assertTrue(tab(main) instanceof HomeFragment);
        String shown = Start.texts(main.getWindow().getDecorView());
        // The home tab shows today as the full month name and a two-digit day, formatted in the
        // default locale.
        assertTrue(shown, shown.contains(new SimpleDateFormat("MMMM dd").format(new Date())));
        // Until the first game is played the tabs are locked behind the overlay.
        assertEquals(View.VISIBLE, main.findViewById(R.id.first_game_overlay).getVisibility());
        assertFalse(nav.getMenu().findItem(R.id.statsFragment).isEnabled());
    }

    @Test
    public void secondStartGoesStraightToMain() {
        Activity first = Start.launch();
        first.findViewById(R.id.tutorial_layout_played).performClick();
        idle();
        // Passing the tutorial once is enough for the next launch to skip it.
        Start.follow(first);

        Activity again = Start.launch();
        assertTrue(again instanceof MainActivity);
        // Reading with a default of true shows that the played-before choice wrote false rather
        // than leaving the key unset.
        assertFalse(GameStore.getBooleanPref(app, "neverPlay", true));
    }

    @Test
    public void tabsSwitchAndBackGoesHome() {
        Activity main = mainScreen();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_bar);

        nav.setSelectedItemId(R.id.dailyChallengeFragment);
        idle();
        assertTrue(tab(main) instanceof DailyChallengeFragment);
        nav.setSelectedItemId(R.id.statsFragment);
        idle();
        assertTrue(tab(main) instanceof StatsFragment);

        // Back from a tab other than home goes to home instead of finishing the activity.
        main.onBackPressed();
        idle();
        assertTrue(tab(main) instanceof HomeFragment);
        assertEquals(R.id.homeFragment, nav.getSelectedItemId());
        assertFalse(main.isFinishing());
    }

    @Test
    public void trophyRoomExtrasOpenTheDailyTabOnThatMonth() {
        // Called only to store the flags; the activity under test is a second MainActivity started
        // with the trophy-room extras.
        mainScreen();
        int year = CalendarDay.today().getYear();
        // The year and month extras reach the daily fragment as its year and month arguments.
        Activity main = Start.start(new Intent(app, MainActivity.class)
                .putExtra("isFromTrophyRoom", true).putExtra("dcYear", year).putExtra("dcMonth", 1));

        Fragment daily = tab(main);
        assertTrue(daily instanceof DailyChallengeFragment);
        assertEquals(year, daily.getArguments().getInt("year"));
        assertEquals(1, daily.getArguments().getInt("month"));
    }

    @Test
    public void newGameSheetOpensTheGameWithTypeAndDifficulty() {
        Activity main = mainScreen();

        // Hard in the new-game sheet gives an intent with the default 9x9 type, Hard difficulty
        // and isDCPlay false.
        Intent game = tapInSheet(main, R.id.btnNewGame, R.id.btnHard);

        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Default_9x9", game.getStringExtra("gameType"));
        assertEquals("Hard", game.getStringExtra("gameDifficulty"));
        assertFalse(game.getBooleanExtra("isDCPlay", false));
    }

    @Test
    public void continueRowOpensTheSavedGame() {
        Activity main = mainScreen();
        // With no saved game yet, the continue row starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rowLayout).getVisibility());
        Intent newGame = tapInSheet(main, R.id.btnNewGame, R.id.btnEasy);
        // Leaving the game screen saves the game.
        Robolectric.buildActivity(GameActivity.class, newGame).setup().pause().stop();
        idle();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_bar);
        // Switching away and back rebuilds the home tab, so it reads the game that was just saved.
        nav.setSelectedItemId(R.id.statsFragment);
        nav.setSelectedItemId(R.id.homeFragment);
        idle();

        View row = main.findViewById(R.id.rowLayout);
        assertEquals(View.VISIBLE, row.getVisibility());
        String shown = ((TextView) main.findViewById(R.id.home_continue_text)).getText().toString();
        // The text is two digits, a colon and two digits, then " - " and the localized difficulty
        // name.
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d - " + app.getString(GameDifficulty.Easy.getStringResID())));
        row.performClick();
        idle();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The row starts GameActivity with isContinue set, instead of a new game.
        assertTrue(game.getBooleanExtra("isContinue", false));
    }

    @Test
    public void aDailyGameLeavesTheContinueRowToTheOrdinaryGame() {
        Activity main = mainScreen();
        Robolectric.buildActivity(GameActivity.class, tapInSheet(main, R.id.btnNewGame, R.id.btnHard)).setup().pause().stop();
        // A daily game saved after the ordinary one must not take over the row, which still ends
        // with the Hard name.
        main.findViewById(R.id.btnDCPlay).performClick();
        idle();
        Intent daily = shadowOf(main).getNextStartedActivity();
        assertTrue(daily.getBooleanExtra("isDCPlay", false));
        Robolectric.buildActivity(GameActivity.class, daily).setup().pause().stop();
        idle();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_bar);
        nav.setSelectedItemId(R.id.statsFragment);
        nav.setSelectedItemId(R.id.homeFragment);
        idle();

        String shown = ((TextView) main.findViewById(R.id.home_continue_text)).getText().toString();
        assertTrue(shown, shown.endsWith(" - " + app.getString(GameDifficulty.Hard.getStringResID())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void dailyTabShowsAWholePlayButton() {
        Activity main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.dailyChallengeFragment);
        idle();
        View play = main.findViewById(R.id.calendar_play_button);
        // The measured height is compared with 48 and shown in the failure message.
        assertTrue(String.valueOf(play.getHeight()), play.getHeight() >= 48);
    }

    @Test
    public void beforeTheFirstGameTheDailyReminderOpensTheDailyTab() {
        Activity first = Start.launch();
        first.findViewById(R.id.tutorial_layout_played).performClick();
        idle();
        // Without mainScreen's reset, the tutorial choice leaves firstGame true here.
        assertTrue(GameStore.getBooleanPref(app, "firstGame", false));
        // The isDCPlay extra opens the daily tab even while the other tabs are still locked.
        Activity main = Start.start(new Intent(app, MainActivity.class).putExtra("isDCPlay", true));

        assertTrue(tab(main) instanceof DailyChallengeFragment);
        assertFalse(((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar)).getMenu()
                .findItem(R.id.homeFragment).isEnabled());
    }

    @Test
    public void todaysDoneDailyShowsOnTheCardAndOpensTheDailyTab() {
        // Today's daily game is stored before the main screen is built, so the card reads it as
        // completed.
        GameStore.saveDailyGame(app, CalendarDay.today(), 1, "done");
        Activity main = mainScreen();
        assertEquals(app.getString(R.string.home_button_start_completed),
                ((TextView) main.findViewById(R.id.btnNewGame)).getText().toString());

        main.findViewById(R.id.btnDCPlay).performClick();
        idle();

        // With today's daily done, the play button switches tab in place and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.id.dailyChallengeFragment, ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar)).getSelectedItemId());
        assertTrue(tab(main) instanceof DailyChallengeFragment);
    }

    @Test
    public void wscEntryShowsFromTheFourthDayAndTrophyRoomOpens() {
        // While openGameDays is below 4, the WSC icon stays hidden.
        assertEquals(View.GONE, mainScreen().findViewById(R.id.icon_wsc).getVisibility());
        GameStore.setInt(app, "openGameDays", 4);
        // A fresh launch reads the new count and, with the tutorial behind it, lands straight on
        // MainActivity.
        Activity main = Start.launch();

        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_wsc).getVisibility());
        main.findViewById(R.id.icon_wsc).performClick();
        assertEquals(WSCEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The title text is the way into the trophy room.
        main.findViewById(R.id.titleText).performClick();
        assertEquals(TrophyRoomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensSettingsHowToPlayAndAbout() {
        Activity main = mainScreen();

        assertEquals(SettingsActivity.class.getName(),
                tapInSheet(main, R.id.btnSetting, R.id.settings_textview).getComponent().getClassName());
        assertEquals(HowToPlayActivity.class.getName(),
                tapInSheet(main, R.id.btnSetting, R.id.helpBtn).getComponent().getClassName());
        // All three items sit in the same settings sheet, and each tap closes it before the next
        // one opens.
        Intent about = tapInSheet(main, R.id.btnSetting, R.id.aboutBtn);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // Builds the About screen from the captured intent and checks that its texts include the
        // app name and the version string.
        String shown = Start.texts(Start.start(about).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Sudoku") && shown.contains("Version 1.5.1"));
    }
}
