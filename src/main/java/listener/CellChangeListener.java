/*
 * Callback interface whose implementers receive the changed GameCell itself, not its coordinates.
 */
package listener;

import com.telnelin.sudoku.game.GameCell;

/**
 * Notified whenever the value or the notes of a game cell change.
 */
public interface CellChangeListener {
    void onCellChanged(GameCell cell);
}
