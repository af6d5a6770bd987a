package com.telnelin.sudoku.controller;

import listener.CellChangeListener;
import listener.CompletionListener;
import listener.GameListener;
import listener.MistakeListener;
import listener.ResetListener;
import listener.TimeListener;

import app.model.PuzzleState;
import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.game.CellConflict;
import com.telnelin.sudoku.game.CellConflictList;
import com.telnelin.sudoku.game.CellReducer;
import com.telnelin.sudoku.game.GameBoard;
import com.telnelin.sudoku.game.GameCell;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import gamedata.GameRepository;
import data.GameSaveManager;
import data.PuzzleBank;

import state.ActiveGame;

/**
 * Controls the flow of the Sudoku game. The GameBoard does only manage the
 * layout of the game cells and transitions of cell types. Filling methods as well
 * as conflict checks are in this class. Furthermore, the game flow is part of this class (listeners
 * and game completion checks).
 */
public class GameController implements CellChangeListener, Parcelable {
    private CalendarDay dailyDate;
    private boolean dailyMode;

    /**
     * Main game board data structure.
     */
    private GameBoard board;
    private GameType gameType;
    private GameDifficulty difficulty;
    private int boardSize;
    private int sectionHeight;
    private int sectionWidth;
    // Row position of the cell which is currently selected, -1 if none.
    private int selectedRow = -1;
    // Column position of the cell which is currently selected, -1 if none.
    private int selectedCol = -1;
    // Number which is currently selected (using a button).
    // While it is set, tapping a cell fills this number into the cell.
    private int pendingNumber = 0;
    // Value of the cell which was selected last.
    private int selectedValue = 0;
    // List of listeners to be notified when the state of the game
    // is changed (selection, cell editing).
    private LinkedList stateListeners = new LinkedList();
    // Single listener set through setGameListener, notified after the state listeners.
    private GameListener gameListener;
    // List of listeners to be notified when the game is completed.
    private LinkedList completionListeners = new LinkedList();
    // List of listeners to be notified after a hint has been revealed.
    private LinkedList resetListeners =  new LinkedList();
    // Application context, used for loading puzzles and reading settings.
    private Context context;
    // Indicates whether the last action changed the state of the board.
    private boolean boardChanged;
    // Set once a completely filled board has been detected as solved.
    private boolean boardSolved = false;
    // UndoRedoManager to store undo / redo information.
    private UndoRedoManager undoManager;
    // Game ID identifying the current game
    private int gameId = 0;
    // Whether the game is a WSC puzzle, stored under gameName.
    private boolean wscPlay;
    // (Optional) name of the game, can be null.
    private String gameName;
    // Preferences instance to load settings from.
    private SharedPreferences preferences;
    // Necessary for updating the timer.
    private TimerTask tickTask;
    // Timer running the tick task
    private Timer timer = new Timer();
    private int wrongFillCount;
    private int noteCount;
    private int hintCount;
    private int eraseCount;
    private int inputCount;
    private int undoCount;
    // Counter for autofilled cells of the game
    private int autoFillCount = 0;
    // Counter for wrong cell fills.
    private int mistakeCount = 0;
    // Solution of the current game. If none is stored, it is generated on demand.
    private int[] solution = new int[]{};

    private CellConflictList conflicts = new CellConflictList();

    // Generates the solution of the board when none is stored.
    private PuzzleBank solutionGenerator = new PuzzleBank();

    private int elapsedSeconds = 0;

    private AtomicBoolean timerRunning = new AtomicBoolean(false);

    private LinkedList timeListeners = new LinkedList();
    private LinkedList mistakeListeners = new LinkedList();
    private Handler uiHandler = new Handler();
    // Indicates whether number input after tapping applies notes.
    private boolean noteMode = false;

    public GameController(SharedPreferences preferences, Context context) {
        this(GameType.Default_9x9, preferences, context);
    }

