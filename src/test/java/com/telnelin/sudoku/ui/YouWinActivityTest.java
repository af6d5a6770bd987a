/*
 * Drives GameActivity to a win and checks YouWinActivity under Robolectric. The static helpers are
 * shared with other tests: newGame builds the start intent, and win forces the game's elapsed time
 * and enters the solution into every non-fixed cell. started drains the activity's started-intent
 * queue up to the first intent for a given class. Each test then opens the win screen and checks
 * its texts, the new-game sheet, the way back to the daily tab, the rating prompt on the fifth
 * completed game, and the WSC variant.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.daily.DailyChallengeFragment;
import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.controller.GameController;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class YouWinActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent newGame(Context context, GameType type, GameDifficulty difficulty) {
        // Type and difficulty travel as enum names, which the tests compare against with name().
        return new Intent(context, GameActivity.class).putExtra("gameType", type.name())
                .putExtra("gameDifficulty", difficulty.name());
    }

    /** Plays the game the intent starts, as if it took {@code seconds}, fills in the solution and returns the intent it opens. */
    public static Intent win(Intent play, int seconds) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
        idle();
        // The controller is a private field of the activity, so reflection is used to reach its
        // timer and cells.
        GameController controller = ReflectionHelpers.getField(game, "gameController");
        // Stopping the timer first keeps the running clock from adding seconds to the forced
        // value.
        controller.stopTimerFlag();
        ReflectionHelpers.setField(controller, "elapsedSeconds", seconds);
        controller.notifyTimeChanged(seconds);
        int size = controller.getBoardSize();
        int[] solution = controller.getSolution();
        // Cells are walked row by row; on a 9x9 board i = 20 is row 2, column 2. Fixed givens are
        // skipped, and each other cell is selected and then given its value from the solution.
        for (int i = 0; i < size * size; i++) {
            if (!controller.getCell(i / size, i % size).isFixed()) {
                controller.onCellClicked(i / size, i % size);
                controller.onNumberPressed(solution[i], false);
            }
        }
        idle();
        return started(game, YouWinActivity.class);
    }

    /** The next activity of that class that the activity started, passing over others (the how-to-play screen). */
    private static Intent started(Activity activity, Class<?> type) {
        Intent next;
        do {
            // Each call takes the next started intent off the queue, so the intents passed over
            // are gone for later reads. When no match is left, null ends the loop and is returned.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static YouWinActivity open(Intent win) {
        assertEquals(YouWinActivity.class.getName(), win.getComponent().getClassName());
        YouWinActivity activity = Robolectric.buildActivity(YouWinActivity.class, win).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void winScreenShowsTheGamesTypeDifficultyTimeAndTotal() {
        // A first win of 60 seconds at the same type and difficulty, so the second win's total
        // reads 60 + 90 = 150 seconds, shown as 02:30.
        win(newGame(context, GameType.Default_9x9, GameDifficulty.Moderate), 60);
        YouWinActivity activity = open(win(newGame(context, GameType.Default_9x9, GameDifficulty.Moderate), 90));

        // The view with id sudoku_difficulty is expected to hold the type's name, and sudoku_type
        // the difficulty's.
        assertEquals(context.getString(GameType.Default_9x9.getStringResID()), text(activity, R.id.sudoku_difficulty));
        assertEquals(context.getString(GameDifficulty.Moderate.getStringResID()), text(activity, R.id.sudoku_type));
        assertEquals("01:30", text(activity, R.id.sudoku_used_time));
        assertEquals("02:30", text(activity, R.id.sudoku_total_time));
    }

    @Test
    public void newGameFromTheSheetStartsTheChosenGame() {
        // The new game must still start with showInterAd set to true.
        GameStore.setBoolean(context, "showInterAd", true);
        YouWinActivity activity = open(win(newGame(context, GameType.Default_9x9, GameDifficulty.Easy), 30));

        activity.findViewById(R.id.sudoku_action_new_game_or_back).performClick();
        // The latest dialog is the sheet the button opened; choosing Hard there starts a game of
        // the won game's type at Hard.
        ShadowDialog.getLatestDialog().findViewById(R.id.sudoku_type_hard).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GameType.Default_9x9.name(), next.getStringExtra("gameType"));
        assertEquals(GameDifficulty.Hard.name(), next.getStringExtra("gameDifficulty"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDailyWinFromTheWinScreenLeadsToTheDailyTab() {
        YouWinActivity first = open(win(newGame(context, GameType.Default_9x9, GameDifficulty.Easy), 30));
        first.findViewById(R.id.sudoku_action_new_game_or_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dailyChallenge).performClick();
        idle();
        // The sheet's daily choice started a GameActivity, which started finds past any other
        // intent; that daily game is then won in 200 seconds.
        YouWinActivity dailyWin = open(win(started(first, GameActivity.class), 200));
        // After a daily win, the action button shows the continue-game label.
        assertEquals(context.getString(R.string.sudoku_continue_game), text(dailyWin, R.id.sudoku_action_new_game_or_back));

        dailyWin.findViewById(R.id.sudoku_action_new_game_or_back).performClick();
        Intent main = shadowOf(dailyWin).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("showTodayDCWin", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        BottomNavigationView nav = home.findViewById(R.id.bottom_nav_bar);
        // Built from that intent, MainActivity selects the daily challenge tab and shows
        // DailyChallengeFragment.
        assertEquals(R.id.dailyChallengeFragment, nav.getSelectedItemId());
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.navhost_fragment);
        assertTrue(shown instanceof DailyChallengeFragment);
    }

    @Test
    public void everyFifthWinAsksForARatingAndALowOneOpensAFeedbackMail() throws InterruptedException {
        // With four games already complete, this win is the fifth; it brings the rating prompt and
        // counts one showing in ratingShowTimes.
        GameStore.setInt(context, "completeGames", 4);
        YouWinActivity activity = open(win(newGame(context, GameType.Default_9x9, GameDifficulty.Easy), 30));
        // The reveal, then the Lottie win animation (loaded off the main thread) must end first.
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) {
            // Each try waits 50 ms of real time for the background load and moves the main looper
            // 500 ms on. After 20 tries, about 1 s real and 10 s looper time, the loop stops even
            // if no dialog appeared.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, GameStore.getIntPref(context, "ratingShowTimes", 0));

        // A user's whole-star tap: the bar takes the rating, then tells its listener the user set it.
        RatingBar bar = dialog.findViewById(R.id.ratingbar);
        RatingBar.OnRatingBarChangeListener listener = bar.getOnRatingBarChangeListener();
        // The listener is removed while setRating runs, so it is not told of a change made without
        // the user flag.
        bar.setOnRatingBarChangeListener(null);
        bar.setRating(3);
        bar.setOnRatingBarChangeListener(listener);
        // It is then called once by hand with fromUser true, as a real tap would be.
        listener.onRatingChanged(bar, 3, true);
        // A three-star rating shows the feedback field, whose text becomes the mail body.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.edit_input).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_input)).setText("More puzzles");
        dialog.findViewById(R.id.btn_send_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("More puzzles", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The subject starts with the rating as a float, so 3 reads as 3.0.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Rating: 3.0"));
    }

    @Test
    public void aWscWinShowsTheWinnerWithoutStatsTotals() {
        String year = SudokuData.championships[0][0];
        String puzzleId = SudokuData.allPuzzleSets[Integer.parseInt(year) - 2006][0][0];
        GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent(context, GameActivity.class)
                .putExtra("isWSCPlay", true).putExtra("wscPuzzleId", puzzleId).putExtra("wscYear", year)).setup().get();
        idle();
        // The game is solved directly, with no cells entered and no time set, unlike in the win
        // helper.
        game.onGameSolved();
        idle();

        YouWinActivity activity = open(started(game, YouWinActivity.class));
        assertEquals(context.getString(R.string.wsc_winner), text(activity, R.id.sudoku_difficulty));
        // A WSC win shows the winner text where the type goes and hides the total time; its action
        // button finishes the screen.
        assertEquals(View.GONE, activity.findViewById(R.id.sudoku_total_time).getVisibility());
        activity.findViewById(R.id.sudoku_action_new_game_or_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
