/*
 * Runs the settings screen. An inner preference fragment logs each switch change through
 * EventLogger and keeps the mistake-limit and auto-check switches in step. The activity handles
 * the rate-us flow, immersive system bars and the privacy menu item. Tapping the rate preference
 * calls back into the activity, which shows either a plain rate dialog or a star-rating feedback
 * dialog, depending on AdSettings. A 5-star rating, or OK in the plain dialog, opens the store
 * page; a lower rating reveals a feedback box whose text is sent as an email. Consent info
 * requested in onCreate decides whether the privacy item appears in the options menu.
 */
package com.telnelin.sudoku.ui;

import config.AdSettings;

import common.BaseActivity;

import dialog.CongratsDialog;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.telnelin.sudoku.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.safedk.android.utils.Logger;

public class SettingsActivity extends BaseActivity {

    private View decorView;
    private ConsentInformation consentInfo = null;

    /**
     * Builds the list from R.xml.preferences. Every change listener returns true, so the
     * Preference API saves the new value; some listeners also adjust the other mistake switch.
     */
    public static class GamePreferenceFragment extends PreferenceFragmentCompat  {

        /**
         * Both mistake switches are kept as fields so the limit listener can later check and lock
         * the auto-check switch.
         */
        private SwitchPreference mistakesLimitPref;
        private SwitchPreference mistakesAutoCheckPref;

        @Override
        public boolean onOptionsItemSelected(@NonNull MenuItem item) {
            int itemId = item.getItemId();
            // The up arrow in the action bar closes the host activity.
            if (itemId == android.R.id.home) {
                getActivity().finish();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
            setHasOptionsMenu(true);

            mistakesAutoCheckPref = findPreference("pref_mistakes_auto_check");
            // This listener only logs. When both mistake switches are found, it is replaced
            // further down by onMistakesAutoCheckChanged, which also logs.
            mistakesAutoCheckPref.setOnPreferenceChangeListener(GamePreferenceFragment::onMistakeCheckChanged);

            mistakesLimitPref = findPreference("pref_mistakes_limit");
            if(mistakesLimitPref != null && mistakesAutoCheckPref != null) {

                // A checked limit implies auto-check, so the auto-check switch stays locked while
                // the limit is on.
                if(mistakesLimitPref.isChecked()) {
                    mistakesAutoCheckPref.setEnabled(false);
                }
                mistakesLimitPref.setOnPreferenceChangeListener(this::onMistakesLimitChanged);
                mistakesAutoCheckPref.setOnPreferenceChangeListener(this::onMistakesAutoCheckChanged);

                // When GameStore reports config control, the AdSettings flag overrides both stored
                // switches: off unchecks both and unlocks auto-check, on checks both and locks
                // auto-check.
                if(GameStore.isControlledByConfig(getContext())) {
                    if(!AdSettings.isMistakeLimitEnabled()) {
                        mistakesLimitPref.setChecked(false);
                        mistakesAutoCheckPref.setChecked(false);
                        mistakesAutoCheckPref.setEnabled(true);
                    }
                    else {
                        mistakesLimitPref.setChecked(true);
                        mistakesAutoCheckPref.setChecked(true);
                        mistakesAutoCheckPref.setEnabled(false);
                    }
                }
            }

            SwitchPreference noteDeletion = findPreference("pref_automatic_note_deletion");
            noteDeletion.setOnPreferenceChangeListener(GamePreferenceFragment::onNoteDeletionChanged);

            SwitchPreference keepScreenOn = findPreference("pref_keep_screen_on");
            keepScreenOn.setOnPreferenceChangeListener(GamePreferenceFragment::onKeepScreenOnChanged);

            SwitchPreference numberFirstInput = findPreference("pref_number_first_input");
            numberFirstInput.setOnPreferenceChangeListener(GamePreferenceFragment::onNumberFirstInputChanged);

            SwitchPreference vibrate = findPreference("pref_mistake_vibrate");
            vibrate.setOnPreferenceChangeListener(GamePreferenceFragment::onVibrateChanged);

            SwitchPreference highlightConnected = findPreference("pref_highlight_connected");
            highlightConnected.setOnPreferenceChangeListener(GamePreferenceFragment::onHighlightConnectedChanged);

            SwitchPreference highlightVals = findPreference("pref_highlight_vals");
            highlightVals.setOnPreferenceChangeListener(GamePreferenceFragment::onHighlightSameNumberChanged);

            // A click on this entry is passed to the host activity's rate flow.
            Preference rateUS = (PreferenceScreen) findPreference("pref_rate_us");
            if (rateUS != null) {
                rateUS.setOnPreferenceClickListener(this::openRatePreference);
            }


        }

        /**
         * Logs MistakeCheck_Enable or MistakeCheck_Disable from the new Boolean value; a
         * non-Boolean value logs nothing but is still accepted.
         */
        private static boolean onMistakeCheckChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                if((Boolean) val) EventLogger.logEvent("MistakeCheck_Enable");
                else EventLogger.logEvent("MistakeCheck_Disable");
            }
            return true;
        }

