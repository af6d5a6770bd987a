/*
 * Persists games as JSON strings in shared preferences under three kinds of key: one fixed key for
 * the ordinary game to continue, one per daily date and one per WSC puzzle id. toJson flattens a
 * controller's board row-major into givens, player values, notes for each cell and the solution,
 * plus the timer and counters; load reverses this into an ActiveGame. Saving goes through the
 * preferences passed to the constructor, while the static loaders read the context's default
 * preferences.
 */
package gamedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnelin.sudoku.controller.GameController;
import com.telnelin.sudoku.game.GameCell;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import state.ActiveGame;

/**
 * Stores games as JSON in the default preferences: the game to continue, each daily game by its
 * day and each WSC game by its puzzle id.
 */
public class GameRepository {
    private static final String CONTINUE_KEY = "continueGame";
    private static final String DAILY_PREFIX = "dailyGame_";
    private static final String WSC_PREFIX = "wscGame_";

    private final SharedPreferences preferences;

    /**
     * The context argument is not kept; only the given preferences are used for writing.
     */
    public GameRepository(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ActiveGame getSavedGame(Context context) {
        return load(context, CONTINUE_KEY);
    }

    /**
     * getContinueGame is an alias of getSavedGame, and loadGame is an alias of getWscGame.
     */
    public static ActiveGame getContinueGame(Context context) { return getSavedGame(context); }

    public static ActiveGame getDailyGame(Context context, String day) {
        return load(context, DAILY_PREFIX + day);
    }

    public static ActiveGame getWscGame(Context context, String puzzleId) {
        return load(context, WSC_PREFIX + puzzleId);
    }

    public static ActiveGame loadGame(Context context, String puzzleId) { return getWscGame(context, puzzleId); }

    /**
     * Saves the game being played under its day or WSC puzzle id, or else as the game to continue.
     */
    public void saveNewGame(GameController controller) {
        String json = toJson(controller);
        SharedPreferences.Editor editor = preferences.edit();
        // Only an ordinary game replaces the continue slot, so starting a daily or WSC game keeps
        // any ordinary game stored there.
        if (isOrdinary(controller)) editor.putString(CONTINUE_KEY, json);
        // A game flagged as both daily and WSC is written under both keys with the same JSON.
        putSourceKeys(editor, controller, json);
        editor.apply();
    }

    /**
     * Saves a solved game under its day or WSC puzzle id; a solved ordinary game is no longer the
     * game to continue.
     */
    public void saveGame(GameController controller) {
        SharedPreferences.Editor editor = preferences.edit();
        // The removal and the source-key writes share one editor, so a single apply() applies them
        // together.
        if (isOrdinary(controller)) editor.remove(CONTINUE_KEY);
        putSourceKeys(editor, controller, toJson(controller));
        editor.apply();
    }

    private static boolean isOrdinary(GameController controller) {
        return !controller.isDaily() && !controller.isWscPlay();
    }

    private static void putSourceKeys(SharedPreferences.Editor editor, GameController controller, String json) {
        if (controller.isDaily()) {
            // The day key is the date's toString, so callers of getDailyGame must pass a day
            // string in that same form.
            editor.putString(DAILY_PREFIX + controller.getDailyDate().toString(), json);
        }
        if (controller.isWscPlay()) {
            // The game name serves as the WSC puzzle id here, so getWscGame must be called with
            // that same name.
            editor.putString(WSC_PREFIX + controller.getGameName(), json);
        }
    }

    private static String toJson(GameController controller) {
        int size = controller.getBoardSize();
        JSONArray fixed = new JSONArray();
        JSONArray values = new JSONArray();
        JSONArray notes = new JSONArray();
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                GameCell cell = controller.getCell(row, col);
                // Each cell goes into exactly one of fixed or values, and the other gets 0; a
                // given 5 stores fixed 5 and values 0, while an empty player cell stores 0 in
                // both.
                fixed.put(cell.isFixed() ? cell.getValue() : 0);
                values.put(cell.isFixed() ? 0 : cell.getValue());
                JSONArray cellNotes = new JSONArray();
                // Notes are copied at whatever length getNotes returns.
                for (boolean note : cell.getNotes()) {
                    cellNotes.put(note);
                }
                notes.put(cellNotes);
            }
        }
        JSONArray solution = new JSONArray();
        for (int value : controller.getSolution()) {
            solution.put(value);
        }
        try {
            return new JSONObject()
                    .put("gameId", controller.getGameId())
                    .put("difficulty", controller.getDifficulty().name())
                    .put("gameType", controller.getGameType().name())
                    .put("fixed", fixed)
                    .put("values", values)
                    .put("solution", solution)
                    .put("notes", notes)
                    .put("time", controller.getElapsedSeconds())
                    .put("autoFill", controller.getAutoFillCount())
                    .put("mistakes", controller.getMistakeCount())
                    .put("wrongFill", controller.getWrongFillCount())
                    .put("undo", controller.getUndoCount())
                    .put("note", controller.getNoteCount())
                    .put("hint", controller.getHintCount())
                    .put("erase", controller.getEraseCount())
                    .put("input", controller.getInputCount())
                    .toString();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so a failed encoding surfaces as an
            // exception rather than as a missing save.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the game stored under key, or null if there is none or it cannot be read.
     */
    private static ActiveGame load(Context context, String key) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray notesArray = obj.getJSONArray("notes");
            // Each cell's notes array is sized by its stored length, not by the board size.
            boolean[][] notes = new boolean[notesArray.length()][];
            for (int i = 0; i < notes.length; i++) {
                JSONArray cellNotes = notesArray.getJSONArray(i);
                notes[i] = new boolean[cellNotes.length()];
                for (int v = 0; v < cellNotes.length(); v++) {
                    notes[i][v] = cellNotes.getBoolean(v);
                }
            }
            // A missing or mistyped field makes these getters throw JSONException, which the catch
            // below turns into a null result.
            ActiveGame game = new ActiveGame(obj.getInt("gameId"),
                    GameDifficulty.valueOf(obj.getString("difficulty")),
                    GameType.valueOf(obj.getString("gameType")),
                    toIntArray(obj.getJSONArray("fixed")), toIntArray(obj.getJSONArray("values")),
                    toIntArray(obj.getJSONArray("solution")), notes);
            // Progress is restored separately, in the same order that toJson wrote the counters.
            game.setProgress(obj.getInt("time"), obj.getInt("autoFill"), obj.getInt("mistakes"),
                    obj.getInt("wrongFill"), obj.getInt("undo"), obj.getInt("note"),
                    obj.getInt("hint"), obj.getInt("erase"), obj.getInt("input"));
            return game;
        } catch (JSONException e) {
            return null;
        }
    }

    private static int[] toIntArray(JSONArray array) throws JSONException {
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getInt(i);
        }
        return result;
    }
}
