/*
 * Builds and manages the number keys of the game. buildButtons creates one or two row layouts of
 * SudokuButtons, with values 1 up to the key count, and the click and long-click listeners pass
 * the pressed value to the GameController. After setGameController registers this view as a state
 * listener, onGameStateChanged restyles every key: it hides numbers whose cell count equals the
 * board size, and it shrinks and fades all keys except the pending number. valueButtons stays null
 * until buildButtons runs, so the other methods that loop over the keys need it first.
 */
package com.telnelin.sudoku.ui.view;

import listener.GameListener;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import tooltip.TooltipListener;
import button.SudokuButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.telnelin.sudoku.R;
import com.telnelin.sudoku.controller.GameController;
import com.telnelin.sudoku.controller.Symbol;

/**
 * Responsible for rendering the buttons used to select the "to-be-set" value
 * for a cell given by the user (i.e. the values 1..N for a tile).
 */
public class SudokuKeyboardLayout extends LinearLayout implements GameListener {

    private TooltipListener tooltipListener;
    private GameController gameController;


    /**
     * Symbol set used for the key labels. buildButtons reads it and setSymbols replaces it.
     */
    Symbol symbol = Symbol.Default;
    /**
     * Text size in sp. Each buildButtons call overwrites it.
     */
    float textSize = 20;
    SudokuButton[] valueButtons;
    AttributeSet attributes;
    /**
     * Has room for two rows, which is enough because buildButtons only ever sets rowCount to 1 or
     * 2.
     */
    LinearLayout[] rowLayouts = new LinearLayout[2];

