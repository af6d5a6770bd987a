/*
 * Opens SettingsActivity and works its preference fragment: each gameplay switch's default and
 * stored value, the lock between the mistakes limit and auto-check, both outcomes of the rate-us
 * dialog, and the privacy menu item. Values are read back through GameStore, so each click is
 * checked against what the game later reads. open drains the main looper after setup so that the
 * fragment in R.id.container is attached before settings looks it up.
 */
package com.telnelin.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.sudoku.util.GameStore;

import com.telnelin.sudoku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PreferenceFragmentCompat settings(SettingsActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachSwitchShowsTheGamesDefaultAndSavesItsChange() {
        PreferenceFragmentCompat settings = settings(open());
        // The limit goes first: while it is on, auto-check is locked.
        String[] keys = {"pref_mistakes_limit", "pref_mistakes_auto_check", "pref_automatic_note_deletion",
                "pref_keep_screen_on", "pref_number_first_input", "pref_mistake_vibrate",
                "pref_highlight_connected", "pref_highlight_vals"};
        // Each switch first shows the game's default (auto-check was just turned off with the limit).
        boolean[] shown = {true, false, true, true, false, true, true, true};
        // Each click must store the opposite of the shown value; reading with the shown value as
        // the default fails if nothing was written.
        for (int i = 0; i < keys.length; i++) {
            SwitchPreference pref = settings.findPreference(keys[i]);
            assertEquals(keys[i], shown[i], pref.isChecked());
            pref.performClick();
            assertEquals(keys[i], !shown[i], GameStore.getBooleanPref(context, keys[i], shown[i]));
        }
    }

    @Test
    public void mistakesLimitLocksAutoCheckOnAndOffUnlocksIt() {
        // With config control on, the limit and auto-check both start on, and auto-check cannot be
        // changed.
        GameStore.setBoolean(context, "pref_control_by_config", true);
        PreferenceFragmentCompat settings = settings(open());
        SwitchPreference limit = settings.findPreference("pref_mistakes_limit");
        SwitchPreference autoCheck = settings.findPreference("pref_mistakes_auto_check");
        assertTrue(limit.isChecked());
        assertTrue(autoCheck.isChecked());
        assertFalse(autoCheck.isEnabled());

        // Turning the limit off unlocks auto-check, turns it off, stores false and ends config
        // control.
        limit.performClick();
        assertFalse(autoCheck.isChecked());
        assertTrue(autoCheck.isEnabled());
        assertFalse(GameStore.getBooleanPref(context, "pref_mistakes_auto_check", true));
        assertFalse(GameStore.isControlledByConfig(context));

        // Turning the limit back on forces auto-check on, stores true and locks it again.
        limit.performClick();
        assertTrue(autoCheck.isChecked());
        assertFalse(autoCheck.isEnabled());
        assertTrue(GameStore.getBooleanPref(context, "pref_mistakes_auto_check", false));
    }

    private static Dialog rate(SettingsActivity activity, float userTap) {
        // Opens the rate-us dialog from its preference, sets the stars as a user's tap would, and
        // returns the still-open dialog.
        settings(activity).findPreference("pref_rate_us").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RatingBar bar = dialog.findViewById(R.id.rating_bar);
        // A user's tap: the bar takes the rating, then tells its listener that the user set it.
        RatingBar.OnRatingBarChangeListener listener = bar.getOnRatingBarChangeListener();
        // The listener is detached while the rating is set, so it fires only once, below, with
        // fromUser true, and not also from setRating.
        bar.setOnRatingBarChangeListener(null);
        bar.setRating(userTap);
        bar.setOnRatingBarChangeListener(listener);
        listener.onRatingChanged(bar, userTap, true);
        return dialog;
    }

    @Test
    public void lowRatingOffersTheFeedbackEmail() {
        SettingsActivity activity = open();
        // Three stars counts as low: the feedback box shows and the cancel button hides.
        Dialog dialog = rate(activity, 3f);
        EditText feedback = dialog.findViewById(R.id.edit_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        feedback.setText("More puzzles, please");
        // Submit sends a mailto SENDTO intent whose subject carries the rating and version and
        // whose text is the feedback, then closes the dialog.
        dialog.findViewById(R.id.btn_submit).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Rating: 3.0, Version: 1.5.1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More puzzles, please", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        SettingsActivity activity = open();
        // A tap at 4.5 stars is rounded up to five.
        Dialog dialog = rate(activity, 4.5f);
        // The store intent starts straight from the rating without a submit tap, and hasRateUs is
        // stored.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(GameStore.getBooleanPref(context, "hasRateUs", false));
    }

    @Test
    public void privacyItemHidesWhenConsentDoesNotRequireIt() {
        SettingsActivity activity = open();
        // The PopupMenu only supplies an empty Menu for the activity to fill; its anchor plays no
        // part in the check.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.container)).getMenu();
        activity.onCreateOptionsMenu(menu);
        // The consent state in this environment does not require privacy options, so the item is
        // left hidden.
        assertFalse(menu.findItem(R.id.menu_privacy_settings).isVisible());
    }
}
