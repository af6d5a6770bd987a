/*
 * Exercises GameController without its activity, through the same calls the activity makes. Each
 * test gets a fresh Moderate 9x9 game built on the default shared preferences, enters values by
 * selecting a cell and pressing a number, and reads the board, counters and listeners back.
 * Puzzles are checked for a single solution with PuzzleBank, and games are round-tripped through
 * GameRepository and a Parcel. A won game is checked in GameStatsStore. Cells are addressed by
 * row-major index p, split into row p / size and column p % size.
 */
package com.telnelin.sudoku.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.game.GameBoard;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.PuzzleBank;
import gamedata.GameRepository;
import gamedata.GameStatsStore;
import model.GameRecord;
import state.ActiveGame;

/**
 * Drives GameController the way GameActivity does: start, cell taps, number presses, special
 * buttons, the clock, saving and the win.
 */
@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
    private Context context;
    private SharedPreferences prefs;
    private GameController gc;
    /**
     * Counts how often the completion listener fired; it stays 0 until a board is solved.
     */
    private int completions;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Past the fixed first easy puzzles.
        prefs.edit().putInt("fixedEasyPuzzle", 5).commit();
        // Every test starts from this game unless it builds its own with newGame.
        gc = newGame(GameType.Default_9x9, GameDifficulty.Moderate);
        gc.addCompletionListener(() -> completions++);
    }

    private GameController newGame(GameType type, GameDifficulty difficulty) {
        // Edits made to prefs during a test, such as the mistake limit, are seen by the controller
        // built on them.
        GameController controller = new GameController(prefs, context);
        controller.startNewGame(type, difficulty);
        return controller;
    }

    /** An empty cell of the board, row-major index. */
    private int firstEmpty(GameController controller) {
        // Has no upper bound, so it relies on the board having at least one empty cell.
        for (int p = 0; ; p++) {
            if (controller.getCellValue(p / controller.getBoardSize(), p % controller.getBoardSize()) == 0) {
                return p;
            }
        }
    }

    private int answer(int p) {
        return gc.getSolution()[p];
    }

    private void enter(int p, int value) {
        gc.onCellClicked(p / 9, p % 9);
        // Fills the cell just selected, or toggles a note there when note mode is on.
        gc.onNumberPressed(value, false);
    }

    @Test
    public void everyNewGameIsAPuzzleWithOneSolution() {
        for (GameType type : GameType.getValidGameTypes()) {
            for (GameDifficulty difficulty : GameDifficulty.getValidDifficultyList()) {
                GameController controller = newGame(type, difficulty);
                int size = type.getSize();
                // Snapshot of the givens, with 0 for an open cell.
                int[] givens = new int[size * size];
                for (int p = 0; p < givens.length; p++) {
                    givens[p] = controller.getCellValue(p / size, p % size);
                }
                assertTrue(controller.getEmptyCount() > 0);
                // PuzzleBank.solve must reach exactly the controller's stored solution.
                assertArrayEquals(controller.getSolution(), solve(type, givens));
                // Any second solution differs from the first in some open cell.
                for (int p = 0; p < givens.length; p++) {
                    // Each wrong value in an open cell must leave the grid unsolvable, and solve
                    // then returns null. For example, a 9x9 with 50 open cells means 400 solver
                    // runs for that type and difficulty.
                    if (givens[p] != 0) continue;
                    for (int v = 1; v <= size; v++) {
                        if (v == controller.getSolution()[p]) continue;
                        givens[p] = v;
                        assertNull(type + " " + difficulty, solve(type, givens));
                    }
                    // Clears the forced cell again, so only one cell is forced per solve.
                    givens[p] = 0;
                }
            }
        }
    }

    private static int[] solve(GameType type, int[] givens) {
        // Board whose fixed cells are the givens; solve returns the completed values, or null when
        // none exist.
        GameBoard board = new GameBoard(type);
        board.setFixedValues(givens);
        return new PuzzleBank().solve(board);
    }

    @Test
    public void firstEasyGamesUseTheFixedPuzzlesAndSelectTheCentre() {
        // Sets the counter back to 0 so the fixed easy puzzles are used again.
        prefs.edit().putInt("fixedEasyPuzzle", 0).commit();
        GameController first = newGame(GameType.Default_9x9, GameDifficulty.Easy);
        // Row and column 4 is the centre of a 9x9 board.
        assertEquals(4, first.getSelectedRow());
        assertEquals(4, first.getSelectedCol());
        GameController second = newGame(GameType.Default_9x9, GameDifficulty.Easy);
        // -1 means no cell is selected in the second game.
        assertEquals(-1, second.getSelectedRow());
        // Each fixed easy game advances the counter by one: 0, then 1, then 2.
        assertEquals(2, prefs.getInt("fixedEasyPuzzle", 0));
    }

    @Test
    public void wrongValueCountsAMistakeAndShowsTheConflictOnlyWhileTheLimitIsOn() {
        int p = firstEmpty(gc);
        enter(p, answer(p));
        assertTrue(gc.isCorrect(p / 9, p % 9));
        assertEquals(0, gc.getMistakeCount());

        // A value already given in the same row is wrong and conflicts.
        int q = -1;
        int clash = 0;
        while (clash == 0) {
            q++;
            // The inner loop stops at the first given found, and it does not run at all for a cell
            // that already has a value.
            for (int c = 0; c < 9 && clash == 0 && gc.getCellValue(q / 9, q % 9) == 0; c++) {
                if (gc.getCell(q / 9, c).isFixed()) clash = gc.getCellValue(q / 9, c);
            }
        }
        final int[] reported = {-1};
        gc.addMistakeListener(count -> reported[0] = count);
        enter(q, clash);
        assertEquals(1, gc.getMistakeCount());
        // The listener receives the new mistake count.
        assertEquals(1, reported[0]);
        assertFalse(gc.getConflicts().isEmpty());

        // With the limit off, a wrong entry still lands in the cell but is not counted.
        prefs.edit().putBoolean("pref_mistakes_limit", false).commit();
        // q is still selected from enter, so this clears q and the next press goes to q again.
        gc.clearSelectedCell();
        gc.onNumberPressed(clash, false);
        assertEquals(clash, gc.getCellValue(q / 9, q % 9));
        assertEquals(1, gc.getMistakeCount());
    }

    @Test
    public void notesToggleEraseClearsAndUndoRedoStepBack() {
        int p = firstEmpty(gc);
        gc.setNoteMode(true);
        // The note for value 3 is stored at index 2, since notes are indexed by value - 1.
        enter(p, 3);
        assertTrue(gc.getCell(p / 9, p % 9).getNotes()[2]);
        gc.setNoteMode(false);
        gc.onNumberPressed(answer(p), false);
        assertEquals(answer(p), gc.getCellValue(p / 9, p % 9));

        // History now holds the note, the value and the clear. Undo walks back through them: first
        // the value returns, then the note-only state.
        gc.clearSelectedCell();
        assertEquals(0, gc.getCellValue(p / 9, p % 9));
        gc.undo();
        assertEquals(answer(p), gc.getCellValue(p / 9, p % 9));
        gc.undo();
        assertEquals(0, gc.getCellValue(p / 9, p % 9));
        assertTrue(gc.getCell(p / 9, p % 9).getNotes()[2]);
        gc.redo();
        assertEquals(answer(p), gc.getCellValue(p / 9, p % 9));
    }

    @Test
    public void hintRevealsTheSolutionOfTheSelectedCell() {
        int p = firstEmpty(gc);
        gc.onCellClicked(p / 9, p % 9);
        // Fills only the selected cell.
        gc.revealHint();
        assertEquals(answer(p), gc.getCellValue(p / 9, p % 9));
        assertEquals(1, gc.getHintCount());
        // A hint does not count as a mistake.
        assertEquals(0, gc.getMistakeCount());
    }

    @Test
    public void solvedBoardReportsTheWinOnce() {
        for (int p = 0; p < 81; p++) {
            // Fills the answers in row-major order; the last empty cell completes the board.
            if (gc.getCellValue(p / 9, p % 9) == 0) enter(p, answer(p));
        }
        assertEquals(1, completions);
        assertTrue(gc.getConflicts().isEmpty());
        // Coming back from the post-win ad resumes the timer.
        gc.resumeTimer();
        // Resuming after the win does not report it again.
        assertEquals(1, completions);
    }

    @Test
    public void clockCountsAfterResume() throws InterruptedException {
        final int[] shown = {0};
        gc.addTimeListener(time -> shown[0] = time);
        gc.resumeTimer();
        gc.scheduleTimer();
        // Real time must pass for the clock to count, so the test sleeps past one second before
        // running the posted ticks.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gc.getElapsedSeconds() >= 1);
        // The listener saw the latest elapsed value.
        assertEquals(gc.getElapsedSeconds(), shown[0]);
        // Stops the ticker so it does not outlive the test.
        gc.cancelTimer();
    }

    @Test
    public void savedGameComesBackWithValuesNotesCountersAndTime() {
        // Starts from the same puzzle with 42 seconds on the clock and all counters at 0.
        gc.restoreState(stateWithTime(42), true);
        int p = firstEmpty(gc);
        // answer % 9 + 1 is always a different digit from 1 to 9: answer 9 gives 1, answer 4 gives
        // 5. This entry is the one mistake checked below.
        enter(p, answer(p) % 9 + 1);
        int q = firstEmpty(gc);
        gc.setNoteMode(true);
        // Note 5, stored at index 4.
        enter(q, 5);
        for (int i = 0; i < 7; i++) gc.incrementUndoCount();
        // Writes the game to the plain saved-game slot that getSavedGame reads.
        gc.saveNewGame(context);

        ActiveGame saved = GameRepository.getSavedGame(context);
        assertNotNull(saved);
        // A controller built without starting a game, filled only from the saved state.
        GameController restored = new GameController(prefs, context);
        restored.restoreState(saved, true);
        assertEquals(gc.getCellValue(p / 9, p % 9), restored.getCellValue(p / 9, p % 9));
        assertTrue(restored.getCell(q / 9, q % 9).getNotes()[4]);
        assertEquals(gc.getCell(0, 0).isFixed(), restored.getCell(0, 0).isFixed());
        assertEquals(1, restored.getMistakeCount());
        assertEquals(7, restored.getUndoCount());
        assertEquals(42, restored.getElapsedSeconds());
        assertEquals(gc.getGameId(), restored.getGameId());
        assertArrayEquals(gc.getSolution(), restored.getSolution());
    }

    @Test
    public void dailyAndWscGamesAreSavedUnderTheirKeysAndSurviveRecreation() {
        CalendarDay day = CalendarDay.from(2024, 3, 5);
        gc.setDaily(true, day);
        gc.incrementEraseCount();
        Parcel parcel = Parcel.obtain();
        gc.writeToParcel(parcel, 0);
        // Rewinds to the start so reading begins at the first written field.
        parcel.setDataPosition(0);
        GameController recreated = GameController.CREATOR.createFromParcel(parcel);
        // The parcel is no longer read once the controller is rebuilt.
        parcel.recycle();
        assertTrue(recreated.isDaily());
        assertEquals(1, recreated.getEraseCount());

        // createFromParcel received only the parcel, so context and prefs are supplied here,
        // before saving.
        recreated.attachContext(context, prefs);
        recreated.setSourceInfo(true, "2006_1");
        recreated.saveNewGame(context);
        // One save stores the daily game under the day's string and the wsc game under its id.
        assertNotNull(GameRepository.getDailyGame(context, day.toString()));
        assertNotNull(GameRepository.getWscGame(context, "2006_1"));
        recreated.saveGame(context);
        // saveGame leaves the plain saved slot empty for this game.
        assertNull(GameRepository.getSavedGame(context));
    }

    @Test
    public void wonGameIsRecordedInTheStats() {
        // Clears all stored records so the counts below start from 0.
        GameStatsStore.resetAll(context);
        GameStatsStore stats = new GameStatsStore(context);
        // Tracking is set up before the game is played and solved.
        stats.trackGame(gc);
        gc.restoreState(stateWithTime(42), true);
        for (int p = 0; p < 81; p++) {
            if (gc.getCellValue(p / 9, p % 9) == 0) enter(p, answer(p));
        }
        stats.recordGameSolved();

        // A new store reads what recordGameSolved stored.
        GameRecord record = new GameStatsStore(context).getRecord(GameType.Default_9x9, GameDifficulty.Moderate);
        assertEquals(1, record.getPlayedCount());
        assertEquals(1, record.getCompletedCount());
        // Total and best time both equal the 42 seconds set by stateWithTime.
        assertEquals(42, record.getTotalTime());
        assertEquals(42, record.getBestTime());
        // A type and difficulty that was never played has no record.
        assertNull(stats.getRecord(GameType.Default_6x6, GameDifficulty.Easy));
        // Records for a type come in difficulty order, and the fourth is Challenge.
        assertEquals(GameDifficulty.Challenge, stats.getRecords(GameType.Default_9x9).get(3).getDifficulty());
    }

    private ActiveGame stateWithTime(int seconds) {
        // Keeps only the givens; open cells and user values become 0.
        int[] fixed = new int[81];
        for (int p = 0; p < 81; p++) {
            fixed[p] = gc.getCell(p / 9, p % 9).isFixed() ? gc.getCellValue(p / 9, p % 9) : 0;
        }
        ActiveGame game = new ActiveGame(0, GameDifficulty.Moderate, GameType.Default_9x9, fixed, null,
                gc.getSolution(), null);
        // The first argument is the elapsed seconds; the other counters start at 0.
        game.setProgress(seconds, 0, 0, 0, 0, 0, 0, 0, 0);
        return game;
    }
}
