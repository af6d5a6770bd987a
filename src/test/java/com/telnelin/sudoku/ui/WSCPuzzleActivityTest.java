/*
 * Checks the puzzle list of one championship year under Robolectric. The activity starts with the
 * first year in selectedYear and must list every puzzle of that year's set. A play button starts
 * GameActivity with the WSC flag, puzzle id and year as extras. After a game is solved or won,
 * pausing and resuming the list activity must rebind the rows from stored progress. A holder
 * rebound to another puzzle must not keep the time shown for the previous one.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import com.telnelin.sudoku.R;

import ui.GameListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WSCPuzzleActivityTest {

    @Test
    public void aYearListsItsPuzzlesAndAWonPuzzleShowsDone() {
        Context context = RuntimeEnvironment.getApplication();
        String year = SudokuData.championships[0][0];
        String[][] puzzles = SudokuData.allPuzzleSets[Integer.parseInt(year) - 2006];
        ActivityController<WSCPuzzleActivity> controller = Robolectric.buildActivity(WSCPuzzleActivity.class,
                new Intent(context, WSCPuzzleActivity.class).putExtra("selectedYear", year)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerList);
        assertEquals(puzzles.length, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playButton).performClick();
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isWSCPlay", false));
        assertEquals(puzzles[0][0], play.getStringExtra("wscPuzzleId"));
        assertEquals(year, play.getStringExtra("wscYear"));

        // The game is built from the exact intent the play button sent, so solving it records
        // progress for that year and puzzle.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        game.onGameSolved();

        // Pausing and resuming is what makes the list show the new state, so the rows are read
        // again only afterwards.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playButton);
        assertEquals(context.getString(R.string.calendar_day_puzzle_done_button), button.getText().toString());
        // A done puzzle shows the done label, and its button can no longer be clicked.
        assertFalse(button.isEnabled());
    }

    @Test
    public void aReusedRowShowsNoStatsOfThePuzzleItHeldBefore() {
        Context context = RuntimeEnvironment.getApplication();
        String year = SudokuData.championships[0][0];
        String[][] puzzles = SudokuData.allPuzzleSets[Integer.parseInt(year) - 2006];
        // Puzzle 2 is done with no saved game.
        GameStore.saveWscProgress(context, puzzles[1][0], year, "done");
        ActivityController<WSCPuzzleActivity> controller = Robolectric.buildActivity(WSCPuzzleActivity.class,
                new Intent(context, WSCPuzzleActivity.class).putExtra("selectedYear", year)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerList);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playButton).performClick();
        // Wins the first puzzle as if it took 30 seconds, through the shared win helper.
        YouWinActivityTest.win(shadowOf(controller.get()).getNextStartedActivity(), 30);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        GameListAdapter.GameViewHolder row = (GameListAdapter.GameViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("00:30", row.timeText.getText().toString());
        ((GameListAdapter) list.getAdapter()).bindItem(row, 1);
        // Rebinding the holder that showed 00:30 to the second puzzle, which is done but has no
        // saved game, must reset the time to 00:00:00 rather than keep the first puzzle's.
        assertEquals("00:00:00", row.timeText.getText().toString());
    }
}
