/*
 * Rebuilds a PuzzleState from a saved pair of strings, where index 0 holds the given cells and
 * index 1 the answer. A null or wrongly sized array is rejected, then the result gets version 1
 * plus the given type and difficulty. Each string is decoded the same way, one cell per character.
 */
package app.savegame;

import android.provider.BaseColumns;

import app.model.PuzzleState;
import com.telnelin.sudoku.controller.Symbol;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

public abstract class SavedPuzzleLoader implements BaseColumns {
    /**
     * type must not be null because getSize is always called on it, while difficulty is only
     * dereferenced when a size error message is built.
     */
    public static PuzzleState fromSaved(String[] puzzleArray, GameDifficulty difficulty, GameType type) {
        PuzzleState result = new PuzzleState();

        if (puzzleArray == null) {
            throw new IllegalArgumentException("puzzleArray format is invalid: " + null);
        }

        if (puzzleArray.length != 2) {
            throw new IllegalArgumentException("puzzleArray length is invalid: length = " + puzzleArray.length);
        }

        result.setVersion(1);
        result.setType(type);
        result.setDifficulty(difficulty);

        //set puzzle
        String actual = puzzleArray[0];
        // For a type whose getSize is 9, gridSize is 81, so the string needs exactly 81
        // characters.
        int gridSize = type.getSize() * type.getSize();
        int[] puzzleVals = new int[gridSize];
        if (gridSize != actual.length()) {
            throw new IllegalArgumentException("Saved puzzle does not have the correct size. " +
                    "actual: " + actual +
                    ", expect: " + gridSize +
                    ", type: " + type.toString() +
                    ", difficulty: " + difficulty.toString());
        }
        for (int i = 0; i < actual.length(); i++) {
            // The +1 shifts each decoded value up by one, so a character that getValue maps to 0
            // is stored as 1.
            puzzleVals[i] = Symbol.getValue(Symbol.SaveFormat, String.valueOf(actual.charAt(i))) + 1;
        }
        result.setPuzzle(puzzleVals);

        //set answer
        actual = puzzleArray[1];
        gridSize = type.getSize() * type.getSize();
        // A fresh array keeps the answer from sharing storage with the puzzle array.
        puzzleVals = new int[gridSize];
        if (gridSize != actual.length()) {
            throw new IllegalArgumentException("Saved answer does not have the correct size. " +
                    "actual: " + actual +
                    ", expect: " + gridSize +
                    ", type: " + type.toString() +
                    ", difficulty: " + difficulty.toString());
        }
        for (int i = 0; i < actual.length(); i++) {
            puzzleVals[i] = Symbol.getValue(Symbol.SaveFormat, String.valueOf(actual.charAt(i))) + 1;
        }
        result.setAnswer(puzzleVals);

        return result;
    }
}
