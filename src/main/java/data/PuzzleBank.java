/*
 * Solves a board from its fixed cells only and leaves player entries out. solve resets every
 * field, places the givens into bitmasks for each row, column and section, then search fills cells
 * recursively and undoes them at dead ends. One instance therefore handles one solve at a time.
 */
package data;

import com.telnelin.sudoku.game.GameBoard;
import com.telnelin.sudoku.game.GameCell;

/**
 * Solves a board from its givens by backtracking, always filling the open cell with the fewest
 * candidates next.
 */
public class PuzzleBank {
    private int size;
    private int sectionHeight;
    private int sectionWidth;
    private int[] cells;
    /**
     * Bit v-1 is set when value v is already used in that row, column or section.
     */
    private int[] rowUsed;
    private int[] colUsed;
    private int[] sectionUsed;

    public PuzzleBank() {
    }

    /**
     * @return the solution row-major (values 1 to size), or null if the givens have none.
     */
    public int[] solve(GameBoard board) {
        size = board.getSize();
        sectionHeight = sectionHeightOf(board);
        // Sections must divide the board evenly; for example, size 6 with height 2 gives width 3.
        sectionWidth = size / sectionHeight;
        cells = new int[size * size];
        rowUsed = new int[size];
        colUsed = new int[size];
        sectionUsed = new int[size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                GameCell cell = board.getCell(row, col);
                if (cell.isFixed()) {
                    int bit = 1 << (cell.getValue() - 1);
                    // Two givens that clash in a row, column or section make the puzzle
                    // unsolvable, so null is returned before any search.
                    if (((rowUsed[row] | colUsed[col] | sectionUsed[section(row, col)]) & bit) != 0) {
                        return null;
                    }
                    place(row * size + col, cell.getValue());
                }
            }
        }
        return search() ? cells : null;
    }

    private static int sectionHeightOf(GameBoard board) {
        // The height is the row of the top-left section's last cell plus one; a last cell on row 2
        // gives a height of 3.
        return board.getSection(0, 0).getLast().getRow() + 1;
    }

    private int section(int row, int col) {
        // Sections are numbered row-major: on 9x9, cell (4,7) is in section 4/3*3 + 7/3 = 3 + 2 =
        // 5.
        return row / sectionHeight * sectionHeight + col / sectionWidth;
    }

    private void place(int pos, int value) {
        int bit = 1 << (value - 1);
        int row = pos / size;
        int col = pos % size;
        cells[pos] = value;
        rowUsed[row] |= bit;
        colUsed[col] |= bit;
        sectionUsed[section(row, col)] |= bit;
    }

    private void remove(int pos) {
        int bit = ~(1 << (cells[pos] - 1));
        int row = pos / size;
        int col = pos % size;
        cells[pos] = 0;
        rowUsed[row] &= bit;
        colUsed[col] &= bit;
        sectionUsed[section(row, col)] &= bit;
    }

    private int candidates(int pos) {
        int row = pos / size;
        int col = pos % size;
        // Masks to the low size bits so that unused high bits never count as candidates; size 4
        // keeps 0b1111.
        return ~(rowUsed[row] | colUsed[col] | sectionUsed[section(row, col)]) & ((1 << size) - 1);
    }

    private boolean search() {
        int best = -1;
        int bestCount = size + 1;
        for (int pos = 0; pos < cells.length; pos++) {
            if (cells[pos] == 0) {
                // Taking the fewest candidates first prunes early; a count of 0 makes this cell
                // the best, and the branch fails at once because there is no value to try.
                int count = Integer.bitCount(candidates(pos));
                if (count < bestCount) {
                    best = pos;
                    bestCount = count;
                }
            }
        }
        if (best == -1) {
            return true;
        }
        int options = candidates(best);
        for (int value = 1; value <= size; value++) {
            if ((options & (1 << (value - 1))) != 0) {
                place(best, value);
                if (search()) {
                    return true;
                }
                remove(best);
            }
        }
        return false;
    }
}
