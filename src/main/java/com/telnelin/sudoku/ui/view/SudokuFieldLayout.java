/*
 * Renders a GameController's board as a grid of TextView children. The grid is square, sized from
 * the available width and height, centred horizontally, and has section lines drawn over it.
 * attachController must run first: it builds the views, records the board size and subscribes to
 * state changes. Until then boardSize is 0 and the layout, drawing and refresh loops do nothing.
 * Each refresh recolours every cell from the selection, conflicts, active number and highlight
 * preferences, and sets text size from the cell side measured in onMeasure.
 */
package com.telnelin.sudoku.ui.view;

import listener.GameListener;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import tooltip.TooltipListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnelin.sudoku.R;
import com.telnelin.sudoku.controller.GameController;
import com.telnelin.sudoku.controller.Symbol;
import com.telnelin.sudoku.game.CellConflict;
import com.telnelin.sudoku.game.GameCell;

import java.util.List;

/**
 * The board: one square cell view per game cell, laid out row by row, with thin lines between
 * cells and thick lines between sections. A tap selects the cell through the controller, and
 * every state change of the controller redraws the cells.
 */
public class SudokuFieldLayout extends ViewGroup implements GameListener {

    /**
     * Hears that a cell was tapped, with the cell's value; the host passes it back to updateCell.
     */
    public interface CellChangeListener {
        /**
         * The symbol parameter receives the cell's value from GameController.getCellValue, not a
         * display string.
         */
        void updateCell(int row, int col, int symbol);
    }

    private GameController gameController;
    private SharedPreferences settings;
    private CellChangeListener cellChangeListener;
    private Symbol symbol = Symbol.Default;
    /**
     * Null until attachController; setOverlayVisible, setEnabled and updateCell return early while
     * it is.
     */
    private TextView[][] cellViews;
    private int boardSize;
    /**
     * Pixel side of one cell, set by onMeasure; 0 until the first measure, so text sizes are 0
     * until then.
     */
    private int cellSide;
    private int offsetX;
    /** Space in pixels kept free below the board for the keyboard and the special buttons. */
    private int minSpace;
    private boolean overlayVisible;
    private final Paint thinLinePaint = new Paint();
    private final Paint thickLinePaint = new Paint();

