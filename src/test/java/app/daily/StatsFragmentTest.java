/*
 * Checks the statistics screens by recording wins through YouWinActivityTest's helpers and reading
 * the labels that StatsFragment and StatsPageFragment fill. openStatsAfterWins reaches the stats
 * tab through MainActivity's bottom bar, as a user does, while the twelve-by-twelve test hosts a
 * single page directly. The reset test goes through the confirmation dialog, then checks both
 * GameStatsStore and the labels.
 */
package app.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;
import com.telnelin.sudoku.ui.MainActivity;
import com.telnelin.sudoku.ui.YouWinActivityTest;

import gamedata.GameStatsStore;

import androidx.viewpager.widget.ViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StatsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Wins two easy 9x9 games (30 s and 90 s) and one 12x12, then opens the stats tab from the bottom bar. */
    private View openStatsAfterWins() {
        YouWinActivityTest.win(YouWinActivityTest.newGame(context, GameType.Default_9x9, GameDifficulty.Easy), 30);
        YouWinActivityTest.win(YouWinActivityTest.newGame(context, GameType.Default_9x9, GameDifficulty.Easy), 90);
        YouWinActivityTest.win(YouWinActivityTest.newGame(context, GameType.Default_12x12, GameDifficulty.Challenge), 3725);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.statsFragment);
        // Idles after setup and again after selecting the tab, so the navigation's fragment change
        // has run before findFragmentById.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment stats = main.getSupportFragmentManager().findFragmentById(R.id.navhost_fragment);
        assertTrue(stats instanceof StatsFragment);
        return stats.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void statsTabShowsTheWinsPerDifficultyWithAverageAndBestTimes() {
        View stats = openStatsAfterWins();

        // The first pager page is titled by its grid size.
        assertEquals("9x9", ((ViewPager) stats.findViewById(R.id.stats_pager)).getAdapter().getPageTitle(0));
        assertEquals(context.getString(R.string.difficulty_easy), text(stats, R.id.rating_label_easy));
        assertEquals(1f, ((RatingBar) stats.findViewById(R.id.rating_bar_easy)).getRating(), 0f);
        // The average of 30 s and 90 s is 60 s, shown as 00:01:00; the best time is the 30 s win.
        assertEquals("00:01:00", text(stats, R.id.time_label_easy));
        assertEquals("00:00:30", text(stats, R.id.best_time_label_easy));
        // A difficulty with no win shows a dash instead of a time.
        assertEquals("-", text(stats, R.id.time_label_medium));
        assertEquals(context.getString(R.string.difficulty_challenge) + " 12x12", text(stats, R.id.rating_label_twe));
        // 3725 s is 1 h 2 min 5 s.
        assertEquals("01:02:05", text(stats, R.id.best_time_label_twe));
        assertEquals("3", text(stats, R.id.completed_label));
        assertEquals("3", text(stats, R.id.started_label));
        // The total covers all three wins: 30 + 90 + 3725 = 3845 s, shown as 01:04:05.
        assertEquals("01:04:05", text(stats, R.id.time_label));
    }

    @Test
    public void theTwelveByTwelvePageCountsOnlyItsOwnGamesOnce() {
        YouWinActivityTest.win(YouWinActivityTest.newGame(context, GameType.Default_9x9, GameDifficulty.Easy), 30);
        YouWinActivityTest.win(YouWinActivityTest.newGame(context, GameType.Default_12x12, GameDifficulty.Challenge), 3725);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                StatsPageFragment.newInstance(GameType.getValidGameTypes().indexOf(GameType.Default_12x12))).commitNow();
        View page = activity.findViewById(android.R.id.content);
        assertEquals("1", text(page, R.id.completed_label));
        assertEquals("01:02:05", text(page, R.id.time_label));
    }

    @Test
    public void resetAsksFirstThenClearsTheStats() {
        View stats = openStatsAfterWins();
        // Reads the stored records directly, apart from what the screen shows.
        GameStatsStore store = new GameStatsStore(context);

        // The click only opens the dialog: the record must still exist until the positive button
        // is pressed.
        stats.findViewById(R.id.stats_reset_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.stats_reset_alert_message), shadowOf(dialog).getMessage().toString());
        assertNotNull(store.getRecord(GameType.Default_9x9, GameDifficulty.Easy));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that any work posted after confirming has run before checking the store and the
        // labels.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(store.getRecord(GameType.Default_9x9, GameDifficulty.Easy));
        assertEquals("-", text(stats, R.id.time_label_easy));
        assertEquals("0", text(stats, R.id.completed_label));
    }
}
