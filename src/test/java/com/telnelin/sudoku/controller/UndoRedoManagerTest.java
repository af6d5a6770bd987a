/*
 * Checks UndoRedoManager's history on a 6x6 board: stepping back and forth through added states,
 * and dropping the redo branch when a new state is added.
 */
package com.telnelin.sudoku.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telnelin.sudoku.game.GameBoard;
import com.telnelin.sudoku.game.GameType;

import org.junit.Test;

public class UndoRedoManagerTest {

    @Test
    public void undoAndRedoWalkTheStatesAndANewStateDropsTheRedoneOnes() {
        GameBoard board = new GameBoard(GameType.Default_6x6);
        UndoRedoManager manager = new UndoRedoManager(board);
        // Only the starting state is stored, so there is nothing to step back to.
        assertNull(manager.undo());
        for (int v = 1; v <= 3; v++) {
            board.getCell(0, 0).setValue(v);
            manager.addState(board);
        }
        // The current state holds 3, so the first undo returns the state with 2.
        assertEquals(2, manager.undo().getCell(0, 0).getValue());
        assertEquals(1, manager.undo().getCell(0, 0).getValue());
        assertEquals(2, manager.redo().getCell(0, 0).getValue());
        // The stored states are copies: changing the live board leaves them alone.
        board.getCell(0, 0).setValue(5);
        manager.addState(board);
        // Adding 5 after two undos and a redo discards the state that held 3.
        assertNull(manager.redo());
        assertEquals(2, manager.undo().getCell(0, 0).getValue());
        assertEquals(1, manager.undo().getCell(0, 0).getValue());
        // The 0 comes from the state the constructor stored.
        assertEquals(0, manager.undo().getCell(0, 0).getValue());
        assertNull(manager.undo());
    }
}
