/*
 * Checks the daily challenge calendar by hosting DailyChallengeFragment in a bare
 * AppCompatActivity and reading its MaterialCalendarView cells. Progress is written through
 * GameStore before open(), so the screen shows it from the start. Cells are checked by the
 * ForegroundColorSpans on their text and by pixels drawn into a bitmap. Taps, month arrows and
 * pause and resume drive the fragment, and idle() advances the looper's clock so that delayed work
 * runs.
 */
package app.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.sudoku.util.GameStore;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.library.calendarview.MaterialCalendarView;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.ui.GameActivity;
import com.varunest.sparkbutton.SparkButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * NATIVE graphics mode makes Canvas drawing real, which pixel() needs to read drawn colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyChallengeFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CalendarDay today = CalendarDay.today();
    /**
     * The first day of the month before today's. Every day of that month lies before today, so
     * tests use it when a whole past month is needed.
     */
    private final CalendarDay lastMonth = CalendarDay.from(today.getDate().minusMonths(1).withDayOfMonth(1));
    private ActivityController<AppCompatActivity> controller;
    private MaterialCalendarView calendar;

    @Before
    public void setUp() {
        // setFirstDcView is set to false before each test, so every test opens the screen with the
        // same stored flag.
        GameStore.setFirstDcView(context, false);
    }

    /**
     * Builds a fresh activity on each call, commits the fragment synchronously with commitNow,
     * then runs 100 ms of looper time before looking up the calendar view. Tests pass day 0 for
     * today's month and a day number when opening a past month.
     */
    private void open(CalendarDay month, int day) {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        DailyChallengeFragment fragment = DailyChallengeFragment.newInstance(month.getYear(), month.getMonth(), day, "", false);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(100);
        calendar = controller.get().findViewById(R.id.calendar_view);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks up a day by its number in whatever month the calendar now shows, so it follows month
     * changes made with the arrows.
     */
    private View cell(int day) {
        CalendarDay shown = calendar.getCurrentDate();
        return calendar.getDayView(CalendarDay.of(shown.getYear(), shown.getMonth(), day));
    }

    /**
     * True when any ForegroundColorSpan on the cell's text has exactly this colour, alpha
     * included. The cell must be a TextView whose text is Spanned.
     */
    private static boolean hasColor(View cell, int color) {
        CharSequence text = ((TextView) cell).getText();
        for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == color) {
                return true;
            }
        }
        return false;
    }

    /** The colour drawn at a point of the cell's centred square, in fractions of its half size from the centre. */
    private static int pixel(View cell, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        // The smaller side sets the scale, so offsets stay inside the centred square. For a cell
        // 100 px wide and 80 px high, half is 40 and x = 0.85 samples 50 + 34 = 84 px from the
        // left.
        float half = Math.min(cell.getWidth(), cell.getHeight()) / 2f;
        return bitmap.getPixel((int) (cell.getWidth() / 2f + x * half), (int) (cell.getHeight() / 2f + y * half));
    }

    @Test
    public void dailyTabShowsTheMonthWithTodayDoneAndPlayingDays() {
        // Marks days 1 and 2 when today is after day 2, and days 27 and 28 otherwise, so neither
        // marked day is today. For example, on day 2 done becomes 27. Every month has a 28th day,
        // so done + 1 always exists.
        int done = today.getDay() > 2 ? 1 : 27;
        GameStore.saveDailyGame(context, CalendarDay.of(today.getYear(), today.getMonth(), done), 11, "done");
        GameStore.saveDailyGame(context, CalendarDay.of(today.getYear(), today.getMonth(), done + 1), 12, "playing");
        open(today, 0);

        assertTrue(controller.get().findViewById(R.id.calendar_root_layout).isShown());
        assertFalse(controller.get().findViewById(R.id.calendar_mark_day_button).isShown());
        assertEquals(CalendarDay.of(today.getYear(), today.getMonth(), 1), calendar.getCurrentDate());
        assertTrue(hasColor(cell(today.getDay()), 0xFF0189D5));
        // The star (go_star) covers the done day's number; the playing day gets the daily_playing ring.
        assertTrue(hasColor(cell(done), 0x00FFFFFF));
        // Samples above the done cell's centre, at 0.4 of the half size, where the star's colour
        // is expected.
        assertEquals(0xFFFFC107, pixel(cell(done), 0f, -0.4f));
        // Samples near the right edge of the playing cell's square, at 0.85 of the half size.
        assertEquals(0xFFFF9800, pixel(cell(done + 1), 0.85f, 0f));
        assertFalse(hasColor(cell(done + 1), 0x00FFFFFF));
    }

    @Test
    public void aPastDayIsPlayedAndAFutureDayCannotBePicked() {
        open(today, 0);
        // Skipped on the month's last day, when no later day of this month exists to tap.
        if (today.getDay() < today.getDate().lengthOfMonth()) {
            View future = cell(today.getDay() + 1);
            future.performClick();
            assertFalse(hasColor(future, 0xFFFFFFFF));
        }
        // This arrow's id comes from the calendar library's R, not the app's R.
        calendar.findViewById(com.telnelin.library.calendarview.R.id.calendar_previous).performClick();
        idle(100);
        assertEquals(lastMonth, calendar.getCurrentDate());
        cell(3).performClick();
        // Day 3 exists in every month, and in the previous month it is always in the past, so it
        // can always be picked.
        assertTrue(hasColor(cell(3), 0xFFFFFFFF));

        // Play must start GameActivity with isDCPlay set and the picked day of the previous month
        // as the selectDay extra.
        controller.get().findViewById(R.id.calendar_play_button).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isDCPlay", false));
        assertEquals(CalendarDay.of(lastMonth.getYear(), lastMonth.getMonth(), 3), started.getParcelableExtra("selectDay"));
    }

    @Test
    public void aCompletedMonthChecksItsMedal() {
        // Every day of the previous month is saved as done, but the screen opens on today's month.
        // The medal starts unchecked and must check only after moving to the completed month.
        for (int i = 1; i <= lastMonth.getDate().lengthOfMonth(); i++) {
            GameStore.saveDailyGame(context, CalendarDay.of(lastMonth.getYear(), lastMonth.getMonth(), i), i, "done");
        }
        open(today, 0);
        SparkButton medal = controller.get().findViewById(R.id.calendar_medal_button);
        assertFalse(medal.isChecked());

        calendar.findViewById(com.telnelin.library.calendarview.R.id.calendar_previous).performClick();
        // Waits 500 ms rather than the 100 ms used for plain paging before expecting the medal to
        // be checked.
        idle(500);
        assertTrue(medal.isChecked());
    }

    @Test
    public void aWonDayTurnsDoneAndCompletesTheMonth() {
        // Every day of last month but the 5th is done, so the month is one day short when opened
        // on it.
        for (int i = 1; i <= lastMonth.getDate().lengthOfMonth(); i++) {
            if (i != 5) {
                GameStore.saveDailyGame(context, CalendarDay.of(lastMonth.getYear(), lastMonth.getMonth(), i), i, "done");
            }
        }
        open(lastMonth, 5);
        SparkButton medal = controller.get().findViewById(R.id.calendar_medal_button);
        assertFalse(hasColor(cell(5), 0x00FFFFFF));

        // The game of day 5 is won while the daily tab is away.
        controller.pause();
        GameStore.saveDailyGame(context, CalendarDay.of(lastMonth.getYear(), lastMonth.getMonth(), 5), 5, "done");
        controller.resume();
        // Advances 5 s so that delayed work started on resume has run before asserting.
        idle(5000);

        assertTrue(hasColor(cell(5), 0x00FFFFFF));
        assertTrue(medal.isChecked());

        // Back on the tab later, neither the day's medal nor the month's trophy is collected again.
        controller.pause();
        controller.resume();
        idle(5000);
        // The counts cover the whole test, so 1 means the first resume logged each event and the
        // second logged none.
        assertEquals(1, events("DCMedal_Collect"));
        assertEquals(1, events("DCTrophy_Collect"));
    }

    private static long events(String name) {
        // Counts log lines under the FirebaseAnalytics tag whose message starts with "event "
        // followed by the name.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith("event " + name)).count();
    }
}
