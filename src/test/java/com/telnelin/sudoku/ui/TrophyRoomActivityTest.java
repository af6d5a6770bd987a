/*
 * Checks the trophy room's month list under Robolectric. It stores a minimum year one year back
 * and one finished daily game on the first of this month, builds TrophyRoomActivity, and lays out
 * the RecyclerView so its rows can be read. It then checks the row count, the newest-first year
 * header and month label, and that tapping last year's December sends MainActivity that year and
 * month as extras.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrophyRoomActivityTest {

    @Test
    public void monthsAreListedNewestFirstAndATapOpensTheMonth() {
        Context context = RuntimeEnvironment.getApplication();
        CalendarDay today = CalendarDay.today();
        // Setting minYear to last year makes the list cover exactly two years, which the count of
        // two year headers relies on.
        GameStore.setInt(context, "minYear", today.getYear() - 1);
        // One finished day in this month is what gives the month label its "1/N days done" ending.
        GameStore.saveDailyGame(context, CalendarDay.of(today.getYear(), today.getMonth(), 1), 1, "done");

        TrophyRoomActivity activity = Robolectric.buildActivity(TrophyRoomActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.trophy_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 3000);

        // Two year headers, this year's months up to today and all of last year's.
        assertEquals(2 + today.getMonth() + 12, list.getAdapter().getItemCount());
        // Row 0 is this year's header, so the newest year comes first.
        assertEquals(String.valueOf(today.getYear()), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        String label = ((TextView) list.getChildAt(1).findViewById(R.id.calendarMonthDayLabel)).getText().toString();
        // Row 1 is the current month; getMonth is 1-based, so it is shifted down by one to index
        // labelIds.
        assertTrue(label, label.startsWith(activity.getString(SudokuData.labelIds[today.getMonth() - 1])));
        assertTrue(label, label.endsWith("1/" + today.getDate().lengthOfMonth() + " days done"));

        // The month after this year's last one is December of last year.
        list.getChildAt(today.getMonth() + 2).performClick();
        // In March the tapped row is index 5: this year's header, March, February, January, last
        // year's header, then December.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFromTrophyRoom", false));
        assertEquals(today.getYear() - 1, intent.getIntExtra("dcYear", 0));
        assertEquals(12, intent.getIntExtra("dcMonth", 0));
    }
}
