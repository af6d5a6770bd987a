/*
 * Image button that remembers which action type it stands for. Click handlers can read the type
 * back to decide what the button does.
 */
package button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.telnelin.sudoku.ui.view.SudokuButtonType;

/**
 * An icon button of the special action row (undo, redo, erase, notes, hint).
 */
public class SpecialImageButton extends ImageButton {

    /**
     * Stays null until setType is called, because the constructor never sets it.
     */
    private SudokuButtonType type;

    public SpecialImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No padding around the 24dp icon, so the hint column keeps room for its count badge.
        setPadding(0, 0, 0, 0);
    }

    public void setType(SudokuButtonType type) {
        this.type = type;
    }

    public SudokuButtonType getType() {
        return type;
    }
}
