/*
 * Immutable stats value; GameStatsStore changes stats by building a new instance rather than by
 * modifying this one.
 */
package model;

import com.telnelin.sudoku.game.GameDifficulty;

/**
 * The stats of one game type and difficulty: games started and solved, the total time of the
 * solved games in seconds and the best of them (Integer.MAX_VALUE while there is none).
 */
public class GameRecord {
    private final GameDifficulty difficulty;
    private final int playedCount;
    private final int completedCount;
    /**
     * Sum over solved games only, so the average time is totalTime divided by completedCount; 900
     * over 3 gives 300 seconds.
     */
    private final int totalTime;
    private final int bestTime;

    public GameRecord(GameDifficulty difficulty, int playedCount, int completedCount, int totalTime, int bestTime) {
        this.difficulty = difficulty;
        this.playedCount = playedCount;
        this.completedCount = completedCount;
        this.totalTime = totalTime;
        this.bestTime = bestTime;
    }

    public GameDifficulty getDifficulty() {
        return difficulty;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * getTime is an alias that returns the total, not an average or the best time.
     */
    public int getTime() { return getTotalTime(); }

    public int getBestTime() {
        return bestTime;
    }
}
