/*
 * Pairs each button kind with an icon drawable and a label string, and fixes the order of the
 * special action row.
 */
package com.telnelin.sudoku.ui.view;

import com.telnelin.sudoku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of game buttons: the value buttons of the keyboard and the special action buttons, each
 * with its icon and label.
 */
public enum SudokuButtonType {
    /**
     * Value and Spacer carry 0 for both ids, so they have no icon or label of their own.
     */
    Value(0, 0),
    Spacer(0, 0),
    Hint(R.drawable.ic_hint, R.string.button_hint),
    Delete(R.drawable.ic_erase, R.string.button_erase),
    /**
     * Do is the redo action, as its icon and label show.
     */
    Do(R.drawable.ic_redo, R.string.button_redo),
    Undo(R.drawable.ic_undo, R.string.button_undo),
    NoteToggle(R.drawable.icon_note_disabled, R.string.button_notes);

    private final int resID;
    private final int nameId;

    SudokuButtonType(int resID, int nameId) {
        this.resID = resID;
        this.nameId = nameId;
    }

    public int getResID() {
        return resID;
    }

    /**
     * The special action row, left to right. Hint is last, because the hint reward animation flies
     * to the last button.
     */
    public static List<SudokuButtonType> getSpecialButtons() {
        List<SudokuButtonType> result = new ArrayList<>();
        result.add(Undo);
        result.add(Do);
        result.add(Delete);
        result.add(NoteToggle);
        result.add(Hint);
        return result;
    }

    /**
     * Static accessor for the label; getResID is the instance accessor for the icon.
     */
    public static int getNameId(SudokuButtonType type) {
        return type.nameId;
    }
}
