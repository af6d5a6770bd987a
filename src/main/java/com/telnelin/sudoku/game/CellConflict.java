/*
 * Pairs two cells and carries them across a Parcel, each cell written as a nested Parcelable, so a
 * conflict can travel with saved state.
 */
package com.telnelin.sudoku.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two cells of one row, column or section that hold the same value.
 */
public class CellConflict implements Parcelable {
    private final GameCell firstCell;
    private final GameCell secondCell;

    public CellConflict(GameCell firstCell, GameCell secondCell) {
        this.firstCell = firstCell;
        this.secondCell = secondCell;
    }

    /**
     * Reads the cells in the same order writeToParcel writes them; swapping the reads would swap
     * the pair.
     */
    private CellConflict(Parcel in) {
        this.firstCell = in.readParcelable(GameCell.class.getClassLoader());
        this.secondCell = in.readParcelable(GameCell.class.getClassLoader());
    }

    public GameCell getFirstCell() {
        return firstCell;
    }

    public GameCell getSecondCell() {
        return secondCell;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(firstCell, 0);
        dest.writeParcelable(secondCell, 0);
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an empty array.
     */
    public static final Creator<CellConflict> CREATOR = new Creator<CellConflict>() {
        @Override
        public CellConflict createFromParcel(Parcel in) {
            return new CellConflict(in);
        }

        @Override
        public CellConflict[] newArray(int size) {
            return new CellConflict[size];
        }
    };
}
