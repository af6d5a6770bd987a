/*
 * Holds a square grid of GameCell objects and derives its rows, columns and sections from the
 * GameType's size and section dimensions. Values are loaded with setFixedValues. Changes reach
 * observers through listeners registered on every cell. isSolved collects duplicate pairs per
 * group into a list the caller supplies. clone makes listener-free deep copies for the undo
 * history, and the Parcel constructor rebuilds the board from a GameType followed by size × size
 * cells.
 */
package com.telnelin.sudoku.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import listener.CellChangeListener;

/**
 * The cells of one game and the groups (rows, columns, sections) that the rules apply to.
 */
public class GameBoard implements Parcelable, Cloneable {
    private final GameType gameType;
    private final int size;
    private final int sectionHeight;
    private final int sectionWidth;
    /**
     * Indexed [row][col]; every entry is non-null after either constructor.
     */
    private GameCell[][] field;

    public GameBoard(GameType gameType) {
        this.gameType = gameType;
        this.size = gameType.getSize();
        this.sectionHeight = gameType.getSectionHeight();
        this.sectionWidth = gameType.getSectionWidth();
        this.field = new GameCell[size][size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                field[row][col] = new GameCell(row, col, size);
            }
        }
    }

    private GameBoard(Parcel in) {
        // The delegated constructor fills the grid with blank cells, which are then replaced by
        // the cells read in the order writeToParcel wrote them.
        this((GameType) in.readParcelable(GameType.class.getClassLoader()));
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                field[row][col] = in.readParcelable(GameCell.class.getClassLoader());
            }
        }
    }

    public int getSize() {
        return size;
    }

    public GameCell getCell(int row, int col) {
        return field[row][col];
    }

    public LinkedList<GameCell> getRow(int row) {
        LinkedList<GameCell> result = new LinkedList<>();
        for (int col = 0; col < size; col++) {
            result.add(field[row][col]);
        }
        return result;
    }

    public LinkedList<GameCell> getColumn(int col) {
        LinkedList<GameCell> result = new LinkedList<>();
        for (int row = 0; row < size; row++) {
            result.add(field[row][col]);
        }
        return result;
    }

    /**
     * The cells of the section that holds (row, col).
     */
    public LinkedList<GameCell> getSection(int row, int col) {
        LinkedList<GameCell> result = new LinkedList<>();
        // Integer division rounds down to the section's first row and column; on a 9x9 board, (5,
        // 7) gives top 3 and left 6.
        int top = row / sectionHeight * sectionHeight;
        int left = col / sectionWidth * sectionWidth;
        for (int r = top; r < top + sectionHeight; r++) {
            for (int c = left; c < left + sectionWidth; c++) {
                result.add(field[r][c]);
            }
        }
        return result;
    }

    /**
     * Row-major values; each non-zero value becomes a given, each 0 an empty open cell.
     */
    public void setFixedValues(int[] values) {
        // Needs at least size × size values. Index i maps to row i / size and column i % size, so
        // on 9x9 index 20 is (2, 2). Every reset notifies that cell's listeners.
        for (int i = 0; i < size * size; i++) {
            field[i / size][i % size].reset(values[i]);
        }
    }

    public void registerListener(CellChangeListener listener) {
        for (GameCell[] cells : field) {
            for (GameCell cell : cells) {
                cell.registerListener(listener);
            }
        }
    }

    public void initListeners() {
        for (GameCell[] cells : field) {
            for (GameCell cell : cells) {
                cell.initListeners();
            }
        }
    }

    public int getEmptyCellCount() {
        int count = 0;
        for (GameCell[] cells : field) {
            for (GameCell cell : cells) {
                if (!cell.hasValue()) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isFilled() {
        return getEmptyCellCount() == 0;
    }

    /**
     * Clears the values and notes of every cell that is not a given.
     */
    public void reset() {
        for (GameCell[] cells : field) {
            for (GameCell cell : cells) {
                if (!cell.isFixed()) {
                    cell.reset(0);
                }
            }
        }
    }

    /**
     * Adds every pair of cells with the same value in a row, column or section to conflicts.
     * @return true if the board is filled and has no conflicts.
     */
    public boolean isSolved(CellConflictList conflicts) {
        // The list may already hold entries, so only growth during this call counts as a conflict.
        int before = conflicts.size();
        for (int i = 0; i < size; i++) {
            addConflicts(getRow(i), conflicts);
            addConflicts(getColumn(i), conflicts);
            // Turns section index i into its top-left cell, with size / sectionWidth sections
            // across. On 12x12 (3-row, 4-column sections), i = 11 maps to row 9, column 8. On 6x6,
            // i = 3 maps to row 2, column 3.
            addConflicts(getSection(i / (size / sectionWidth) * sectionHeight,
                    i % (size / sectionWidth) * sectionWidth), conflicts);
        }
        return isFilled() && conflicts.size() == before;
    }

    private void addConflicts(List<GameCell> group, CellConflictList conflicts) {
        for (int i = 0; i < group.size(); i++) {
            for (int j = i + 1; j < group.size(); j++) {
                GameCell a = group.get(i);
                GameCell b = group.get(j);
                // Empty cells never conflict, since b matches only when it holds the same positive
                // value. Each pair is added once per group, so two equal cells that share both a
                // row and a section appear twice.
                if (a.hasValue() && a.getValue() == b.getValue()) {
                    conflicts.add(new CellConflict(a, b));
                }
            }
        }
    }

    /**
     * Threads result through the reducer for every cell in row-major order and returns the final
     * value.
     */
    public Object reduce(CellReducer reducer, Object result) {
        for (GameCell[] cells : field) {
            for (GameCell cell : cells) {
                result = reducer.apply(cell, result);
            }
        }
        return result;
    }

    /**
     * A deep copy without listeners, as undo snapshots need.
     */
    @Override
    public GameBoard clone() {
        // Each cell is cloned, so the copy shares no cell or notes array with this board and has
        // no listeners.
        GameBoard copy = new GameBoard(gameType);
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                copy.field[row][col] = field[row][col].clone();
            }
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first because the Parcel constructor needs it to size the grid before
        // reading any cells.
        dest.writeParcelable(gameType, 0);
        for (GameCell[] cells : field) {
            for (GameCell cell : cells) {
                dest.writeParcelable(cell, 0);
            }
        }
    }

    public static final Creator<GameBoard> CREATOR = new Creator<GameBoard>() {
        @Override
        public GameBoard createFromParcel(Parcel in) {
            return new GameBoard(in);
        }

        @Override
        public GameBoard[] newArray(int size) {
            return new GameBoard[size];
        }
    };
}
