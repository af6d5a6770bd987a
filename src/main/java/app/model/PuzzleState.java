/*
 * Mutable holder for one puzzle's given cells, answer grid, version, difficulty and grid type,
 * filled in through its setters. Until set, version is -1, difficulty is Unspecified and type is
 * Default_9x9; getSolution returns the same array as getAnswer.
 */
package app.model;

import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

public class PuzzleState {
    /**
     * Stays -1 until setVersion is called; fromSaved sets it to 1.
     */
    private int version = -1;
    private int[] puzzle;
    private int[] answer;
    private GameDifficulty difficulty = GameDifficulty.Unspecified;
    private GameType type = GameType.Default_9x9;

    public PuzzleState() {
    }

    public int[] getAnswer() {
        return answer;
    }

    public int[] getSolution() { return getAnswer(); }

    /**
     * Puzzles carry no id of their own; 0 lets saveNewGame give the game a new id.
     */
    public int getId() {
        return 0;
    }

    public int getVersion() {
        return version;
    }

    public int[] getPuzzle() {
        return puzzle;
    }

    public void setAnswer(int[] answer) {
        this.answer = answer;
    }

    public void setDifficulty(GameDifficulty difficulty) {
        this.difficulty = difficulty;
    }

    public void setType(GameType type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to that array show here.
     */
    public void setPuzzle(int[] puzzle) {
        this.puzzle = puzzle;
    }
}
