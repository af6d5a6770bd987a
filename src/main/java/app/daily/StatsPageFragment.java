/*
 * Renders one stats page for the game type chosen by the section_number argument, an index into
 * GameType.getValidGameTypes. onCreateView and loadStats both zero the totals, fetch that type's
 * records, append the 12x12 Challenge record for other types when one exists, add each record to
 * the totals while filling one row per record, and then write completed, started and total time to
 * the summary labels. loadStats repeats this on an existing view, so it needs rootView from
 * onCreateView. Rows are filled by position, not by difficulty: the first five records fill the
 * easy, medium, hard, challenge and twelve rows, and any later record counts only toward the
 * totals.
 */
package app.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnelin.sudoku.R;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;

import java.util.List;

import gamedata.GameStatsStore;

import model.GameRecord;

public class StatsPageFragment extends Fragment {
    private View rootView;
    private TextView timeLabel;
    private RatingBar ratingBar;
    private TextView ratingLabel;
    private TextView bestTimeLabel;
    /**
     * Running totals across all records of the page; resetTotals zeroes them before each load so a
     * reload does not add onto the previous sums.
     */
    private int totalSeconds = 0;
    private int gamesCount = 0;
    private int gamesCompleted = 0;
    /**
     * Scratch value per row: first the average time, then possibly replaced by the best time
     * before the best-time label is set.
     */
    private int averageSeconds;

    public static StatsPageFragment newInstance(int sectionNumber) {
        StatsPageFragment fragment = new StatsPageFragment();
        Bundle args = new Bundle();
        // Index into the valid game type list; an index past its end makes the loads throw.
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stats_sheet, container, false);

        // The game type comes from the section_number argument, as in loadStats.
        resetTotals();

