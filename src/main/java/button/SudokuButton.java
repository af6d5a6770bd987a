/*
 * Text button that remembers the digit it enters and its button type, so a single click handler
 * can serve the whole keyboard.
 */
package button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.telnelin.sudoku.ui.view.SudokuButtonType;

/**
 * A keyboard button carrying the value (1..N) it enters.
 */
public class SudokuButton extends Button {

    /**
     * -1 marks a button whose value has not been set yet.
     */
    private int value = -1;
    /**
     * Defaults to Value, so plain digit buttons need no setType call.
     */
    private SudokuButtonType type = SudokuButtonType.Value;

    public SudokuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setType(SudokuButtonType type) {
        this.type = type;
    }

}
