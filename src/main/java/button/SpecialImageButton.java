package button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.telnelin.sudoku.ui.view.SudokuButtonType;

/**
 * An icon button of the special action row (undo, redo, erase, notes, hint).
 */
public class SpecialImageButton extends ImageButton {

    private SudokuButtonType type;

    public SpecialImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(SudokuButtonType type) {
        this.type = type;
    }

    public SudokuButtonType getType() {
        return type;
    }
}
