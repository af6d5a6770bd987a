/*
 * Callback pair for showing a cell's tooltip and learning when it closes.
 */
package tooltip;

/**
 * Shows a tooltip with the string strRes pointing at the cell (row, col), and hears when it is
 * hidden.
 */
public interface TooltipListener {
    void showTooltip(int row, int col, int strRes);

    void onTooltipHidden();
}
