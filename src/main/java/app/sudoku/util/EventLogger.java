/*
 * Sends analytics events to Firebase Analytics through one shared static instance. Generic helpers
 * pass an event name with an optional Bundle. Notification helpers turn a millisecond timestamp
 * into a local date-time string and log it under a fixed event name, adding an id for show and
 * click. Game-start logging gets its values from a launch Intent or from arguments, adds settings
 * flags from GameStore and a level label, then sends one Start_Game event.
 */
package app.sudoku.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telnelin.sudoku.MyApp;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class EventLogger {

    /**
     * Created when the class first loads, so MyApp.getInstance() must be usable before any method
     * here is called.
     */
    private static FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApp.getInstance());

    public static void logEvent(String event) {
        // A null bundle logs the event without parameters.
        analytics.logEvent(event, null);
    }

    public static void logEventWithParams(String event, Bundle bundle) {
        analytics.logEvent(event, bundle);
    }

    public static void logEventWithParam(String event, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        analytics.logEvent(event, bundle);
    }

    public static void logNotificationClick(long time, String notificationId) {
        // A new formatter is made on each call, using the default locale and time zone; for
        // example, time 0 gives 1970-01-01 00:00:00 on a UTC device.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(time);
        Bundle bundle = new Bundle();
        bundle.putString("time", sdf.format(date));
        bundle.putString("id", notificationId);
        logEventWithParams("NotificationClick", bundle);
    }

    public static void logNotificationShow(long time, String notificationId) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(time);
        Bundle bundle = new Bundle();
        bundle.putString("time", sdf.format(date));
        bundle.putString("id", notificationId);
        logEventWithParams("NotificationShow", bundle);
    }

    public static void logNotificationReceived(long time) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(time);
        Bundle bundle = new Bundle();
        bundle.putString("time", sdf.format(date));
        logEventWithParams("NotificationRec", bundle);
    }

    public static void logNotificationSet(long time) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(time);
        Bundle bundle = new Bundle();
        bundle.putString("time", sdf.format(date));
        logEventWithParams("NotificationSet", bundle);
    }

    public static void setUserProperty(String property, String value) {
        analytics.setUserProperty(property, value);
    }

    public static void logStartFromIntent (Context context, Intent intent) {
        try {
            // When the Intent or its extras are absent, nothing is logged.
            if (intent != null && intent.getExtras() != null) {
                Bundle data = intent.getExtras();
                GameType type = GameType.Unspecified;
                GameDifficulty difficulty = GameDifficulty.Unspecified;
                if (data != null) {
                    // Missing keys fall back to Default_9x9 and Moderate. A name that is not an
                    // enum constant makes valueOf throw IllegalArgumentException, which the catch
                    // below swallows, so no event is sent.
                    type = GameType.valueOf(data.getString("gameType", GameType.Default_9x9.name()));
                    difficulty = GameDifficulty.valueOf(data.getString("gameDifficulty", GameDifficulty.Moderate.name()));
                }
                // A missing isDCPlay extra counts as a normal game.
                logGameStart(context, intent.getBooleanExtra("isDCPlay", false), difficulty, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logGameStart(Context context, boolean isDailyChallenge, GameDifficulty difficulty, GameType gameType) {
        try {
            Bundle bundle = new Bundle();
            // Each preference is logged as on or off, with the defaults shown used when it is
            // unset: mistake limit and auto-check default to on, and the interstitial flag to off.
            bundle.putString("mistake_limit", GameStore.getBooleanPref(context, "pref_mistakes_limit", true) ? "on" : "off");
            bundle.putString("auto_check", GameStore.getBooleanPref(context, "pref_mistakes_auto_check", true) ? "on" : "off");
            // Night mode is on only when uiMode equals exactly "night".
            bundle.putString("night_mode", "night".equals(GameStore.getStringPref(context, "uiMode", "day")) ? "on" : "off");
            bundle.putString("inter_ad", GameStore.getBooleanPref(context, "showInterAd", false) ? "on" : "off");
            bundle.putString("kind", isDailyChallenge ? "Daily" : "Normal");
            bundle.putString("level", getLevelLabel(difficulty, gameType));
            logEventWithParams("Start_Game", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLevelLabel(GameDifficulty gameDifficulty, GameType gameType) {
        // Board size is checked first, so a Hard game on a 12x12 board is labeled "12x12", not
        // "Hard".
        if (GameType.Default_12x12 == gameType)
            return "12x12";
        if (GameDifficulty.Easy == gameDifficulty)
            return "Easy";
        if (GameDifficulty.Moderate == gameDifficulty)
            return "Med";
        if (GameDifficulty.Hard == gameDifficulty)
            return "Hard";
        if (GameDifficulty.Challenge == gameDifficulty)
            return "Challenge";
        // Any other value, including Unspecified or null, gives "Unknown".
        return "Unknown";
    }

    /**
     * Returns the same label as getLevelLabel.
     */
    public static String levelName(GameDifficulty gameDifficulty, GameType gameType) { return getLevelLabel(gameDifficulty, gameType); }
}
