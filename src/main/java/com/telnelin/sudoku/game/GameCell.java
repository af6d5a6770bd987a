/*
 * Holds one cell's position, value, given flag and a notes array of length size, and pushes every
 * real change to its listeners. setValue and the note methods leave a given untouched. reset
 * overrides that and redefines whether the cell is a given. clone and the Parcel round trip copy
 * the data but start with an empty listener list.
 */
package com.telnelin.sudoku.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import listener.CellChangeListener;

/**
 * One cell of the board: a value (0 = empty), the notes (index = value - 1) and whether the value
 * is a given. A given keeps its value; only reset changes it. Every change is passed to the
 * registered listeners.
 */
public class GameCell implements Parcelable, Cloneable {
    private final int row;
    private final int col;
    private final int size;
    private int value;
    private boolean fixed;
    private boolean[] notes;
    /**
     * Replaced wholesale by initListeners; neither clone nor the Parcel constructor copies it.
     */
    private List<CellChangeListener> listeners = new LinkedList<>();

    public GameCell(int row, int col, int size) {
        this(row, col, size, 0);
    }

    public GameCell(int row, int col, int size, int value) {
        this.row = row;
        this.col = col;
        this.size = size;
        this.value = value;
        // A non-zero starting value makes the cell a given.
        this.fixed = value != 0;
        this.notes = new boolean[size];
    }

    private GameCell(Parcel in) {
        this.row = in.readInt();
        this.col = in.readInt();
        this.size = in.readInt();
        this.value = in.readInt();
        this.fixed = in.readInt() == 1;
        this.notes = new boolean[size];
        // notes is sized before reading because readBooleanArray fills an existing array whose
        // length must match the written one.
        in.readBooleanArray(this.notes);
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public int getValue() {
        return value;
    }

    public boolean hasValue() {
        return value > 0;
    }

    public boolean isFixed() {
        return fixed;
    }

    /**
     * Sets the value and drops the notes. A given is left unchanged.
     */
    public void setValue(int value) {
        if (fixed) {
            return;
        }
        this.value = value;
        // A fresh array drops every note; an array a caller got earlier from getNotes no longer
        // changes.
        this.notes = new boolean[size];
        notifyListeners();
    }

    /**
     * Makes the cell a given with value, or an empty open cell for 0, and drops the notes.
     */
    public void reset(int value) {
        // Unlike setValue, this applies even to a given; reset(0) turns a given back into an open
        // empty cell.
        this.value = value;
        this.fixed = value != 0;
        this.notes = new boolean[size];
        notifyListeners();
    }

    public boolean[] getNotes() {
        return notes;
    }

    public void setNote(int value) {
        changeNote(value, true);
    }

    public void deleteNote(int value) {
        changeNote(value, false);
    }

    public void toggleNote(int value) {
        // value runs from 1 to size; 0 or size + 1 falls outside notes and throws.
        changeNote(value, !notes[value - 1]);
    }

    private void changeNote(int value, boolean set) {
        // Skipping an unchanged note means listeners are not notified when nothing changed.
        if (fixed || notes[value - 1] == set) {
            return;
        }
        notes[value - 1] = set;
        notifyListeners();
    }

    public void registerListener(CellChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void initListeners() {
        listeners = new LinkedList<>();
    }

    private void notifyListeners() {
        for (CellChangeListener listener : listeners) {
            listener.onCellChanged(this);
        }
    }

    /**
     * A copy with its own notes and no listeners.
     */
    @Override
    public GameCell clone() {
        GameCell copy = new GameCell(row, col, size, value);
        // Needed because the constructor marks any non-zero value as a given; without it, a
        // player-entered 5 would become fixed in the copy.
        copy.fixed = fixed;
        copy.notes = notes.clone();
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(row);
        dest.writeInt(col);
        dest.writeInt(size);
        dest.writeInt(value);
        dest.writeInt(fixed ? 1 : 0);
        dest.writeBooleanArray(notes);
    }

    public static final Creator<GameCell> CREATOR = new Creator<GameCell>() {
        @Override
        public GameCell createFromParcel(Parcel in) {
            return new GameCell(in);
        }

        @Override
        public GameCell[] newArray(int size) {
            return new GameCell[size];
        }
    };
}
