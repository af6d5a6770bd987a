/*
 * Runs GameActivity end to end for a 9x9 Easy game under Robolectric. Every check goes through
 * real taps on the board grid, the number keyboard and the special buttons, then reads either the
 * views or the GameController behind the activity. Helpers map a row-major cell index to the
 * grid's child view, find keyboard buttons by value and special buttons by type tag, and drain the
 * main looper after each tap so posted updates are visible. Settings are flipped through
 * GameStore, before start or between taps, and teardown stops the game clock.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.telnelin.sudoku.R;
import com.telnelin.sudoku.controller.GameController;
import com.telnelin.sudoku.ui.view.SudokuButtonType;
import com.telnelin.sudoku.ui.view.SudokuFieldLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.sudoku.util.GameStore;
import button.SudokuButton;

/**
 * The game screen's jobs, each through GameActivity started as HomeFragment starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept for teardown and for recreate in the day-night test.
     */
    private ActivityController<GameActivity> ctrl;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GameActivity start() {
        Intent intent = new Intent(app, GameActivity.class)
                .putExtra("gameType", "Default_9x9").putExtra("gameDifficulty", "Easy");
        ctrl = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        return ctrl.get();
    }

    @After
    public void stopClock() {
        // Stops the clock so its ticks do not carry into the next test.
        if (ctrl != null && gc(ctrl.get()) != null) gc(ctrl.get()).cancelTimer();
    }

    private static GameController gc(GameActivity a) {
        return GameActivity.getGameController(a);
    }

    private static TextView cell(GameActivity a, int index) {
        // The grid's children are the 81 cells in row-major order, so index i is row i / 9, column
        // i % 9.
        return (TextView) ((ViewGroup) a.findViewById(R.id.sudoku_field_grid)).getChildAt(index);
    }

    private static void tap(View v) {
        v.performClick();
        // Runs work posted by the click so the views and the controller are up to date.
        idle();
    }

    private static SudokuButton number(GameActivity a, int value) {
        // The keyboard is a grid of rows, each holding SudokuButtons.
        ViewGroup keyboard = a.findViewById(R.id.sudoku_keyboard_grid);
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                SudokuButton b = (SudokuButton) row.getChildAt(i);
                if (b.getValue() == value) return b;
            }
        }
        throw new AssertionError("no button " + value);
    }

    private static void special(GameActivity a, SudokuButtonType type) {
        // Special buttons are found by their SudokuButtonType tag.
        tap(((View) a.findViewById(R.id.sudoku_special_buttons_layout)).findViewWithTag(type));
    }

    /** Index of the n-th (0-based) empty cell. */
    private static int empty(GameActivity a, int n) {
        for (int i = 0; i < 81; i++) {
            // n-- runs only for empty cells, so n counts down across them; n = 2 returns the third
            // empty cell.
            if (gc(a).getCellValue(i / 9, i % 9) == 0 && n-- == 0) return i;
        }
        throw new AssertionError("no empty cell");
    }

    private static int fixed(GameActivity a) {
        for (int i = 0; i < 81; i++) {
            if (gc(a).getCell(i / 9, i % 9).isFixed()) return i;
        }
        throw new AssertionError("no given");
    }

    private static int solution(GameActivity a, int index) {
        return gc(a).getSolution()[index];
    }

    /** Selects the cell and presses a number. */
    private static void enter(GameActivity a, int index, int value) {
        tap(cell(a, index));
        tap(number(a, value));
    }

    private static int wrong(GameActivity a, int index) {
        // Always a digit other than the solution: 9 gives 1, 5 gives 6.
        return solution(a, index) % 9 + 1;
    }

    private static String text(GameActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsBoardKeyboardButtonsLabelCounterAndClock() {
        GameActivity a = start();
        assertEquals(81, ((ViewGroup) a.findViewById(R.id.sudoku_field_grid)).getChildCount());
        // A given shows its solution value.
        assertEquals(String.valueOf(solution(a, fixed(a))), cell(a, fixed(a)).getText().toString());
        assertEquals(View.VISIBLE, number(a, 9).getVisibility());
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.sudoku_special_buttons_layout)).getChildCount());
        assertEquals("Easy", text(a, R.id.difficulty_label));
        assertEquals("Mistakes: 0/3", text(a, R.id.mistake_count));
        // The clock text starts with two-digit minutes and seconds.
        assertTrue(text(a, R.id.chronometer).matches("\\d\\d:\\d\\d.*"));
    }

    @Test
    public void tapCellThenNumberShowsValue() {
        GameActivity a = start();
        int i = empty(a, 0);
        enter(a, i, solution(a, i));
        assertEquals(String.valueOf(solution(a, i)), cell(a, i).getText().toString());
        assertEquals("Mistakes: 0/3", text(a, R.id.mistake_count));
    }

    @Test
    public void threeMistakesOpenTheLimitDialogAndAnAdGivesOneBack() {
        GameActivity a = start();
        for (int n = 0; n < 3; n++) {
            // Raising n on each pass lands on a new cell, whether or not the wrong value stays in
            // the previous one.
            int i = empty(a, n);
            enter(a, i, wrong(a, i));
        }
        assertEquals("Mistakes: 3/3", text(a, R.id.mistake_count));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertNotNull(limit.findViewById(R.id.del_btn_layout));
        // The keyboard is hidden while the limit dialog is up.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sudoku_keyboard_grid).getVisibility());

        tap(limit.findViewById(R.id.del_btn_layout));
        // Advances the main looper by four seconds so delayed work posted by the tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(limit.isShowing());
        // The tap takes one mistake back: 3 becomes 2.
        assertEquals(2, gc(a).getMistakeCount());
    }

    @Test
    public void limitCancelOpensNewGameSheetAndRestartClearsTheBoard() {
        GameActivity a = start();
        int first = empty(a, 0);
        for (int n = 0; n < 3; n++) {
            int i = empty(a, n);
            enter(a, i, wrong(a, i));
        }
        // Declining on the limit dialog opens the new-game sheet, which is now the newest dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.sudoku_9x9_ez));
        tap(sheet.findViewById(R.id.btn_restart));
        assertEquals(0, gc(a).getMistakeCount());
        // Restart keeps the puzzle: the first empty cell is the same one and shows no text.
        assertEquals(first, empty(a, 0));
        assertEquals("", cell(a, first).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sudoku_keyboard_grid).getVisibility());
    }

    @Test
    public void mistakeLimitOffNeverOpensTheDialog() {
        // Set before start so the activity reads it from the first entry.
        GameStore.setBoolean(app, "pref_mistakes_limit", false);
        GameActivity a = start();
        for (int n = 0; n < 3; n++) {
            int i = empty(a, n);
            enter(a, i, wrong(a, i));
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sudoku_keyboard_grid).getVisibility());
    }

    @Test
    public void wrongValueIsMarkedOnlyWithAutoCheck() {
        GameActivity a = start();
        int i = empty(a, 0);
        enter(a, i, wrong(a, i));
        // Auto-check is on at start, so the wrong value uses the wrong-text color.
        assertEquals(a.getColor(R.color.board_wrong_text), cell(a, i).getCurrentTextColor());

        GameStore.setBoolean(app, "pref_mistakes_auto_check", false);
        // Tapping a given redraws the board, so the switched-off check shows on cell i.
        tap(cell(a, fixed(a)));
        assertEquals(a.getColor(R.color.board_user_text), cell(a, i).getCurrentTextColor());
    }

    @Test
    public void duplicateInARowMarksTheConflict() {
        GameActivity a = start();
        int i = empty(a, 0);
        // First cell of i's row, for example i = 23 gives 18; the loop then walks right to the
        // first given in that row.
        int f = i - i % 9;
        while (!gc(a).getCell(f / 9, f % 9).isFixed()) f++;
        // Enters the given's value, which makes a duplicate in the row.
        enter(a, i, gc(a).getCellValue(f / 9, f % 9));
        assertEquals(a.getColor(R.color.board_conflict_bg), ((ColorDrawable) cell(a, f).getBackground()).getColor());
    }

    @Test
    public void longPressNumberFirstFillsTappedCells() {
        // Number-first input: a long press picks a number, then taps on cells fill it.
        GameStore.setBoolean(app, "pref_number_first_input", true);
        GameActivity a = start();
        int i = empty(a, 0);
        int v = solution(a, i);
        assertTrue(number(a, v).performLongClick());
        idle();
        tap(cell(a, i));
        assertEquals(v, gc(a).getCellValue(i / 9, i % 9));
        // The other number buttons are dimmed to alpha 0.3 while v is picked.
        assertEquals(0.3f, number(a, v % 9 + 1).getAlpha(), 0.01f);
    }

    @Test
    public void notesModeTogglesNotes() {
        GameActivity a = start();
        int i = empty(a, 0);
        special(a, SudokuButtonType.NoteToggle);
        enter(a, i, 4);
        assertEquals(0, gc(a).getCellValue(i / 9, i % 9));
        assertTrue(gc(a).getCell(i / 9, i % 9).getNotes()[3]);
        // The note shows as text in the cell.
        assertTrue(cell(a, i).getText().toString().contains("4"));
    }

    @Test
    public void noteModeTapOnAGivenKeepsIt() {
        GameStore.setBoolean(app, "pref_number_first_input", true);
        GameActivity a = start();
        int f = fixed(a);
        int v = gc(a).getCellValue(f / 9, f % 9);
        special(a, SudokuButtonType.NoteToggle);
        // In note mode, picks a value other than the given's before tapping the given.
        number(a, v % 9 + 1).performLongClick();
        tap(cell(a, f));
        assertEquals(v, gc(a).getCellValue(f / 9, f % 9));
    }

    @Test
    public void givenCannotBeChanged() {
        GameActivity a = start();
        int f = fixed(a);
        int v = gc(a).getCellValue(f / 9, f % 9);
        enter(a, f, v % 9 + 1);
        assertEquals(v, gc(a).getCellValue(f / 9, f % 9));
        // Trying to change a given shows the tp_guides toast.
        assertEquals(a.getString(R.string.tp_guides), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraseUndoAndRedo() {
        GameActivity a = start();
        int i = empty(a, 0);
        int v = solution(a, i);
        enter(a, i, v);
        // Delete erases, Undo brings the value back and Do repeats the erase.
        special(a, SudokuButtonType.Delete);
        assertEquals("", cell(a, i).getText().toString());
        special(a, SudokuButtonType.Undo);
        assertEquals(String.valueOf(v), cell(a, i).getText().toString());
        special(a, SudokuButtonType.Do);
        assertEquals("", cell(a, i).getText().toString());
    }

    @Test
    public void hintsAreFreeThenRewardHintsThenAnAd() {
        GameActivity a = start();
        int i = empty(a, 0);
        tap(cell(a, i));
        // The first hint costs nothing.
        special(a, SudokuButtonType.Hint);
        assertEquals(solution(a, i), gc(a).getCellValue(i / 9, i % 9));

        // With one reward hint stored, the next hint uses it up.
        GameStore.addRewardHints(app, 1);
        int j = empty(a, 0);
        tap(cell(a, j));
        special(a, SudokuButtonType.Hint);
        assertEquals(solution(a, j), gc(a).getCellValue(j / 9, j % 9));
        assertEquals(0, GameStore.getRewardHints(app));

        int k = empty(a, 0);
        tap(cell(a, k));
        special(a, SudokuButtonType.Hint);
        // No free or reward hint is left. Even after four seconds of posted work, the cell stays
        // empty and no autofill is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, gc(a).getCellValue(k / 9, k % 9));
        assertEquals(0, gc(a).getAutoFillCount());
    }

    @Test
    public void hintIsAnUndoStepOfItsOwn() {
        GameActivity a = start();
        int i = empty(a, 0);
        enter(a, i, solution(a, i));
        int j = empty(a, 0);
        tap(cell(a, j));
        special(a, SudokuButtonType.Hint);
        // Undo reverts only the hint, not the entry made before it.
        special(a, SudokuButtonType.Undo);
        assertEquals(0, gc(a).getCellValue(j / 9, j % 9));
        assertEquals(solution(a, i), gc(a).getCellValue(i / 9, i % 9));
        special(a, SudokuButtonType.Do);
        assertEquals(solution(a, j), gc(a).getCellValue(j / 9, j % 9));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void hintBadgeShowsBesideTheIcon() {
        GameActivity a = start();
        // Native graphics and a fixed screen size give real widths and text layouts to measure.
        // The badge beside the hint icon carries the tag hintStatus and reads 1 before any hint is
        // used.
        TextView badge = ((View) a.findViewById(R.id.sudoku_special_buttons_layout)).findViewWithTag("hintStatus");
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.getWidth() > 0);
        tap(cell(a, empty(a, 0)));
        special(a, SudokuButtonType.Hint);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Once the free hint is spent, the badge reads Ad.
        assertEquals("Ad", badge.getText().toString());
        assertEquals(1, badge.getLayout().getLineCount());
        // One line ending at character 2 means both letters fit on it; the next check keeps the
        // badge inside its parent.
        assertEquals(2, badge.getLayout().getLineEnd(0));
        assertTrue(badge.getRight() <= ((View) badge.getParent()).getWidth());
    }

    private int background(GameActivity a, int index) {
        return ((ColorDrawable) cell(a, index).getBackground()).getColor();
    }

    @Test
    public void highlightSwitchesTintSameValuesAndPeers() {
        GameActivity a = start();
        int f = fixed(a);
        int v = solution(a, f);
        int same = 0;
        // Finds a given with value v that shares no row, column or section with f. Here / 27 gives
        // the band of three rows and % 9 / 3 the band of three columns. It relies on such a given
        // existing.
        while (same / 9 == f / 9 || same % 9 == f % 9 || same / 27 == f / 27 && same % 9 / 3 == f % 9 / 3
                || !gc(a).getCell(same / 9, same % 9).isFixed() || solution(a, same) != v) same++;
        tap(cell(a, f));
        assertEquals(a.getColor(R.color.board_same_value_bg), background(a, same));
        // A row neighbour of f: f + 1, or f - 1 when f is in the last column, so it stays in the
        // row.
        assertEquals(a.getColor(R.color.board_peer_bg), background(a, f % 9 == 8 ? f - 1 : f + 1));

        GameStore.setBoolean(app, "pref_highlight_vals", false);
        tap(cell(a, same));
        // With same-value highlight off, f, which is no peer of same, goes back to the plain
        // background. Same's peers stay tinted.
        assertEquals(a.getColor(R.color.board_cell_bg), background(a, f));
        assertEquals(a.getColor(R.color.board_peer_bg), background(a, same % 9 == 8 ? same - 1 : same + 1));

        GameStore.setBoolean(app, "pref_highlight_connected", false);
        tap(cell(a, f));
        // With peer highlight off too, f's row neighbour is plain.
        assertEquals(a.getColor(R.color.board_cell_bg), background(a, f % 9 == 8 ? f - 1 : f + 1));
    }

    @Test
    public void wrongEntryVibratesOnlyWithTheSwitchOn() {
        GameActivity a = start();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        GameStore.setBoolean(app, "pref_mistake_vibrate", false);
        enter(a, empty(a, 0), wrong(a, empty(a, 0)));
        // With the switch off, a wrong entry does not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());

        GameStore.setBoolean(app, "pref_mistake_vibrate", true);
        int i = empty(a, 1);
        enter(a, i, solution(a, i));
        // With the switch on, a correct entry does not vibrate and a wrong one does.
        assertFalse(shadowOf(vibrator).isVibrating());
        int j = empty(a, 1);
        enter(a, j, wrong(a, j));
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void pauseHidesTheBoardAndResumeBringsItBack() {
        GameActivity a = start();
        tap(a.findViewById(R.id.pause));
        // Pause hides the cells and the keyboard.
        assertEquals(View.INVISIBLE, cell(a, 0).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sudoku_keyboard_grid).getVisibility());
        tap(a.findViewById(R.id.resume));
        assertEquals(View.VISIBLE, cell(a, 0).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sudoku_keyboard_grid).getVisibility());
    }

    @Test
    public void dayNightSwitchKeepsTheGame() {
        GameActivity a = start();
        int i = empty(a, 0);
        enter(a, i, solution(a, i));
        tap(a.findViewById(R.id.settings_ui_mode_button));
        assertEquals("night", GameStore.getStringPref(app, "uiMode", "day"));
        // The tap switches both the stored mode and AppCompat's night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // recreate returns a new activity instance, which must still show the entered value.
        GameActivity b = ctrl.recreate().get();
        idle();
        assertNotEquals(a, b);
        assertEquals(String.valueOf(solution(b, i)), cell(b, i).getText().toString());
        // AppCompat's default night mode is process-wide; putting it back keeps later tests in day
        // mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void recreationWithoutAGameGoesBackToMain() {
        Intent intent = new Intent(app, GameActivity.class);
        // A non-null saved-state bundle with no game in the intent sends the activity back to
        // MainActivity and finishes it.
        GameActivity a = Robolectric.buildActivity(GameActivity.class, intent).create(new Bundle()).get();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsButtonOpensSettings() {
        GameActivity a = start();
        tap(a.findViewById(R.id.setting_button));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstGameOpensHowToPlayOnce() {
        GameStore.setBoolean(app, "firstGame", true);
        assertEquals(HowToPlayActivity.class.getName(),
                shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
        // The first start clears the flag, so a second start opens nothing.
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void solvedBoardOpensTheWinScreen() throws InterruptedException {
        GameActivity a = start();
        // The clock's first tick autosaves the game, which gives it its id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Real time also passes before the posted work runs again.
        Thread.sleep(200);
        idle();
        for (int i = 0; i < 81; i++) {
            if (gc(a).getCellValue(i / 9, i % 9) == 0) enter(a, i, solution(a, i));
        }
        Intent win = shadowOf(a).getNextStartedActivity();
        assertEquals(YouWinActivity.class.getName(), win.getComponent().getClassName());
        assertEquals("Default_9x9", win.getStringExtra("gameType"));
        assertEquals("Easy", win.getStringExtra("gameDifficulty"));
        // The default is true, so false here means the extra was set to false.
        assertFalse(win.getBooleanExtra("isDCPlay", true));
        // The game screen closes behind the win screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSolvedGameTakesNoMoreTapsOnItsSpecialButtons() {
        GameActivity a = start();
        a.onGameSolved();
        // Taps land on each button's container; a disabled view turns no touch into a click.
        for (SudokuButtonType type : SudokuButtonType.getSpecialButtons()) {
            assertFalse(type.name(), ((View) a.findViewById(R.id.sudoku_special_buttons_layout)).findViewWithTag(type).isEnabled());
        }
    }
}