        /**
         * A user change here first writes pref_control_by_config false. Turning the limit on
         * checks and locks auto-check; turning it off unchecks and unlocks it. Calling setChecked
         * from code does not run the auto-check change listener, so no MistakeCheck event is
         * logged for that side effect.
         */
        private boolean onMistakesLimitChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                GameStore.setBoolean(getContext(), "pref_control_by_config", false);
                if((Boolean) val) {
                    EventLogger.logEvent("MistakeLimit_Enable");
                    mistakesAutoCheckPref.setChecked(true);
                    mistakesAutoCheckPref.setEnabled(false);
                }
                else {
                    EventLogger.logEvent("MistakeLimit_Disable");
                    mistakesAutoCheckPref.setChecked(false);
                    mistakesAutoCheckPref.setEnabled(true);
                }
            }
            return true;
        }

        /**
         * Clears pref_control_by_config in the same way as the limit listener, then reuses the
         * static logger for the event.
         */
        private boolean onMistakesAutoCheckChanged(Preference pref, Object val) {
            GameStore.setBoolean(getContext(), "pref_control_by_config", false);
            return onMistakeCheckChanged(pref, val);
        }

        /**
         * This and the toggle loggers below each log one Enable or Disable event, chosen by the
         * new Boolean value, and always accept the change.
         */
        private static boolean onNoteDeletionChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                if((Boolean) val) EventLogger.logEvent("NoteDeletion_Enable");
                else EventLogger.logEvent("NoteDeletion_Disable");
            }
            return true;
        }

        private static boolean onKeepScreenOnChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                if((Boolean) val) EventLogger.logEvent("KeepScreenOn_Enable");
                else EventLogger.logEvent("KeepScreenOn_Disable");
            }
            return true;
        }

        private static boolean onNumberFirstInputChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                if((Boolean) val) EventLogger.logEvent("NumberFirstInput_Enable");
                else EventLogger.logEvent("NumberFirstInput_Disable");
            }
            return true;
        }

        private static boolean onVibrateChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                if((Boolean) val) EventLogger.logEvent("Vibrate_Enable");
                else EventLogger.logEvent("Vibrate_Disable");
            }
            return true;
        }

        private static boolean onHighlightConnectedChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                if((Boolean) val) EventLogger.logEvent("HighlightConnected_Enable");
                else EventLogger.logEvent("HighlightConnected_Disable");
            }
            return true;
        }

        private static boolean onHighlightSameNumberChanged(Preference pref, Object val) {
            if(val instanceof Boolean) {
                if((Boolean) val) EventLogger.logEvent("HighlightSameNumber_Enable");
                else EventLogger.logEvent("HighlightSameNumber_Disable");
            }
            return true;
        }

        /**
         * Only a SettingsActivity host gets the rate flow; any other host, or none, is skipped,
         * and the click is still reported as handled.
         */
        private boolean openRatePreference(Preference preference) {
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity != null) {
                if(fragmentActivity instanceof SettingsActivity) {
                    ((SettingsActivity) fragmentActivity).onRateUsClicked();
                }
            }
            return true;
        }
    }

    /**
     * Last rating reported with fromUser false in onRatingChanged, reused in the feedback email subject.
     */
    private float rating;

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the targets to email apps. The subject carries
     * the stored rating, so three stars gives "Rating: 3.0". With no email app a short toast
     * appears; any other exception is only printed.
     */
    private void sendFeedbackEmail(String feedbackText) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Rating: " + rating + ", Version: 1.5.1");
        intent.putExtra(Intent.EXTRA_TEXT, feedbackText);

        try {
            SettingsActivity.safedk_Context_startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.error_no_email_client), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableHomeUp() {
        // getSupportActionBar returns null when the window has no action bar, so the up arrow is
        // enabled only when one exists.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK marks hasRateUs and opens the
     * store; remind me later only closes the dialog.
     */
    private void showRateUsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_preference_rate_us)
                .setMessage(R.string.msg_rate_us)
                .setPositiveButton(R.string.ok, this::rateAndDismiss)
                .setNegativeButton(R.string.remind_me_later, SettingsActivity::dismissDialog)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Cancel and dismiss only close the dialog. A star choice goes to onRatingChanged, which
     * either opens the store or reveals the feedback field.
     */
    private void showFeedbackDialog() {
        CongratsDialog dialog = new CongratsDialog(this, R.style.NoAnimationDialog, R.layout.dialog_feeddback_congrats);
        dialog.setCancelable(false);
        dialog.show();

        Button cancelFeedback = dialog.findViewById(R.id.btn_cancel);
        cancelFeedback.setOnClickListener((view) -> {
            cancelFeedback(dialog, view);
        });

        LinearLayout ratingLayout = dialog.findViewById(R.id.layout_rating);
        Button ratingDismiss = dialog.findViewById(R.id.btn_dismiss);
        ratingDismiss.setOnClickListener((view) -> {
            dismissRatingDialog(dialog, view);
        });
        Button submitFeedback = dialog.findViewById(R.id.btn_submit);
        EditText editFeedback = dialog.findViewById(R.id.edit_feedback);
        RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener((bar, newRating, fromUser) ->
                onRatingChanged(
                        cancelFeedback, ratingLayout, editFeedback, dialog, bar, newRating,
                        fromUser));
        submitFeedback.setOnClickListener((view) -> {
            submitFeedback(editFeedback, dialog, view);
        });

        // Runs after each edit: submit is enabled while the feedback text is non-empty and
        // disabled again when it is cleared.
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String feedback = editable.toString();
                if (TextUtils.isEmpty(feedback)) {
                    submitFeedback.setEnabled(false);
                }
                else {
                    submitFeedback.setEnabled(true);
                }
            }
        });
    }

    /**
     * Entry point from the preference fragment. AdSettings.isFeedbackDialogEnabled chooses the
     * star-rating feedback dialog over the plain rate dialog.
     */
    public void onRateUsClicked() {
        if (AdSettings.isFeedbackDialogEnabled()) {
            showFeedbackDialog();
        }
        else {
            showRateUsDialog();
        }
    }

    /**
     * These immersive-sticky flags hide both system bars and lay content out under them; an edge
     * swipe shows the bars only briefly.
     */
    private int getSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Runs when system bar visibility changes. When the bars reappear (VISIBLE, which means no
     * flags set) and immersive mode is on, the flags are applied again to hide them.
     */
    private void hideSystemUiIfNeeded(int visibility) {
        if (AdSettings.isImmersiveModeEnabled() && visibility == View.VISIBLE) {
            if (decorView != null) {
                decorView.setSystemUiVisibility(getSystemUiFlags());
            }
        }
    }

    /**
     * Runs after the consent form closes, with or without an error. Invalidating the menu makes
     * onCreateOptionsMenu run again, so the privacy item can appear.
     */
    private void onConsentStatusChanged(FormError consentError) {
        if(isPrivacyOptionsRequired()) invalidateOptionsMenu();
    }

    private void loadConsentForm() {
        // Success callback of the consent info update; the UMP library shows the form only when it
        // decides consent is required.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentStatusChanged);
    }

    private static void logConsentError(FormError consentError) {
        String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage());
    }

    private static void ignoreConsentError(FormError consentError) {}

    /**
     * Reads consentInfo, so onCreate must already have assigned it; the options menu is built
     * after onCreate, which keeps that order.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInfo.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * hasRateUs is stored before the store is opened.
     */
    private void rateAndDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        GameStore.setBoolean(this, "hasRateUs", true);
        openPlayStore();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sends the typed text by email, then closes the dialog whether or not an email app was found.
     */
    private void submitFeedback(EditText feedbackText, CongratsDialog dialog, View view) {
        sendFeedbackEmail(feedbackText.getText().toString());
        dialog.dismiss();
    }

    private static void cancelFeedback(CongratsDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissRatingDialog(CongratsDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * A user change to a part star is only rounded up to a whole star (3.5 becomes 4) and written
     * back, which calls this again with fromUser false. A whole star, or a call with fromUser
     * false, records the rating, marks "hasRateUs" and acts on it.
     */
    private void onRatingChanged(Button cancelFeedback, LinearLayout ratingLayout, EditText feedbackText, CongratsDialog dialog, RatingBar ratingBar, float newRating, boolean fromUser) {
        if (fromUser && newRating != (float) Math.ceil(newRating)) {
            ratingBar.setRating((float) Math.ceil(newRating));
        }
        else {
            rating = newRating;
            GameStore.setBoolean(this, "hasRateUs", true);
            // Below 5 stars, the cancel button is hidden and the feedback area is shown with focus
            // in the text box. Exactly 5 opens the store and closes the dialog.
            if (newRating < 5) {
                cancelFeedback.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.VISIBLE);
                feedbackText.setVisibility(View.VISIBLE);
                feedbackText.requestFocus();
            }
            else {
                openPlayStore();
                dialog.dismiss();
            }
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web store URL when no app handles it.
     * NO_HISTORY keeps the store off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it
     * in its own task.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            SettingsActivity.safedk_Context_startActivity(this, goToMarket);
        } catch (ActivityNotFoundException e) {
            SettingsActivity.safedk_Context_startActivity(this, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode comes from the uiMode string. Any value other than night, including the day
        // default, selects light mode, and it is set before the layout is inflated.
        String uiMode = GameStore.getStringPref(this, "uiMode", "day");
        if("night".equals(uiMode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        enableHomeUp();
        setContentView(R.layout.settings_activity);
        // Turns off the window transition; instead, the container fades from transparent to opaque
        // over 250 ms.
        overridePendingTransition(0, 0);
        View flContainer = findViewById(R.id.container);
        if(flContainer != null) {
            flContainer.setAlpha(0);
            flContainer.animate().alpha(1).setDuration(250);
        }

        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(
                this::hideSystemUiIfNeeded);

        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The consent update runs asynchronously: on success loadConsentForm may show the form,
        // and on failure logConsentError is called.
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                this::loadConsentForm,
                SettingsActivity::logConsentError);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add items to bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_main, menu);

        MenuItem item = menu.findItem(R.id.menu_privacy_settings);
        // The privacy item is visible only while the consent status says privacy options are
        // required.
        item.setVisible(isPrivacyOptionsRequired());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.menu_privacy_settings) {
            // Opens the UMP privacy options form; its result is ignored.
            UserMessagingPlatform.showPrivacyOptionsForm(this, SettingsActivity::ignoreConsentError);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // TrophyRoomActivity reads this key as the name of the screen it was opened from.
        GameStore.setString(this, "currentView", "settings");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window regains focus, the immersive flags are applied again if immersive mode
        // is on.
        if (hasFocus) {
            if (decorView != null) {
                if (AdSettings.isImmersiveModeEnabled()) {
                    decorView.setSystemUiVisibility(getSystemUiFlags());
                }
            }

        }
    }

    /**
     * Logs a fixed debug line and returns early on a null intent; otherwise it starts the intent.
     * ActivityNotFoundException reaches the caller, which sendFeedbackEmail and openPlayStore both
     * catch.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