    public SudokuKeyboardLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.attributes = attrs;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it once for each key.
     */
    private void setTextColor(final int color) {
        for (SudokuButton valueButton : valueButtons) {
            valueButton.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * One handler shared by every number key.
     */
    OnClickListener clickListener = new OnClickListener() {
        public void onClick(final View v) {
            if (v instanceof SudokuButton) {
                final SudokuButton sb = (SudokuButton) v;

                // Logs only the first number tap. The flag is cleared after logging, so later taps
                // skip this block.
                if (GameStore.getBooleanPref(getContext(), "isFirstClickNumber", false)) {
                    Bundle params = new Bundle();
                    params.putInt("numberValue", sb.getValue()); // Thêm dữ liệu vào Bundle

                    EventLogger.logEventWithParams("firstClickNumber", params);

                    GameStore.setBoolean(getContext(), "isFirstClickNumber", false);
                }


                // Passes false for an ordinary tap, while the long-click handler passes true for
                // the same value.
                gameController.onNumberPressed(sb.getValue(), false);

                // Shows the guide tooltip when a cell position is set but hasSelection reports
                // false.
                if(gameController.getSelectedRow()>=0 && gameController.getSelectedCol() >= 0) {
                    if(!gameController.hasSelection()) {
                        if (tooltipListener != null) {
                            tooltipListener.showTooltip(gameController.getSelectedRow(), gameController.getSelectedCol(), R.string.tp_guides);
                        }
                    }
                }
            }
        }
    };

    /**
     * Consumes the long press only while the "pref_number_first_input" preference is on. Otherwise
     * it returns false, so the long press is not consumed.
     */
    OnLongClickListener longClickListener = new OnLongClickListener(){
        @Override
        public boolean onLongClick(View v) {
            boolean hasNumberFirst = GameStore.getBooleanPref(getContext(), "pref_number_first_input", false);

            if(hasNumberFirst) {

                if (v instanceof SudokuButton) {
                    final SudokuButton sb = (SudokuButton) v;
                    gameController.onNumberPressed(sb.getValue(), true);
                }

                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * A board of up to 9 gets one row of boardSize keys. Larger boards split into two rows of half
     * the size, rounded up. For example, 15 gives 2 rows of 8, which makes 16 keys.
     */
    public void buildButtons(final int boardSize, final int cellSize, final int orientation) {

        final int rowCount = boardSize <= 9 ? 1 : 2;
        int columnCount = boardSize <= 9 ? boardSize : (boardSize % 2 == 0 ? boardSize/2 : (boardSize + 1)/2);

        final int buttonCount = rowCount * columnCount;

        setWeightSum(rowCount);

        // The int cast applies only to the pixel dimension. Dividing that truncated value by
        // scaledDensity turns it into sp.
        textSize = (int) getResources().getDimension(R.dimen.number_text_size) / getResources().getDisplayMetrics().scaledDensity;
        if (cellSize > 0) {
            // A positive cellSize replaces that size and is read as pixels: 60 px at scaledDensity
            // 3 gives 20 sp.
            textSize = cellSize / getResources().getDisplayMetrics().scaledDensity;
        }

        valueButtons = new SudokuButton[buttonCount];

        for(int r=0; r<rowCount; r++) {
            // Each row has weight 1 against a weight sum of rowCount, so the rows share the height
            // equally.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
            );

            p.gravity = Gravity.BOTTOM;

            rowLayouts[r] = new LinearLayout(getContext(), null);
            rowLayouts[r].setLayoutParams(p);
            // With a weight sum of columnCount and weight 1 on each key, every key in a row takes
            // an equal share.
            rowLayouts[r].setWeightSum(columnCount);
            rowLayouts[r].setOrientation(orientation);

            SudokuKeyboardLayout.this.addView(rowLayouts[r]);
        }

        for(int r=0; r<rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {

                // Indexes keys row by row. For boardSize 15, row 1 column 7 gives pos 15, which is
                // value 16.
                int pos = r * columnCount + c;

                valueButtons[pos] = new SudokuButton(getContext(), null);

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                );

                valueButtons[pos].setLayoutParams(p);

                valueButtons[pos].setType(SudokuButtonType.Value);

                valueButtons[pos].setTextColor(getResources().getColor(R.color.black_text));
                valueButtons[pos].setBackgroundResource(R.drawable.keyboard_button);
                valueButtons[pos].setPadding(0,0,0,0);
                valueButtons[pos].setGravity(Gravity.CENTER);
                // The label is taken from the symbol set at zero-based index pos, while the stored
                // value is pos + 1.
                valueButtons[pos].setText(Symbol.getSymbol(symbol, pos));
                valueButtons[pos].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                // If the font fails to load, the stack trace is printed and the key keeps its
                // default typeface.
                try {
                    Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.roboto_bold);
                    valueButtons[pos].setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                valueButtons[pos].setElevation(getResources().getDimension(R.dimen.shadow_elevation));
                valueButtons[pos].setValue(pos + 1);
                valueButtons[pos].setOnClickListener(clickListener);
                valueButtons[pos].setOnLongClickListener(longClickListener);

                // Only an odd board larger than 9 has a key at pos == boardSize, which is the one
                // spare key. It is hidden but still takes its space.
                if(pos == boardSize) valueButtons[pos].setVisibility(INVISIBLE);

                rowLayouts[r].addView(valueButtons[pos]);
            }
        }
    }

    @Override
    public void onGameStateChanged() {

        // Every key is first reset to the default background and text color, and then visibility
        // and highlight are decided.
        for (SudokuButton valueButton : valueButtons) {
            valueButton.setBackgroundResource(R.drawable.keyboard_button);
            valueButton.setTextColor(getResources().getColor(R.color.black_text));

            // Hide a number once it fills the whole board, and the spare button of an odd board
            if (gameController.countCellsWithValue(valueButton.getValue()) == gameController.getBoardSize()
                    || valueButton.getValue() > gameController.getBoardSize()) {
                valueButton.setVisibility(INVISIBLE);
            } else {
                valueButton.setVisibility(VISIBLE);
            }

            // While the pending number is valid, its own key stays full size and opaque with a top
            // drawable. Every other key shrinks to 0.8 and fades to 0.3.
            if (gameController.isValidNumber(gameController.getPendingNumber())) {

                if(gameController.getPendingNumber() == valueButton.getValue()) {

                    valueButton.setScaleX(1.0f);
                    valueButton.setScaleY(1.0f);

                    valueButton.setAlpha(1.0f);

                    final Drawable imgIcon = getContext().getResources().getDrawable(2131230916);

                    // Negative padding of one buttonPadding pulls the label up against the top
                    // drawable.
                    valueButton.setCompoundDrawablePadding((int) (-1 * getResources().getDimension(R.dimen.buttonPadding)));
                    valueButton.setCompoundDrawablesWithIntrinsicBounds(null, imgIcon, null, null);

                } else {
                    valueButton.setScaleX(0.8f);
                    valueButton.setScaleY(0.8f);
                    valueButton.setAlpha(0.3f);
                    valueButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {

                // With no valid pending number, all keys go back to normal scale and opacity and
                // lose the top drawable.
                valueButton.setScaleX(1.0f);
                valueButton.setScaleY(1.0f);
                valueButton.setAlpha(1.0f);
                valueButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Requires buildButtons to have run, because valueButtons is null before that.
     */
    public void setButtonsEnabled(final boolean enabled) {
        for (final SudokuButton valueButton : valueButtons) {
            valueButton.setEnabled(enabled);
        }
    }

    /**
     * Rejects null, then registers this view so that onGameStateChanged runs when the controller's
     * state changes.
     */
    public void setGameController(final GameController gameController) {
        if (gameController == null) {
            throw new IllegalArgumentException("GameController may not be null.");
        }
        this.gameController = gameController;
        this.gameController.addStateListener(this);
    }

    /**
     * Relabels each key from its value minus one, which is the same index buildButtons used.
     */
    public void setSymbols(Symbol symbols) {
        symbol = symbols;
        for (SudokuButton valueButton : valueButtons) {
            valueButton.setText(Symbol.getSymbol(symbol, valueButton.getValue() - 1));
        }
    }

    /**
     * The key text color follows note mode: one color while notes are on, the normal text color
     * otherwise.
     */
    public void updateTextColor() {
        if (gameController.isNoteMode()) {
            setTextColor(R.color.black_textKeyboard);
        } else {
            setTextColor(R.color.black_text);
        }
    }

    public void setToolTipListener(TooltipListener listener) {
        tooltipListener = listener;
    }
}
