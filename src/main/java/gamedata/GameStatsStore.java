/*
 * Keeps stats for each type and difficulty in a private preferences file, each stored as one
 * "played:completed:totalTime:bestTime" string. trackGame must run before recordGameSolved,
 * because recordGameSolved reads the controller that trackGame saved. Every update reads the
 * stored record, builds a new GameRecord and writes it back.
 */
package gamedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnelin.sudoku.controller.GameController;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

import java.util.ArrayList;
import java.util.List;

import model.GameRecord;

/**
 * Keeps a GameRecord per game type and difficulty in its own preferences file. A game counts as
 * played when it is first tracked, and as solved with its time on recordGameSolved. WSC games count
 * nowhere.
 */
public class GameStatsStore {
    private static final String PREFS_NAME = "gameStats";

    private final Context context;
    /**
     * Set by trackGame and read by recordGameSolved; it stays null until trackGame is first
     * called.
     */
    private GameController controller;

    public GameStatsStore(Context context) {
        this.context = context;
    }

    /**
     * Tracks the game for recordGameSolved. A game not yet saved (id 0) is a new start and counts
     * as played.
     */
    public void trackGame(GameController controller) {
        this.controller = controller;
        // Only a fresh, non-WSC game raises the played count, so resuming a saved game does not
        // count it twice.
        if (controller.getGameId() == 0 && !controller.isWscPlay()) {
            GameRecord record = getStored(controller.getGameType(), controller.getDifficulty());
            store(controller.getGameType(), new GameRecord(record.getDifficulty(), record.getPlayedCount() + 1,
                    record.getCompletedCount(), record.getTotalTime(), record.getBestTime()));
        }
    }

    /**
     * Adds the tracked game as solved, with its time.
     */
    public void recordGameSolved() {
        int time = controller.getElapsedSeconds();
        GameRecord record = getStored(controller.getGameType(), controller.getDifficulty());
        // Math.min against the Integer.MAX_VALUE default makes the first solve's time the best;
        // with a best of 300 and a new time of 240, 240 is stored.
        store(controller.getGameType(), new GameRecord(record.getDifficulty(), record.getPlayedCount(),
                record.getCompletedCount() + 1, record.getTotalTime() + time,
                Math.min(record.getBestTime(), time)));
    }

    /**
     * @return the record, or null if no game of this type and difficulty was ever counted.
     */
    public GameRecord getRecord(GameType type, GameDifficulty difficulty) {
        // contains tells a pair that was never counted apart from a stored zero record, which
        // getStored alone cannot do.
        if (!prefs(context).contains(key(type, difficulty))) {
            return null;
        }
        return getStored(type, difficulty);
    }

    /**
     * @return a record for each valid difficulty, in that order.
     */
    public List<GameRecord> getRecords(GameType type) {
        List<GameRecord> result = new ArrayList<>();
        for (GameDifficulty difficulty : GameDifficulty.getValidDifficultyList()) {
            // Unlike getRecord, this returns missing pairs as zero records with Integer.MAX_VALUE
            // as the best time.
            result.add(getStored(type, difficulty));
        }
        return result;
    }

    public static void resetAll(Context context) {
        // Clears every stored record for all types and difficulties at once.
        prefs(context).edit().clear().apply();
    }

    private GameRecord getStored(GameType type, GameDifficulty difficulty) {
        // The default string means no games yet: zero counts and Integer.MAX_VALUE as the best
        // time; split(":") then yields the four fields in stored order.
        String[] parts = prefs(context).getString(key(type, difficulty),
                "0:0:0:" + Integer.MAX_VALUE).split(":");
        return new GameRecord(difficulty, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }

    private void store(GameType type, GameRecord record) {
        prefs(context).edit().putString(key(type, record.getDifficulty()), record.getPlayedCount() + ":"
                + record.getCompletedCount() + ":" + record.getTotalTime() + ":" + record.getBestTime()).apply();
    }

    private static String key(GameType type, GameDifficulty difficulty) {
        // Keys join the two enum names with an underscore, giving one key per type and difficulty
        // pair.
        return type.name() + "_" + difficulty.name();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
