/*
 * Mutable snapshot of a saved game. The identity and board arrays are fixed at construction, while
 * the time and counters are filled in afterwards through setProgress. The arrays are stored and
 * returned as the same references, so a caller's changes show through every holder.
 */
package state;

import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

/**
 * A stored game: the givens, the values and notes placed so far (row-major, notes indexed
 * [cell][value - 1]), the solution, the time played and the counters.
 */
public class ActiveGame {
    private final int gameId;
    private final GameDifficulty difficulty;
    private final GameType gameType;
    /**
     * As GameRepository writes them, 0 marks a cell without a given, and setValues holds 0 both
     * for givens and for empty cells.
     */
    private final int[] fixedValues;
    private final int[] setValues;
    private final int[] solution;
    private final boolean[][] setNotes;
    /**
     * All progress fields stay 0 until setProgress is called.
     */
    private int timePlayed;
    private int autoFillCount;
    private int mistakeCount;
    private int wrongFillCount;
    private int undoCount;
    private int noteCount;
    private int hintCount;
    private int eraseCount;
    private int inputCount;

    public ActiveGame(int gameId, GameDifficulty difficulty, GameType gameType, int[] fixedValues,
                      int[] setValues, int[] solution, boolean[][] setNotes) {
        this.gameId = gameId;
        this.difficulty = difficulty;
        this.gameType = gameType;
        this.fixedValues = fixedValues;
        this.setValues = setValues;
        this.solution = solution;
        // No lengths are checked; the three int arrays and setNotes must each have one entry per
        // cell.
        this.setNotes = setNotes;
    }

    /**
     * Sets the time played and the counters, in the order of the getters.
     */
    public void setProgress(int timePlayed, int autoFillCount, int mistakeCount, int wrongFillCount,
                            int undoCount, int noteCount, int hintCount, int eraseCount, int inputCount) {
        this.timePlayed = timePlayed;
        this.autoFillCount = autoFillCount;
        this.mistakeCount = mistakeCount;
        this.wrongFillCount = wrongFillCount;
        this.undoCount = undoCount;
        this.noteCount = noteCount;
        this.hintCount = hintCount;
        this.eraseCount = eraseCount;
        this.inputCount = inputCount;
    }

    public int getGameId() {
        return gameId;
    }

    public GameDifficulty getDifficulty() {
        return difficulty;
    }

    public GameType getGameType() {
        return gameType;
    }

    public int[] getFixedValues() {
        return fixedValues;
    }

    public int[] getSetValues() {
        return setValues;
    }

    public int[] getSolution() {
        return solution;
    }

    public boolean[][] getSetNotes() {
        return setNotes;
    }

    public int getTimePlayed() {
        return timePlayed;
    }

    /**
     * getPlayTime and getErrorCount are aliases of getTimePlayed and getMistakeCount.
     */
    public int getPlayTime() { return getTimePlayed(); }

    public int getAutoFillCount() {
        return autoFillCount;
    }

    public int getMistakeCount() {
        return mistakeCount;
    }

    public int getErrorCount() { return getMistakeCount(); }

    /**
     * Kept separate from mistakeCount; GameRepository stores the two under different keys.
     */
    public int getWrongFillCount() {
        return wrongFillCount;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public int getHintCount() {
        return hintCount;
    }

    public int getEraseCount() {
        return eraseCount;
    }

    public int getInputCount() {
        return inputCount;
    }
}
