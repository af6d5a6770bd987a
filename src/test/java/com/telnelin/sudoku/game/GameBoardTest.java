/*
 * Checks GameBoard.isSolved and the conflicts it reports, on boards built cell by cell for every
 * valid game type.
 */
package com.telnelin.sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameBoardTest {

    /** Two equal values at (r1,c1) and (r2,c2) on an otherwise empty board give one conflict. */
    private static void assertConflict(GameType type, int r1, int c1, int r2, int c2, boolean expected) {
        GameBoard board = new GameBoard(type);
        board.getCell(r1, c1).setValue(1);
        board.getCell(r2, c2).setValue(1);
        CellConflictList conflicts = new CellConflictList();
        // Two values on an otherwise empty board never solve it; only the conflict list differs
        // between cases.
        assertFalse(board.isSolved(conflicts));
        assertEquals(type + " " + r1 + c1 + r2 + c2, expected, !conflicts.isEmpty());
    }

    @Test
    public void duplicatesConflictInRowsColumnsAndSectionsOfEachSize() {
        for (GameType type : GameType.getValidGameTypes()) {
            int last = type.getSize() - 1;
            int h = type.getSectionHeight();
            int w = type.getSectionWidth();
            assertConflict(type, last, 0, last, last, true);
            assertConflict(type, 0, last, last, last, true);
            // Opposite corners of the last section.
            assertConflict(type, last - h + 1, last - w + 1, last, last, true);
            // Just outside the first section, in another row and column.
            assertConflict(type, 0, 0, h, w, false);
            // For 9x9 this is (1,3): the same band of rows, but column w lies in the next section,
            // so there is still no conflict.
            assertConflict(type, 0, 0, 1, w, false);
        }
    }

    @Test
    public void aFullBoardIsSolvedOnlyWithoutConflicts() {
        GameBoard board = new GameBoard(GameType.Default_6x6);
        // Row r holds the values shifted by 3 * (r % 2) + r / 2, a valid 6x6 grid.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 6; c++) {
                // Row 1 shifts by 3, giving 4 5 6 1 2 3; row 2 shifts by 1, giving 2 3 4 5 6 1.
                board.getCell(r, c).setValue((c + 3 * (r % 2) + r / 2) % 6 + 1);
            }
        }
        assertTrue(board.isSolved(new CellConflictList()));
        // Copies the neighbour's value into (0,0), which makes a duplicate in row 0.
        board.getCell(0, 0).setValue(board.getCell(0, 1).getValue());
        CellConflictList conflicts = new CellConflictList();
        assertFalse(board.isSolved(conflicts));
        assertFalse(conflicts.isEmpty());
    }
}
