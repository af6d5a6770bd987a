/*
 * Checks the championship puzzle offer screen under Robolectric, with and without a purchase
 * recorded through the billing client's test hooks. Without a purchase, the offer stays visible
 * and the buy button waits for the checkbox. A buy click then neither hides the offer nor stores
 * anything under the product key. With a purchase, the year list replaces the offer, and a year
 * row opens WSCPuzzleActivity for that year.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import com.android.billingclient.api.BillingClient;
import com.telnelin.sudoku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WSCEntryActivityTest {

    @After
    public void forgetPurchases() {
        // Recorded purchases are cleared after each test so that one test's purchase cannot unlock
        // the screen in the next.
        BillingClient.clearPurchasesForTest();
    }

    private static WSCEntryActivity open() {
        WSCEntryActivity activity = Robolectric.buildActivity(WSCEntryActivity.class).setup().get();
        // Idling the main looper runs the work the activity posted during setup before the test
        // reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidOfferStaysAndBuyDoesNotUnlock() {
        WSCEntryActivity activity = open();
        View details = activity.findViewById(R.id.detailsLayout);
        View buy = activity.findViewById(R.id.actionButton);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(activity.getString(R.string.wsc_offer_description),
                ((TextView) activity.findViewById(R.id.descriptionText)).getText().toString());
        // The buy button starts disabled, and only the checkbox click below enables it.
        assertFalse(buy.isEnabled());

        activity.findViewById(R.id.enableCheckBox).performClick();
        assertTrue(buy.isEnabled());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.itemList).getVisibility());
        // An empty stored value under the product key shows that the click unlocked nothing.
        assertEquals("", GameStore.getStringPref(activity, "wscpuzzles_classic", ""));
    }

    @Test
    public void recordedPurchaseShowsTheYearsAndAYearOpensItsPuzzles() {
        // The purchase is recorded before the activity is built, so it is already there when setup
        // runs.
        BillingClient.recordPurchaseForTest("wscpuzzles_classic", "test-token");
        WSCEntryActivity activity = open();
        RecyclerView years = activity.findViewById(R.id.itemList);
        assertEquals(View.GONE, activity.findViewById(R.id.detailsLayout).getVisibility());
        assertEquals(View.VISIBLE, years.getVisibility());
        assertEquals(SudokuData.championships.length, years.getAdapter().getItemCount());

        String[] first = SudokuData.championships[0];
        // Puzzle sets are indexed by year minus 2006; a first championship of 2008 would read set
        // 2.
        int puzzles = SudokuData.allPuzzleSets[Integer.parseInt(first[0]) - 2006].length;
        View row = years.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first[0], ((TextView) row.findViewById(R.id.year_item_text)).getText().toString());
        assertEquals(first[1], ((TextView) row.findViewById(R.id.year_item_event)).getText().toString());
        // No puzzle of that year is stored as done, so the status reads zero out of the set's
        // size.
        assertEquals("0/" + puzzles, ((TextView) row.findViewById(R.id.year_item_status)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WSCPuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first[0], next.getStringExtra("selectedYear"));
    }
}