    public GameController(GameType gameType, SharedPreferences preferences, Context context) {
        this.context = context;
        this.board = new GameBoard(gameType);
        this.setGameType(gameType);
        this.setPreferences(preferences);
        this.scheduleTimer();
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Listeners, context,
     * preferences and undo history are not in the parcel: listeners start empty, preferences stay
     * null until attachContext, and undo starts fresh from the restored board.
     */
    private GameController(final Parcel in) {
        this.selectedRow = in.readInt();
        this.selectedCol = in.readInt();
        this.pendingNumber = in.readInt();
        this.selectedValue = in.readInt();
        this.gameId = in.readInt();
        this.boardSize = in.readInt();
        this.sectionHeight = in.readInt();
        this.sectionWidth = in.readInt();
        this.autoFillCount = in.readInt();
        this.mistakeCount = in.readInt();
        this.elapsedSeconds = in.readInt();
        // The length is written ahead of the array so it can be allocated here; readIntArray needs
        // an array of exactly the written length.
        this.solution = new int[in.readInt()];
        in.readIntArray(this.solution);
        this.noteMode = in.readInt() == 1;
        this.boardSolved = in.readInt() == 1;

        this.gameType = in.readParcelable(GameType.class.getClassLoader());
        this.difficulty = in.readParcelable(GameDifficulty.class.getClassLoader());
        this.board = in.readParcelable(GameBoard.class.getClassLoader());
        // Undo history is not parceled, so it starts from the restored board.
        this.undoManager = new UndoRedoManager(board);

        in.readTypedList(this.conflicts, CellConflict.CREATOR);
        int[] counters = new int[8];
        in.readIntArray(counters);
        this.wrongFillCount = counters[0];
        this.noteCount = counters[1];
        this.hintCount = counters[2];
        this.eraseCount = counters[3];
        this.inputCount = counters[4];
        this.undoCount = counters[5];
        this.dailyMode = counters[6] == 1;
        this.wscPlay = counters[7] == 1;
        this.dailyDate = in.readParcelable(CalendarDay.class.getClassLoader());
        this.gameName = in.readString();
        this.initListeners();

        this.board.initListeners();
        this.board.registerListener(this);
    }

    public CalendarDay getDailyDate() {
        return dailyDate;
    }

    /**
     * Passes autoFill true, so restored values that differ from the solution are not counted
     * again on top of the stored mistake count.
     */
    public void loadState(ActiveGame activeGame) {
        restoreState(activeGame, true);
    }
    /**
     * Returns a list of all cells in the same row, column and box as the the
     * specified one.
     * @param row Cell row
     * @param col Cell column
     * @return List of cells in box, row or column
     */
    public LinkedList getPeers(int row, int col) {
        LinkedList peers = new LinkedList();
        peers.addAll(this.board.getRow(row));
        // LinkedList.remove drops only the first match, so the cell is removed after each addAll
        // while it is present exactly once. Peers sharing both a row or column and the box stay in
        // twice: on 9x9 the list holds 24 entries for 20 distinct cells.
        peers.remove(this.board.getCell(row, col));
        peers.addAll(this.board.getColumn(col));
        peers.remove(this.board.getCell(row, col));
        peers.addAll(this.board.getSection(row, col));
        peers.remove(this.board.getCell(row, col));
        return peers;
    }

    /**
     * Loads the specified ActiveGame into the board.
     * @param autoFill Indicates whether the placed values are restored without counting mistakes.
     * @param state The previous state of the board to restore.
     */
    public void restoreState(ActiveGame state, boolean autoFill) {
        // Restore values, counters, type and difficulty.
        int[] fixedValues = state.getFixedValues();
        int[] cells = state.getSetValues();
        boolean[][] cellnotes = state.getSetNotes();
        this.gameId = state.getGameId();
        this.difficulty = state.getDifficulty();
        this.elapsedSeconds = state.getTimePlayed();
        this.autoFillCount = state.getAutoFillCount();
        // The solution must be in place before placed values are restored, because applyValue
        // compares each value against it.
        this.solution = state.getSolution();
        this.mistakeCount = state.getMistakeCount();
        this.wrongFillCount = state.getWrongFillCount();
        this.undoCount = state.getUndoCount();
        this.noteCount = state.getNoteCount();
        this.hintCount = state.getHintCount();
        this.eraseCount = state.getEraseCount();
        this.inputCount = state.getInputCount();

        // Restore the game board
        this.setGameType(state.getGameType());
        this.board = new GameBoard(state.getGameType());
        // Restores fixed values
        if (fixedValues == null) {
            throw new IllegalArgumentException("fixedValues may not be null.");
        }
        this.board.setFixedValues(fixedValues);
        // Restores placed values
        if (cells != null) {
            for (int p = 0; p < this.boardSize * this.boardSize; p++) {
                // Integer division already yields the row; on 9x9, p = 40 gives row 4, column 4.
                int row = (int)Math.floor(p / this.boardSize);
                int col = p % this.boardSize;
                this.applyValue(row, col, cells[p], autoFill);
            }
        }

        // Restores notes
        if (cellnotes != null) {
            for (int p = 0; p < this.boardSize * this.boardSize; p++) {
                int row = (int)Math.floor(p / this.boardSize);
                int col = p % this.boardSize;
                for (int v = 0; v < this.boardSize; v++) {
                    // Note flag v stands for value v + 1, so cellnotes[p][0] is a note for 1.
                    if (cellnotes[p][v]) {
                        this.setCellNote(row, col, v + 1);
                    }
                }
            }
        }
        // The controller starts listening only after values and notes are restored, and the undo
        // history begins at the restored board.
        this.board.registerListener(this);
        this.undoManager = new UndoRedoManager(this.board);
    }

    /**
     * Loads a new game with the specified type and difficulty. The first easy 9x9
     * games use fixed puzzles, all others depend on the daily mode.
     * @param type
     * @param difficulty
     */
    public void startNewGame(GameType type, GameDifficulty difficulty) {
        GameSaveManager gameSaveManager = GameSaveManager.getInstance(context, this.preferences);
        int fixedEasy = this.preferences.getInt("fixedEasyPuzzle", 0);
        boolean isFixed = false;
        PuzzleState puzzleState;
        // The first five easy 9x9 games use fixed puzzles 0 to 4; the counter advances on each
        // start, and later games come from the regular bank.
        if (GameType.Default_9x9 == type && GameDifficulty.Easy == difficulty && fixedEasy < 5) {
            isFixed = true;
            puzzleState = gameSaveManager.loadFixedPuzzle(type, difficulty, fixedEasy);
            preferences.edit().putInt("fixedEasyPuzzle", fixedEasy + 1).apply();
        } else {
            puzzleState = gameSaveManager.loadPuzzle(type, difficulty, this.dailyMode);
        }
        loadState(new ActiveGame(puzzleState.getId(), difficulty, type, puzzleState.getPuzzle(), null, puzzleState.getSolution(), null));
        // Only on the very first fixed puzzle is the middle cell preselected, which on 9x9 is
        // (4,4).
        if (isFixed && fixedEasy == 0) {
            this.onCellClicked(4, 4);
        }
        gameSaveManager.close();
    }

    public void startChallengeGame(String fileName, String json) {
        PuzzleState puzzleState = GameSaveManager.getInstance(context, this.preferences).loadChallenge(fileName, json);
        loadState(new ActiveGame(puzzleState.getId(), GameDifficulty.Challenge, GameType.Default_9x9, puzzleState.getPuzzle(), null, puzzleState.getSolution(), null));
    }


    public void notifyStateChanged() {
        // checkCompleted replaces the conflict list on every call. Completion fires only when the
        // last action changed the board, so selection-only taps on a solved board do not fire it
        // again.
        if (this.checkCompleted() && this.boardChanged) {
            this.boardChanged = false;
            this.notifyCompleted();
        }
        // Notify listeners.
        for (Iterator iter = stateListeners.iterator(); iter.hasNext(); ) {
            ((GameListener) iter.next()).onGameStateChanged();
        }
        if (this.gameListener != null) {
            this.gameListener.onGameStateChanged();
        }
    }

    public GameDifficulty getDifficulty() {
        return difficulty;
    }

    public void notifyResetListeners() {
        // Notify listeners.
        for (Iterator iter = resetListeners.iterator(); iter.hasNext(); ) {
            ((ResetListener) iter.next()).onReset();
        }
    }

    public CellConflictList getConflicts() {
        return conflicts;
    }

    public void notifyMistakeListeners() {
        for (Iterator iter = mistakeListeners.iterator(); iter.hasNext(); ) {
            ((MistakeListener) iter.next()).onMistakesChanged(mistakeCount);
        }
    }

    public GameCell getCell(int row, int col) {
        return this.board.getCell(row, col);
    }

    public void notifyCompleted() {
        for (Iterator iter = completionListeners.iterator(); iter.hasNext(); ) {
            ((CompletionListener) iter.next()).onCompleted();
        }
    }

    public int getGameId() {
        return gameId;
    }

    public void notifyTimeChanged(int time) {
        for (Iterator iter = timeListeners.iterator(); iter.hasNext(); ) {
            ((TimeListener) iter.next()).onTimeChanged(time);
        }
    }

    public GameType getGameType() {
        return gameType;
    }

    public void stopTimerFlag() {
        this.timerRunning.set(false);
    }

    public void addCompletionListener(CompletionListener listener) {
        // A listener already registered is not added twice.
        if (!completionListeners.contains(listener)) {
            completionListeners.add(listener);
        }
    }

    public void addStateListener(GameListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void addResetListener(ResetListener listener) {
        if (!resetListeners.contains(listener)) {
            resetListeners.add(listener);
        }
    }

    public void addMistakeListener(MistakeListener listener) {
        if (!mistakeListeners.contains(listener)) {
            mistakeListeners.add(listener);
        }
    }


    public void setGameListener(GameListener listener) {
        this.gameListener = listener;
    }

    public void addTimeListener(TimeListener listener) {
        if (!timeListeners.contains(listener)) {
            timeListeners.add(listener);
        }
    }


    /**
     * Returns the actively selected number (either selected in the UI or on a cell).
     * @return Currently selected number, 0 if no number is selected.
     */
    public int getActiveNumber() {
        // A pending number takes precedence over the selected cell's value.
        return (this.isValidNumber(pendingNumber) ? pendingNumber : selectedValue);
    }

    /**
     * Replaces every list, dropping all registered listeners.
     */
    public void initListeners() {
        this.stateListeners = new LinkedList();
        this.completionListeners = new LinkedList();
        this.resetListeners = new LinkedList();
        this.timeListeners = new LinkedList();
        this.mistakeListeners = new LinkedList();
    }

    public int getMistakeCount() {
        return mistakeCount;
    }

    public boolean isNoteMode() {
        return noteMode;
    }

    public int getInputCount() {
        return inputCount;
    }

    public int getEmptyCount() {
        return this.board.getEmptyCellCount();
    }

    /**
     * Resets the game to its starting state: Removes all placed values, notes and
     * all states associated among them.
     */
    public void resetGame(Context context) {
        this.undoCount = 0;
        this.eraseCount = 0;
        this.hintCount = 0;
        this.wrongFillCount = 0;
        this.noteCount = 0;
        this.inputCount = 0;
        this.setAutoFillCount(0);
        this.setMistakeCount(0);
        this.clearSelection();
        this.resetBoard();
        // Zeroes the time whatever pref_timer_reset says.
        this.resetTimer();
    }

    public String getGameName() {
        return gameName;
    }

    public void resetBoard() {
        this.board.reset();
        // With pref_timer_reset on (default), time and undo history restart. Otherwise the cleared
        // board is pushed as an undo step so the reset can be undone.
        if (preferences.getBoolean("pref_timer_reset", true)) {
            this.elapsedSeconds = 0;
            this.notifyTimeChanged(0);
            this.undoManager = new UndoRedoManager(this.board);
        } else {
            this.undoManager.addState(this.board);
        }
        // Notify listeners.
        this.notifyStateChanged();
    }

    /**
     * Returns the list of cells in the same box as the specified one.
     * @param row Row number
     * @param col Column number
     * @return All cells in a box
     */
    public LinkedList getBoxCells(int row, int col) {
        return this.board.getSection(row, col);
    }

    /**
     * Resets the selection row, column, pending and selected number to their
     * default values.
     */
    public void clearSelection() {
        this.selectedCol = -1;
        this.selectedRow = -1;
        this.pendingNumber = 0;
        this.selectedValue = 0;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public void resetTimer() {
        this.elapsedSeconds = 0;
        this.notifyTimeChanged(0);
    }

    public int getSectionWidth() {
        return sectionWidth;
    }

    public void saveNewGame(Context context) {
        if (this.preferences == null) {
            return;
        }
        if (this.gameId == 0) {
            // Id 0 means not yet saved. Once the id reaches Integer.MAX_VALUE - 1 the stored
            // counter restarts at 1, so the next new game gets id 2. commit writes synchronously
            // before the game is saved.
            this.gameId = this.preferences.getInt("lastGameID", 0) + 1;
            // Updates the lastGameID (wraps to 1 before the maximum integer value is reached)
            SharedPreferences.Editor editor = this.preferences.edit();
            if (this.gameId == Integer.MAX_VALUE - 1) {
                editor.putInt("lastGameID", 1);
            } else {
                editor.putInt("lastGameID", this.gameId);
            }
            editor.commit();
        }
        GameRepository gameRepository = new GameRepository(context, this.preferences);
        gameRepository.saveNewGame(this);
    }

    public int getSelectedValue() {
        // Returns 0 when nothing is selected or the selected cell is fixed.
        return (this.hasSelection()) ?
                this.getCell(this.selectedRow, this.selectedCol).getValue() : 0;
    }

    public void onCellClicked(int row, int col) {
        this.boardChanged = false;
        // A pending number means number-first input: tapping fills, clears or notes that number,
        // and every such tap records an undo state.
        if (this.pendingNumber != 0) {
            if (this.noteMode) {
                this.setNoteValue(row, col, this.pendingNumber);
            } else {
                GameCell cell = this.board.getCell(row, col);
                if (cell.isFixed()) {
                    return;
                }
                // Tapping a cell that already holds the pending number clears it. This does not
                // count as a board change.
                if (this.pendingNumber == cell.getValue()) {
                    cell.setValue(0);
                } else {
                    this.boardChanged = true;
                    this.setValue(row, col, this.pendingNumber);
                    this.inputCount++;
                    this.applyNumberInput(row, col, this.pendingNumber, true);
                    // Deselect pending number if all corresponding cells are filled.
                    if (this.countCellsWithValue(this.pendingNumber) ==
                            this.getBoardSize()) {
                        this.pendingNumber = 0;
                    }
                }
            }
            this.selectedRow = row;
            this.selectedCol = col;
            this.undoManager.addState(this.board);
        } else {
            // Tapping the selected cell again deselects it.
            if ((this.selectedRow == row) && (this.selectedCol == col)) {
                this.selectedRow = -1;
                this.selectedCol = -1;
                this.selectedValue = 0;
            } else {
                this.selectedRow = row;
                this.selectedCol = col;
                this.selectedValue = this.getCell(row, col).getValue();
            }
        }
        // Notify listeners.
        this.notifyStateChanged();
    }

    @Override
    public void onCellChanged(GameCell cell) {
        this.removeResolvedConflicts();
        // On a full board the conflict list is rebuilt by isSolved. The selection is cleared only
        // the first time the board is found solved, and any empty cell re-arms the flag.
        if (this.board.isFilled()) {
            this.conflicts = new CellConflictList();
            if (this.board.isSolved(this.conflicts)) {
                if (!this.boardSolved) {
                    this.boardSolved = true;
                    this.clearSelection();
                }
            }
        } else {
            this.boardSolved = false;
        }
    }

    public int getSelectedCol() {
        return selectedCol;
    }

    /**
     * Handles events caused by a number button being pressed. Depending
     * on the current selection state, either the corresponding number is selected
     * or it is filled into the selected cell.
     * @param value Number which was pressed
     * @param numberFirst Indicates whether the number is selected first (number-first input)
     * instead of being filled into the selected cell
     */
    public void onNumberPressed(int value, boolean numberFirst) {
        // numberFirst false means a cell-first press; true selects a number for number-first
        // input.
        if (this.hasSelection() && !numberFirst) {
            // While a number is pending, a cell-first press only cancels it and leaves the cell
            // untouched.
            if (this.pendingNumber > 0) {
                this.pendingNumber = 0;
                this.selectedValue = this.getCell(this.selectedRow,
                        this.selectedCol).getValue();
                this.notifyStateChanged();
                this.logNumberFirstToggle(false);
                return;
            }
            if (this.noteMode) {
                this.setNoteValue(this.selectedRow, this.selectedCol,
                        value);
                this.undoManager.addState(this.board);
                this.selectedValue = value;
                this.noteCount++;
            } else {
                if (this.getSelectedValue() != value) {
                    this.boardChanged = true;
                    int row = this.selectedRow;
                    int col = this.selectedCol;
                    this.setValue(row, col, value);
                    this.undoManager.addState(this.board);
                    this.selectedValue = value;
                    this.inputCount++;
                    this.applyNumberInput(row, col, value, false);
                } else {
                    this.boardChanged = false;
                    // Reads the solution array directly, so it must already hold boardSize *
                    // boardSize entries.
                    if (value != this.solution[this.selectedRow * this.boardSize + this.selectedCol]) {
                        this.clearCell(this.selectedRow, this.selectedCol);
                    }
                }
            }
        } else if (numberFirst) {
            this.boardChanged = false;
            if (value != this.pendingNumber) {
                if (this.pendingNumber == 0) {
                    logNumberFirstToggle(true);
                }
                this.pendingNumber = value;
                this.selectedValue = value;
            }
        } else if (this.pendingNumber > 0) {
            this.pendingNumber = 0;
            logNumberFirstToggle(false);
        }
        this.notifyStateChanged();
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void attachContext(Context context, SharedPreferences preferences) {
        this.context = context;
        this.setPreferences(preferences);
    }

    public int getPendingNumber() {
        return pendingNumber;
    }

    public int getBoardSize() {
        return boardSize;
    }

    public void setDaily(boolean mode, CalendarDay date) {
        this.dailyMode = mode;
        this.dailyDate = date;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setSourceInfo(boolean wscPlay, String gameName) {
        this.wscPlay = wscPlay;
        this.gameName = gameName;
    }

    public int getEraseCount() {
        return eraseCount;
    }

    public void setMistakeCount(int mistakeCount) {
        this.mistakeCount = mistakeCount;
        this.notifyMistakeListeners();
    }

    public int getHintCount() {return hintCount;}

    /**
     * Adds a note to a game cell if the value is a valid number.
     * @param row
     * @param col
     * @param value
     */
    public void setCellNote(int row, int col, int value) {
        if (this.isValidNumber(value)) {
            this.board.getCell(row, col).setNote(value);
        }
    }

    public int getWrongFillCount() {
        return wrongFillCount;
    }

    /**
     * Activates or deactivates the note mode. It is possible to add several pencil marks
     * to all cells, indicating whether a cell might hold the corresponding value or not.
     * @param activate Whether note mode is activated or deactivated.
     */
    public void setNoteMode(boolean activate) {
        this.noteMode = activate;
    }

    public int getNoteCount() {
        return noteCount;
    }

    /**
     * Sets the preferences instance to load settings and options from. This can be called externally
     * e.g. for new game instances, Activity instances, etc.
     * @param preferences Application preferences instance.
     */
    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public void setAutoFillCount(int value) {
        this.autoFillCount = value;
    }

    public int getAutoFillCount() {
        return autoFillCount;
    }

    /**
     * Places a number in a game cell. A value differing from the solution is
     * counted as a mistake.
     * @param row
     * @param col
     * @param value
     */
    public void setValue(int row, int col, int value) {
        this.applyValue(row, col, value, false);
    }

    public void undo() {
        this.restoreBoard(this.undoManager.undo());
    }

    public int getCellValue(int row, int col) {
        return this.board.getCell(row, col).getValue();
    }

    /**
     * Main number input method applying the correct input value whenever a number is pressed on a game
     * cell. It handles calls to the answer checker and input tracking.
     */
    public void applyValue(int row, int col, int value, boolean autoFillValue) {
        GameCell cell = this.board.getCell(row, col);
        if (cell.isFixed() || !this.isValidNumber(value)) {
            return;
        }
        cell.setValue(value);
        // Index is row-major: on 9x9, cell (2,3) maps to 21. Mistakes count only for user input,
        // not autofill, and only while pref_mistakes_limit is on (default true).
        if ((value != solution[row * boardSize+ col])) {
            if (!autoFillValue) {
                if (GameStore.getBooleanPref(context, "pref_mistakes_limit", true)) {
                    this.mistakeCount++;
                    this.wrongFillCount++;
                    this.notifyMistakeListeners();
                }
            }
        }
        if (preferences != null) {
            // Delete other notes if enabled in the preferences.
            if (preferences.getBoolean("pref_automatic_note_deletion", true)) {
                // The peer list includes the cell itself, so its own note for value is removed
                // too; duplicates only repeat a delete.
                LinkedList peers = new LinkedList();
                peers.addAll(this.board.getRow(cell.getRow()));
                peers.addAll(this.board.getColumn(cell.getCol()));
                peers.addAll(this.board.getSection(cell.getRow(),
                        cell.getCol()));
                this.removeNoteFromCells(peers, value);
            }
            if (preferences.getBoolean("pref_highlightInputError", true)) {
                // Conflicts are appended to the current list; the next notifyStateChanged replaces
                // it through checkCompleted.
                this.highlightConflicts(row, col);
            }
        }
    }

    public void redo() {
        this.restoreBoard(this.undoManager.redo());
    }

    public int countCellsWithValue(int value) {
        // Count the cells correctly holding the specified number within the game grid
        return (Integer) this.reduceCells(new CellReducer() {
            @Override
            public Object apply(GameCell cell, Object result) {
                return reduce(cell, (Integer) result);
            }
            public Integer reduce(GameCell cell, Integer result) {
                int row = cell.getRow();
                int col = cell.getCol();
                int solutionValue = solution[row * boardSize+ col];
                int cellValue = cell.getValue();
                // A cell counts only when it holds value and value is also its solution, so wrong
                // entries never complete a number.
                return cellValue == value && solutionValue == value ? result + 1 : result;
            }
        }, 0);
    }

    public int[] getSolution() {
        // Only this getter builds a missing solution; setValue, isCorrect and the row, column and
        // box checks index the field directly.
        if (this.solution == null || this.solution.length == 0) {
            this.solution = this.solutionGenerator.solve(this.board);
        }
        return this.solution;
    }

    public Object reduceCells(CellReducer handler, Object result) {
        return this.board.reduce(handler, result);
    }

    public void revealHint() {
        // Nothing to do if no selection is present.
        if (!this.hasSelection()) {
            return;
        }
        // Retrieve solution for target cell.
        int[] answers = this.getSolution();
        int answer = answers[this.selectedRow * this.getBoardSize()
                     + this.selectedCol];
        int value = this.getCellValue(this.selectedRow, this.selectedCol);
        // No hint is used up when the selected cell is already correct. The hint is entered
        // through setValue, but it equals the solution, so it never counts as a mistake.
        if (value == answer) {
            return;
        }
        this.boardChanged = true;
        this.setValue(this.selectedRow, this.selectedCol, answer);
        this.undoManager.addState(this.board);
        this.selectedValue = answer;
        this.autoFillCount++;
        this.hintCount++;
        this.notifyResetListeners();
        // Notify listeners.
        this.notifyStateChanged();
    }

    public void resumeTimer() {
        this.timerRunning.set(true);
        this.notifyStateChanged();
    }

    /**
     * Removes the conflicts whose cells no longer hold the same value.
     */
    public void removeResolvedConflicts() {
        // Resolved conflicts are collected first and removed afterwards, so the list is not
        // changed while it is iterated.
        LinkedList resolved = new LinkedList();
        for (CellConflict conflict : this.conflicts) {
            if (conflict.getFirstCell().getValue() !=
                    conflict.getSecondCell().getValue()) {
                resolved.add(conflict);
            }
        }
        this.conflicts.removeAll(resolved);
    }

    /**
     * Restarts the timer which counts the elapsed seconds every second
     * while the timer is running.
     */
    public void scheduleTimer() {
        // A cancelled java.util.Timer cannot schedule new tasks, so a fresh Timer is created after
        // cancelling. Ticks are posted to uiHandler, so elapsedSeconds and time listeners are
        // touched only on that handler's thread.
        this.timer.cancel();
        this.tickTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scheduling alone does not count time; seconds advance only after
                        // resumeTimer sets the flag, and stopTimerFlag or cancelTimer halt
                        // counting.
                        if (timerRunning.get()) {
                            elapsedSeconds++;
                            notifyTimeChanged(elapsedSeconds);
                        }
                    }
                });
            }
        };
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(this.tickTask, 0, 1000);
        this.boardChanged = false;
    }

