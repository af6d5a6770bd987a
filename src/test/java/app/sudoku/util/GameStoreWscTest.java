/*
 * Checks that GameStore reports a year's Wsc set as done only after every puzzle of that year is
 * saved as done.
 */
package app.sudoku.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStoreWscTest {

    @Test
    public void aYearIsDoneOnlyOnceEveryPuzzleIsDone() {
        Context context = RuntimeEnvironment.getApplication();
        String year = SudokuData.championships[0][0];
        // Turns the first championship's year into an index by subtracting the fixed base year, so
        // the base year itself maps to set 0.
        String[][] puzzles = SudokuData.allPuzzleSets[Integer.parseInt(year) - 2006];
        int last = puzzles.length - 1;
        // At least two puzzles are needed, so that some can be done while one is left.
        assertTrue(last > 0);

        // All but the last puzzle are won; the last one was never opened.
        for (int i = 0; i < last; i++) {
            GameStore.saveWscProgress(context, puzzles[i][0], year, "done");
        }
        assertFalse(GameStore.isWscDone(context, year));

        // The last puzzle is saved as playing and then as done, so the later done must replace the
        // earlier playing entry.
        GameStore.saveWscProgress(context, puzzles[last][0], year, "playing");
        GameStore.saveWscProgress(context, puzzles[last][0], year, "done");
        assertTrue(GameStore.isWscDone(context, year));
        assertEquals(puzzles.length, GameStore.getDonePuzzleCount(context, year));
    }
}