        // Reads with the fragment's own context here, while loadStats uses the context it is
        // passed.
        GameStatsStore stats = new GameStatsStore(getContext());
        GameType gameType = GameType.getValidGameTypes().get(getArguments().getInt("section_number"));
        List<GameRecord>records = stats.getRecords(gameType);
        GameRecord chalRecord = stats.getRecord(GameType.Default_12x12, GameDifficulty.Challenge);
        if (chalRecord != null && gameType != GameType.Default_12x12) {
            // The 12x12 challenge record is appended after another type's records and is counted
            // in the totals too. The list returned by getRecords must be modifiable, or add throws
            // UnsupportedOperationException.
            records.add(chalRecord);
        }
        int recIndex = 0;
        for (GameRecord record : records) {
            accumulate(record.getTotalTime(), record.getPlayedCount(), record.getCompletedCount());
            bindRow(record, recIndex++);
        }
        refreshSummary();
        return rootView;
    }

    /**
     * Reloads the page in place, e.g. after a stats reset; it rebinds the same row views, so only
     * values change.
     */
    public void loadStats(Context context) {
        resetTotals();
        GameStatsStore stats = new GameStatsStore(context);
        GameType gameType = GameType.getValidGameTypes().get(getArguments().getInt("section_number"));
        List<GameRecord>records = stats.getRecords(gameType);
        GameRecord chalRecord = stats.getRecord(GameType.Default_12x12, GameDifficulty.Challenge);
        if (chalRecord != null && gameType != GameType.Default_12x12) {
            records.add(chalRecord);
        }
        int recIndex = 0;
        for (GameRecord record : records) {
            accumulate(record.getTotalTime(), record.getPlayedCount(), record.getCompletedCount());
            bindRow(record, recIndex++);
        }
        refreshSummary();
    }

    private void resetTotals() {
        totalSeconds = 0;
        gamesCompleted = 0;
        gamesCount = 0;
    }

    /**
     * Adds one record's played count, completed count and total seconds to the page totals.
     */
    private void accumulate(int elapsed, int played, int completed) {
        gamesCompleted += completed;
        gamesCount += played;
        totalSeconds += elapsed;
    }

    private void refreshSummary() {
        // The three labels show sums over every loaded record, including the appended 12x12
        // Challenge record and any record beyond the fifth row.
        TextView totalLabel = rootView.findViewById(R.id.completed_label);
        totalLabel.setText(String.valueOf(gamesCompleted));

        totalLabel = rootView.findViewById(R.id.started_label);
        totalLabel.setText(String.valueOf(gamesCount));

        totalLabel = rootView.findViewById(R.id.time_label);
        totalLabel.setText(formatTime(totalSeconds));
    }

    private void bindRow(GameRecord record, int rowIndex) {
        // Row index picks which set of four views the shared fields point at; indexes above 4
        // return before anything is bound.
        switch(rowIndex) {
            case 0:
                ratingBar = rootView.findViewById(R.id.rating_bar_easy);
                ratingLabel = rootView.findViewById(R.id.rating_label_easy);
                timeLabel = rootView.findViewById(R.id.time_label_easy);
                bestTimeLabel = rootView.findViewById(R.id.best_time_label_easy);
                break;
            case 1:
                ratingBar = rootView.findViewById(R.id.rating_bar_medium);
                ratingLabel = rootView.findViewById(R.id.rating_label_medium);
                timeLabel = rootView.findViewById(R.id.time_label_medium);
                bestTimeLabel = rootView.findViewById(R.id.best_time_label_medium);
                break;
            case 2:
                ratingBar = rootView.findViewById(R.id.rating_bar_hard);
                ratingLabel = rootView.findViewById(R.id.rating_label_hard);
                timeLabel = rootView.findViewById(R.id.time_label_hard);
                bestTimeLabel = rootView.findViewById(R.id.best_time_label_hard);
                break;
            case 3:
                ratingBar = rootView.findViewById(R.id.rating_bar_ch);
                ratingLabel = rootView.findViewById(R.id.rating_label_ch);
                timeLabel = rootView.findViewById(R.id.time_label_ch);
                bestTimeLabel = rootView.findViewById(R.id.best_time_label_ch);
                break;
            case 4:
                ratingBar = rootView.findViewById(R.id.rating_bar_twe);
                ratingLabel = rootView.findViewById(R.id.rating_label_twe);
                timeLabel = rootView.findViewById(R.id.time_label_twe);
                bestTimeLabel = rootView.findViewById(R.id.best_time_label_twe);
                break;
            default:
                return;
        }
        // Max and star count are one more than the valid difficulty count; with 4 valid
        // difficulties the bar has 5 stars.
        ratingBar.setMax(GameDifficulty.getValidDifficultyList().size() + 1);
        ratingBar.setNumStars(GameDifficulty.getValidDifficultyList().size() + 1);
        // The fifth row is labelled Challenge plus " 12x12" and rated one star above its
        // difficulty's ordinal; other rows use the ordinal and the difficulty's own label.
        if (rowIndex == 4) {
            ratingBar.setRating(record.getDifficulty().ordinal() + 1);
            ratingLabel.setText(rootView.getResources().getString(R.string.difficulty_challenge) + " 12x12");
        } else {
            ratingBar.setRating(record.getDifficulty().ordinal());
            ratingLabel.setText(rootView.getResources().getString(record.getDifficulty().getStringResID()));
        }
        // Integer average, e.g. 600 seconds over 4 games gives 150, shown as "00:02:30"; zero time
        // or zero games give 0, shown as "-", and checking the played count keeps the division
        // from dividing by zero.
        averageSeconds = ((record.getTotalTime() != 0) &&
                (record.getPlayedCount() != 0)) ? record.getTotalTime() / record.getPlayedCount() : 0;
        timeLabel.setText(formatTime(averageSeconds));
        // With more than one game played the best time is shown, else the average stays
        if (record.getPlayedCount() > 1) {
            // Integer.MAX_VALUE marks a best time that was never set and becomes 0, shown as "-";
            // with one game or none the best-time label repeats the average.
            averageSeconds = (record.getBestTime() != Integer.MAX_VALUE) ? record.getBestTime() : 0;
        }
        bestTimeLabel.setText(formatTime(averageSeconds));
    }

    private String formatTime(int seconds) {
        // Zero shows as "-"; every other value becomes hh:mm:ss with two-digit padding, e.g. 3725
        // gives sec 5, 62 whole minutes, min 2, hour 1, so "01:02:05". Hours of 100 or more print
        // with all their digits.
        if (seconds == 0) return "-";

        int sec = seconds % 60;
        seconds = (seconds - sec)/60;
        int min = seconds % 60;
        int hour = (seconds - min) / 60;

        String out = ((sec < 10) ? ("0" + String.valueOf(sec)) : String.valueOf(sec));

        out = ((min < 10) ? ("0" + String.valueOf(min)) : String.valueOf(min)) + ":" + out;

        return ((hour < 10) ? ("0" + String.valueOf(hour)) : String.valueOf(hour)) + ":" + out;
    }

}
