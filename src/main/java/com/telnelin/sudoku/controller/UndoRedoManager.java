/*
 * Holds a linear history of board snapshots with a cursor. The constructor stores the first
 * snapshot. addState cuts off everything after the cursor before it appends. undo and redo move
 * the cursor one step and return the stored snapshot itself, not a fresh copy.
 */
package com.telnelin.sudoku.controller;

import com.telnelin.sudoku.game.GameBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps copies of the board states in order. undo and redo step through them; adding a state drops
 * the states that could have been redone.
 */
public class UndoRedoManager {
    private final List<GameBoard> states = new ArrayList<>();
    private int activeState;

    public UndoRedoManager(GameBoard initState) {
        states.add(initState.clone());
        activeState = 0;
    }

    public void addState(GameBoard state) {
        // With four states and activeState 1, states 3 and 2 are removed, the new state goes to
        // index 2 and activeState becomes 2.
        while (states.size() > activeState + 1) {
            states.remove(states.size() - 1);
        }
        states.add(state.clone());
        activeState++;
    }

    /**
     * @return the previous state, or null if there is none.
     */
    public GameBoard undo() {
        if (activeState == 0) {
            return null;
        }
        activeState--;
        return states.get(activeState);
    }

    /**
     * @return the next state, or null if there is none.
     */
    public GameBoard redo() {
        if (activeState == states.size() - 1) {
            return null;
        }
        activeState++;
        return states.get(activeState);
    }
}
