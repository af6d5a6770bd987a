/*
 * Called once per cell in row-major order; each call returns the next accumulator.
 */
package com.telnelin.sudoku.game;

/**
 * Folds the cells of a board into one result, see GameBoard.reduce.
 */
public interface CellReducer {
    Object apply(GameCell cell, Object result);
}