    public void setNoteValue(int row, int col, int value) {
        GameCell cell = this.board.getCell(row, col);
        // Adding a note clears any value in the cell first.
        if (cell.hasValue()) {
            cell.setValue(0);
        }
        cell.toggleNote(value);
    }

    public boolean isCorrect(int row, int col) {
        return this.board.getCell(row, col).getValue()
                == solution[row * this.getBoardSize() + col];
    }
    
    /**
     * Copies the snapshot into the live board instead of replacing it, so this.board keeps its
     * registered listener. Fixed cells are skipped. The selection moves to the last differing cell
     * in row-major order.
     */
    public void restoreBoard(GameBoard board) {
        if (board == null) {
            return;
        }
        for (int row = 0; row < board.getSize(); row++) {
            for (int col = 0; col < board.getSize(); col++) {
                GameCell acell = board.getCell(row,
                        col);
                GameCell bcell = this.board.getCell(row, col);
                if (acell.isFixed()) {
                    continue;
                }
                // If the cell was placed in one board's state and not in the
                // others, highlight the cell.
                if (acell.hasValue()) {
                    if (acell.getValue() != bcell.getValue()) {
                        this.selectedRow = row;
                        this.selectedCol = col;
                        this.selectedValue = acell.getValue();
                    }
                    bcell.setValue(acell.getValue());
                } else {
                    if (bcell.hasValue()) {
                        this.selectedRow = row;
                        this.selectedCol = col;
                        this.selectedValue = 0;
                    }
                    bcell.setValue(0);
                    // Notes are synced only for empty cells; index note holds value note + 1.
                    for (int note = 0; note < board.getSize(); note++) {
                        if (acell.getNotes()[note] != bcell.getNotes()[note]) {
                            this.selectedRow = row;
                            this.selectedCol = col;
                            this.selectedValue = 0;
                        }
                        if (acell.getNotes()[note]) {
                            bcell.setNote(note + 1);
                        } else {
                            bcell.deleteNote(note + 1);
                        }
                    }
                }
            }
        }
        this.boardChanged = true;
        // Notify listeners.
        this.notifyStateChanged();
    }