    public SudokuFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        thinLinePaint.setColor(getResources().getColor(R.color.board_line_thin));
        thinLinePaint.setStrokeWidth(density);
        thickLinePaint.setColor(getResources().getColor(R.color.board_line));
        // Line widths are one and two density units, so they look the same across screen
        // densities.
        thickLinePaint.setStrokeWidth(2 * density);
    }

    /** The host passes itself for both; only the cell listener is called back. */
    public void setListeners(TooltipListener tooltipListener, CellChangeListener cellChangeListener) {
        this.cellChangeListener = cellChangeListener;
    }

    /**
     * Builds one cell view per game cell and registers for the controller's state changes.
     */
    public void attachController(SharedPreferences settings, GameController gameController) {
        this.settings = settings;
        this.gameController = gameController;
        // The board size is read once here; the views and every loop in this class depend on it.
        this.boardSize = gameController.getBoardSize();
        this.cellViews = new TextView[boardSize][boardSize];
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                TextView cellView = new TextView(getContext());
                cellView.setGravity(Gravity.CENTER);
                cellView.setIncludeFontPadding(false);
                final int r = row;
                final int c = col;
                cellView.setOnClickListener(v -> onCellTapped(r, c));
                cellViews[row][col] = cellView;
                addView(cellView);
            }
        }
        gameController.addStateListener(this);
        // Draws the current state at once instead of waiting for the first controller change.
        onGameStateChanged();
    }

    private void onCellTapped(int row, int col) {
        if (!isEnabled()) {
            return;
        }
        // The isFirstClickBoard flag is logged once and then cleared, so later taps skip the
        // event.
        if (GameStore.getBooleanPref(getContext(), "isFirstClickBoard", false)) {
            EventLogger.logEvent("firstClickBoard");
            GameStore.setBoolean(getContext(), "isFirstClickBoard", false);
        }
        // The controller handles the click first, so the listener receives the value as it stands
        // afterwards.
        gameController.onCellClicked(row, col);
        if (cellChangeListener != null) {
            cellChangeListener.updateCell(row, col, gameController.getCellValue(row, col));
        }
    }

    public void setMinSpace(int minSpace) {
        this.minSpace = minSpace;
        // minSpace is used in onMeasure, so a new value needs a fresh measure pass.
        requestLayout();
    }

    /** While the overlay is shown (pause), the cells are hidden. */
    public void setOverlayVisible(boolean visible) {
        this.overlayVisible = visible;
        if (cellViews == null) {
            return;
        }
        for (TextView[] row : cellViews) {
            for (TextView cellView : row) {
                // INVISIBLE keeps each view's space, so the board keeps its size while paused;
                // dispatchDraw also skips the grid lines.
                cellView.setVisibility(visible ? INVISIBLE : VISIBLE);
            }
        }
    }

    public void setSymbols(Symbol symbol) {
        this.symbol = symbol;
        if (gameController != null) {
            onGameStateChanged();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (cellViews == null) {
            return;
        }
        for (TextView[] row : cellViews) {
            for (TextView cellView : row) {
                cellView.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onGameStateChanged() {
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                updateCell(row, col, gameController.getCellValue(row, col));
            }
        }
        invalidate();
    }

    /**
     * Shows the value (0 = empty, then the notes) of one cell with the colours of its state:
     * selected, in a conflict, same value as the active number (only with pref_highlight_vals),
     * peer of the selection (only with pref_highlight_connected), or wrong (only with
     * pref_mistakes_auto_check).
     */
    public void updateCell(int row, int col, int value) {
        // Ignores calls before attachController and coordinates off the board, such as a row of
        // -1.
        if (cellViews == null || row < 0 || col < 0 || row >= boardSize || col >= boardSize) {
            return;
        }
        TextView cellView = cellViews[row][col];
        GameCell cell = gameController.getCell(row, col);
        int selectedRow = gameController.getSelectedRow();
        int selectedCol = gameController.getSelectedCol();
        boolean inConflict = isInConflict(row, col);

        int background = R.color.board_cell_bg;
        // The first matching branch wins. The selected cell keeps its colour even in a conflict,
        // and a conflict outranks the same-value and peer highlights.
        if (row == selectedRow && col == selectedCol) {
            background = R.color.board_selected_bg;
        } else if (inConflict) {
            background = R.color.board_conflict_bg;
        } else if (value != 0 && value == gameController.getActiveNumber()
                && settings.getBoolean("pref_highlight_vals", true)) {
            background = R.color.board_same_value_bg;
        } else if (selectedRow >= 0 && selectedCol >= 0 && settings.getBoolean("pref_highlight_connected", true)
                && isPeer(row, col, selectedRow, selectedCol)) {
            // With a negative selected row or column, no cell gets the peer colour.
            background = R.color.board_peer_bg;
        }
        cellView.setBackgroundColor(getResources().getColor(background));

        if (value != 0) {
            boolean autoCheck = settings.getBoolean("pref_mistakes_auto_check", true);
            int textColor = R.color.board_user_text;
            // A given always uses the fixed colour; only player values are checked with isCorrect,
            // and only when auto-check is on.
            if (cell.isFixed()) {
                textColor = R.color.board_fixed_text;
            } else if (autoCheck && !gameController.isCorrect(row, col)) {
                textColor = R.color.board_wrong_text;
            }
            cellView.setTextColor(getResources().getColor(textColor));
            // Values take 60% of the cell side and notes 22%, so a 100-pixel cell shows 60-pixel
            // digits; this is why onMeasure refreshes when cellSide changes.
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSide * 0.6f);
            // Values are 1-based and the symbol table is 0-based, so value 9 shows entry 8.
            cellView.setText(Symbol.getSymbol(symbol, value - 1));
        } else {
            cellView.setTextColor(getResources().getColor(R.color.board_note_text));
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSide * 0.22f);
            cellView.setText(notesText(cell.getNotes()));
        }
    }

    /** Notes in a small grid, ceil(sqrt(N)) per line; an unset note is a blank. */
    private String notesText(boolean[] notes) {
        // perLine is 3 for 6x6 and 9x9 and 4 for 12x12 (ceil of 2.45, 3 and 3.46). A line break
        // goes before every perLine-th note, so the notes form a grid.
        int perLine = (int) Math.ceil(Math.sqrt(boardSize));
        boolean any = false;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < boardSize; i++) {
            if (i > 0) {
                text.append(i % perLine == 0 ? "\n" : " ");
            }
            text.append(notes[i] ? Symbol.getSymbol(symbol, i) : " ");
            any |= notes[i];
        }
        // With no note set, the cell shows nothing rather than a grid of blanks.
        return any ? text.toString() : "";
    }

    private boolean isPeer(int row, int col, int selectedRow, int selectedCol) {
        int sectionHeight = gameController.getSectionHeight();
        int sectionWidth = gameController.getSectionWidth();
        // A cell is a peer if it shares the row, the column, or the section found by integer
        // division; on 9x9, (1, 7) is a peer of (2, 6) through their shared section.
        return row == selectedRow || col == selectedCol
                || (row / sectionHeight == selectedRow / sectionHeight
                && col / sectionWidth == selectedCol / sectionWidth);
    }

    private boolean isInConflict(int row, int col) {
        List<CellConflict> conflicts = gameController.getConflicts();
        for (CellConflict conflict : conflicts) {
            if (isCell(conflict.getFirstCell(), row, col) || isCell(conflict.getSecondCell(), row, col)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCell(GameCell cell, int row, int col) {
        // Matches by coordinates, not by object identity, so a conflict that holds copies of cells
        // still marks them.
        return cell.getRow() == row && cell.getCol() == col;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = width;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // With a bounded height, the side is also capped at height minus minSpace, never below
            // 0. Width 1080, height 1800 and minSpace 900 give side 900, so a 9x9 board gets
            // 100-pixel cells.
            side = Math.min(side, Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - minSpace));
        }
        if (boardSize > 0) {
            int newCellSide = side / boardSize;
            if (newCellSide != cellSide) {
                cellSide = newCellSide;
                // Text sizes depend on cellSide, so all cells are refreshed when it changes.
                onGameStateChanged();
            }
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSide, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        // Takes the full offered width but only the board's exact height.
        setMeasuredDimension(width, cellSide * boardSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the board horizontally; a 1080-pixel wide view with a 900-pixel board gets
        // offsetX 90.
        offsetX = (r - l - cellSide * boardSize) / 2;
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                int left = offsetX + col * cellSide;
                int top = row * cellSide;
                cellViews[row][col].layout(left, top, left + cellSide, top + cellSide);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the lines lie on top of the cell backgrounds.
        super.dispatchDraw(canvas);
        // Before attachController, boardSize is 0 and gameController is null, so this return also
        // keeps the section lookups below from running.
        if (boardSize == 0 || overlayVisible) {
            return;
        }
        int side = cellSide * boardSize;
        int sectionHeight = gameController.getSectionHeight();
        int sectionWidth = gameController.getSectionWidth();
        // i runs to boardSize inclusive to draw the outer border. Vertical lines are thick every
        // sectionWidth columns and horizontal lines every sectionHeight rows, so 6x6 gets thick
        // verticals at 0, 3, 6 and thick horizontals at 0, 2, 4, 6.
        for (int i = 0; i <= boardSize; i++) {
            float pos = i * cellSide;
            canvas.drawLine(offsetX + pos, 0, offsetX + pos, side, i % sectionWidth == 0 ? thickLinePaint : thinLinePaint);
            canvas.drawLine(offsetX, pos, offsetX + side, pos, i % sectionHeight == 0 ? thickLinePaint : thinLinePaint);
        }
    }
}
