/*
 * Checks PuzzleBank.solve. On every valid board type, a board with a single given is filled into a
 * solution that keeps that given and passes isSolved. For givens that have no solution, solve
 * returns null.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telnelin.sudoku.game.CellConflictList;
import com.telnelin.sudoku.game.GameBoard;
import com.telnelin.sudoku.game.GameType;

import org.junit.Test;

public class PuzzleBankTest {

    @Test
    public void solvesAnEmptyBoardOfEachSizeKeepingTheGivens() {
        for (GameType type : GameType.getValidGameTypes()) {
            int size = type.getSize();
            int[] givens = new int[size * size];
            // Index size + 1 is row 1, column 1; on 9x9 that is index 10, holding the value 9.
            givens[size + 1] = size;
            GameBoard board = new GameBoard(type);
            board.setFixedValues(givens);
            int[] solution = new PuzzleBank().solve(board);
            assertEquals(size, solution[size + 1]);
            GameBoard solved = new GameBoard(type);
            solved.setFixedValues(solution);
            assertEquals(true, solved.isSolved(new CellConflictList()));
        }
    }

    @Test
    public void givensWithoutASolutionGiveNull() {
        int[] givens = new int[81];
        // (0,0) can hold nothing: 1-8 in its row, 9 in its column.
        for (int c = 1; c < 9; c++) givens[c] = c;
        // Index 9 * 4 = 36 is row 4, column 0, in the same column as (0,0).
        givens[9 * 4] = 9;
        GameBoard board = new GameBoard(GameType.Default_9x9);
        board.setFixedValues(givens);
        assertNull(new PuzzleBank().solve(board));
    }
}
