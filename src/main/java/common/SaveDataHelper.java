/*
 * Reads and writes a few flags in the app's default shared preferences, and turns the stored
 * "uiMode" choice into AppCompat's default night mode.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

/**
 * First-launch flags and the saved day/night mode, kept in the default preferences.
 */
public class SaveDataHelper {

    private final SharedPreferences prefs;

    public SaveDataHelper(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install with no stored flag counts as a first launch.
        return prefs.getBoolean("isFirstLaunch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putBoolean("isFirstLaunch", firstLaunch).apply();
    }

    public void setTutorialShown(boolean shown) {
        prefs.edit().putBoolean("isTutorialShown", shown).apply();
    }

    /** Applies the saved "uiMode" ("night" or "day") as the default night mode. */
    public void init() {
        // Any stored value other than exactly "night", including a missing key, selects day mode.
        AppCompatDelegate.setDefaultNightMode("night".equals(prefs.getString("uiMode", "day"))
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public void initialize() { init(); }
}
