/*
 * Named list type that GameBoard.isSolved appends conflicting cell pairs to.
 */
package com.telnelin.sudoku.game;

import java.util.LinkedList;

public class CellConflictList extends LinkedList<CellConflict> {
}