    public boolean isColumnCorrect(int col) {
        // Verify all values in the column.
        for (int row = 0; row < this.getBoardSize(); row++) {
            if (this.getCell(row, col).getValue()
                    != solution[row * this.getBoardSize() + col]) {
                return false;
            }
        }
        return true;
    }

    public void incrementEraseCount() {
        this.eraseCount++;
    }

    public boolean isDaily() {
        return this.dailyMode;
    }

    public void incrementUndoCount() {
        this.undoCount++;
    }

    public boolean hasBoardChanged() {
        return this.boardChanged;
    }

    public void saveGame(Context context) {
        // A game must have gone through saveNewGame to get a non-zero id.
        if (this.gameId == 0) {
            throw new IllegalArgumentException("GameID may not be 0.");
        }
        GameRepository gameRepository = new GameRepository(context, this.preferences);
        gameRepository.saveGame(this);
    }

    public boolean isRowCorrect(int row) {
        // Verify all values in the row.
        for (int col = 0; col < this.getBoardSize(); col++) {
            if (this.getCell(row, col).getValue()
                    != solution[row * this.getBoardSize() + col]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes a note value from each cell in a list of cells.
     * @param cells Cells which may contain the note
     * @param value Note value to remove from the cells.
     */
    public void removeNoteFromCells(List cells, int value) {
        for (GameCell cell : (List<GameCell>) cells) {
            cell.deleteNote(value);
        }
    }

    public boolean isBoxCorrect(int row, int col) {
        // A null section counts as incorrect.
        AbstractCollection box = this.board.getSection(row, col);
        if (box == null) {
            return false;
        }
        for (GameCell cell : (AbstractCollection<GameCell>) box) {
            int boxRow = cell.getRow();
            int boxCol = cell.getCol();
            if (cell.getValue() != solution[boxRow * this.getBoardSize() + boxCol]) {
                return false;
            }
        }
        return true;
    }

    public void clearSelectedCell() {
        if (this.hasSelection()) {
            this.clearCell(this.selectedRow, this.selectedCol);
            this.undoManager.addState(this.board);
            this.notifyStateChanged();
        }
    }

    public boolean checkCompleted() {
        this.conflicts = new CellConflictList();
        return this.board.isSolved(this.conflicts);
    }

    public void cancelTimer() {
        this.stopTimerFlag();
        // purge drops the cancelled task from the old timer's queue.
        this.timer.cancel();
        this.timer.purge();
    }

    public boolean hasSelection() {
        // A selected fixed cell does not count as a selection, so hints, clearing and cell-first
        // input ignore it.
        return (this.selectedRow != -1 && this.selectedCol != -1
                && !this.getCell(this.selectedRow,  this.selectedCol).isFixed());
    }

    public boolean isValidNumber(int value) {
        // Valid numbers are 1 to boardSize; 0 stands for empty or none.
        return (value > 0 && value <= this.boardSize);
    }

    public boolean clearCell(int row, int col) {
        return clearCellOrNotes(row,col, false);
    }

    public boolean hasActiveNumber() {
        return (this.getActiveNumber() > 0
                && this.getActiveNumber() <= this.boardSize);
    }


    /**
     * Clears the value of a non-fixed cell, or resets the cell regardless of its
     * type when noteMode is set.
     */
    public boolean clearCellOrNotes(int row, int col, boolean noteMode) {
        GameCell cell = this.board.getCell(row, col);
        if (noteMode) {
            // With noteMode set the cell is reset even when fixed; otherwise fixed cells are left
            // alone and false is returned.
            cell.reset(0);
            return true;
        } else {
            if (!cell.isFixed()) {
                cell.setValue(0);
                return true;
            }
        }
        return false;
    }

    public boolean isWscPlay() {
        return this.wscPlay;
    }

    private void applyNumberInput(int row, int col, int value, boolean numberFirst) {
        if (row < 0 || row >= this.boardSize || col < 0 || col >= this.boardSize) {
            return;
        }
        GameCell cell = this.board.getCell(row, col);
        if (cell.isFixed()) {
            return;
        }
        boolean isCorrect = value == solution[row * this.boardSize + col];
        if (!isCorrect) {
            // numberFirst is true from number-first taps and false from cell-first presses; it
            // is logged as num_first.
            logWrongFill(numberFirst);
            if (GameStore.getBooleanPref(context, "pref_mistake_vibrate", true)) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
            }
        }
        // inputCount is incremented before this call, so only inputs 1 to 10 are logged. Wrong
        // fills are logged every time.
        if (this.inputCount <= 10) {
            logNumberFill(isCorrect, numberFirst);
        }
    }

    private void logNumberFirstToggle(boolean enable) {
        Bundle bundle = new Bundle();
        if (this.dailyMode) {
            bundle.putString("kind", "Daily");
        } else {
            bundle.putString("kind", "Normal");
        }
        bundle.putString("level", EventLogger.getLevelLabel(difficulty, gameType));
        if (enable) {
            EventLogger.logEventWithParams("NumberFirst_Enable", bundle);
        } else {
            EventLogger.logEventWithParams("NumberFirst_Disable", bundle);
        }
    }

    private void logNumberFill(boolean isCorrect, boolean numberFirst) {
        Bundle bundle = new Bundle();
        if (this.dailyMode) {
            bundle.putString("kind", "Daily");
        } else {
            bundle.putString("kind", "Normal");
        }
        bundle.putString("level", EventLogger.getLevelLabel(difficulty, gameType));
        bundle.putString("check", isCorrect ? "correct" : "wrong");
        bundle.putInt("count", this.inputCount);
        bundle.putString("num_first", numberFirst ? "enable" : "disable");
        EventLogger.logEventWithParams("NumberFill", bundle);
    }


    private void logWrongFill(boolean numberFirst) {
        Bundle bundle = new Bundle();
        if (this.dailyMode) {
            bundle.putString("kind", "Daily");
        } else {
            bundle.putString("kind", "Normal");
        }
        bundle.putString("level", EventLogger.getLevelLabel(difficulty, gameType));
        bundle.putInt("count", this.wrongFillCount);
        bundle.putString("num_first", numberFirst ? "enable" : "disable");
        EventLogger.logEventWithParams("WrongFill", bundle);
    }
    
    private void setGameType(GameType mode) {
        this.gameType = mode;
        this.boardSize = mode.getSize();
        this.sectionHeight= mode.getSectionHeight();
        this.sectionWidth = mode.getSectionWidth();
    }


    /**
     * Adds all conflicts of the specified cell (with regard to Sudoku rules)
     * to the conflict list.
     * @param row Cell row
     * @param col Cell column
     */
    private void highlightConflicts(int row, int col) {
        // isValidNumber on index + 1 checks that row and column lie in 0 to boardSize - 1.
        if (this.isValidNumber(row + 1) && this.isValidNumber(col + 1)) {
            if (this.conflicts == null) {
                this.conflicts = new CellConflictList();
            }
            this.conflicts.addAll(this.findConflicts(
                    this.board.getCell(row, col),
                    this.board.getRow(row)));
            this.conflicts.addAll(this.findConflicts(
                    this.board.getCell(row, col),
                    this.board.getColumn(col)));
            this.conflicts.addAll(this.findConflicts(
                    this.board.getCell(row, col),
                    this.board.getSection(row, col)));
        }
    }

    /**
     * Identifies a all cells in a group conflicting with the specified cell.
     * @param cell Reference game cell.
     * @param group Group of cells to be checked.
     * @return List of conflicting cells.
     */
    private CellConflictList findConflicts(GameCell cell, List group) {
        CellConflictList conflicts = new CellConflictList();
        for (int i = 0; i < group.size(); i++) {
            GameCell other = (GameCell) group.get(i);
            // Empty cells never conflict; each pair is recorded from the reference cell's side.
            if (!cell.equals(other) && cell.getValue() != 0
                    && other.getValue() != 0) {
                if (cell.getValue()
                        == other.getValue()) {
                    conflicts.add(new CellConflict(cell, other));
                }
            }
        }
        return conflicts;
    }

    /**
     * Writes the state of this controller into a Parcel.
     * @param p Parcel to write into.
     * @param flags Additional data
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(this.selectedRow);
        p.writeInt(this.selectedCol);
        p.writeInt(this.pendingNumber);
        p.writeInt(this.selectedValue);
        p.writeInt(this.gameId);
        p.writeInt(this.boardSize);
        p.writeInt(this.sectionHeight);
        p.writeInt(this.sectionWidth);
        p.writeInt(this.autoFillCount);
        p.writeInt(this.mistakeCount);
        p.writeInt(this.elapsedSeconds);
        p.writeInt(this.solution.length);
        p.writeIntArray(this.solution);
        p.writeInt(this.noteMode ? 1 : 0);
        p.writeInt(this.boardSolved ? 1 : 0);
        p.writeParcelable(this.gameType, 0);
        p.writeParcelable(this.difficulty, 0);
        p.writeParcelable(this.board, 0);
        p.writeTypedList(this.conflicts);
        p.writeIntArray(new int[]{this.wrongFillCount, this.noteCount, this.hintCount,
                this.eraseCount, this.inputCount, this.undoCount, this.dailyMode ? 1 : 0,
                this.wscPlay ? 1 : 0});
        p.writeParcelable(this.dailyDate, 0);
        p.writeString(this.gameName);
    }

    /**
     * Creates GameController instances from a Parcel dump of a GameController instance.
     */
    public static final Parcelable.Creator<GameController> CREATOR =
            new Parcelable.Creator<GameController>() {
        @Override
        public GameController createFromParcel(Parcel in) {
            return new GameController(in);
        }

        @Override
        public GameController[] newArray(int size) {
            return new GameController[size];
        }
    };

    /**
     * No special elements (e.g. serialized file descriptors) used in the
     * Parcelable dump.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
