/*
 * Persists the sudoku app's progress and settings in the default SharedPreferences and derives
 * decisions from them. Besides plain values, three JSON strings hold structured state: dcStatus
 * maps a CalendarDay string to that day's dcGameId and dcGameStatus, each "wsc" + id entry maps
 * puzzle ids to statuses beside wscStatus and donePuzzles, and difficultyStats maps local-midnight
 * timestamps to per-difficulty play counts. recordDifficultyStat writes those counts and
 * recommendDifficulty reads them to pick a level, then draws a weighted-random difficulty through
 * DifficultyPicker. Writers parse, change and rewrite the whole string with apply(); most readers
 * fall back to a default when parsing fails.
 */
package app.sudoku.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import ads.AdSettings;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.game.GameDifficulty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameStore {
    /**
     * Maps levels 0 to 3, which findChooser uses for Easy, Moderate, Hard and Challenge, to a
     * WeightedDifficultyChooser built from the matching weightTable row.
     */
    private static class DifficultyPicker {
        // Weights for easy, moderate, hard and challenge, one row per recommended level
        private static final int[][] weightTable = {
                {80, 20, 0, 0},
                {15, 75, 10, 0},
                {0, 15, 75, 10},
                {0, 0, 20, 80}
        };
        /**
         * Created on the first createInstance call and reused afterwards.
         */
        private static DifficultyPicker INSTANCE = null;
        private final int maxLevel;
        private final int minLevel;
        /**
         * Raw map from Integer level to DifficultyChooser; each getInstance call replaces it with
         * newly built choosers.
         */
        private Map chooserByLevel;

        private DifficultyPicker() {
            maxLevel = 3;
            minLevel = 0;
        }

        static DifficultyChooser getEasyChooser(DifficultyPicker p) {
            return p.findEasyChooser();
        }

        static DifficultyChooser chooserFor(DifficultyPicker p, GameDifficulty gameDifficulty) {
            return p.findChooser(gameDifficulty);
        }

        static DifficultyPicker getInstance() {
            return createInstance();
        }

        private static DifficultyPicker createInstance() {
            if (INSTANCE == null) {
                INSTANCE = new DifficultyPicker();
            }
            // Rebuilt on every call, even when INSTANCE already existed; the keys are autoboxed
            // Integers 0 to 3, which the get(0) to get(3) lookups rely on.
            INSTANCE.chooserByLevel = new HashMap();
            for (int i = 0; i < weightTable.length; i++) {
                INSTANCE.chooserByLevel.put(i, new WeightedDifficultyChooser(weightTable[i]));
            }
            return INSTANCE;
        }

        /**
         * Level 0 holds the easy row, which yields Easy 80% and Moderate 20% of the time.
         */
        private DifficultyChooser findEasyChooser() {
            Map map = this.chooserByLevel;
            if (map == null) {
                return null;
            }
            return (DifficultyChooser) map.get(0);
        }

        /**
         * Any value other than the four difficulties, including null, falls back to level 0, the
         * easy row; the == checks cannot throw on null.
         */
        private DifficultyChooser findChooser(GameDifficulty gameDifficulty) {
            if (GameDifficulty.Easy == gameDifficulty) {
                return (DifficultyChooser) this.chooserByLevel.get(0);
            }
            if (GameDifficulty.Moderate == gameDifficulty) {
                return (DifficultyChooser) this.chooserByLevel.get(1);
            }
            if (GameDifficulty.Hard == gameDifficulty) {
                return (DifficultyChooser) this.chooserByLevel.get(2);
            }
            if (GameDifficulty.Challenge == gameDifficulty) {
                return (DifficultyChooser) this.chooserByLevel.get(3);
            }
            return (DifficultyChooser) this.chooserByLevel.get(0);
        }
    }

    /**
     * Yields a difficulty on each call; WeightedDifficultyChooser draws a new random value every
     * time.
     */
    public interface DifficultyChooser {
        GameDifficulty choose();
    }

    /**
     * Picks a difficulty with probability proportional to its entry in a four-element weight array
     * ordered Easy, Moderate, Hard, Challenge.
     */
    private static class WeightedDifficultyChooser implements DifficultyChooser {
        private int[] weights;

        @Override
        public GameDifficulty choose() {
            int[] weights = this.weights;
            // Running sums turn the weights into cumulative upper bounds, and weightsExpert is the
            // total, 100 for every weightTable row.
            int weightsEasy = weights[0];
            int weightsMedium = weightsEasy + weights[1];
            int weightsHard = weightsMedium + weights[2];
            int weightsExpert = weightsHard + weights[3];
            new StringBuilder().append("weightsEasy = ").append(weightsEasy).append(", weightsMedium = ").append(weightsMedium).append(", weightsHard = ").append(weightsHard).append(", weightsExpert = ").append(weightsExpert);
            // nextInt needs a positive bound, which every weightTable row meets; a level with
            // weight 0 adds an empty range and is never drawn.
            int weightedRandom = new Random().nextInt(weightsExpert);
            // Draws are compared with < against the running sums. For {15, 75, 10, 0} the sums
            // are 15, 90, 100, 100: draws 0..14 give Easy, 15..89 Moderate and 90..99 Hard.
            if (weightedRandom < weightsEasy) {
                return GameDifficulty.Easy;
            }
            if (weightedRandom < weightsMedium) {
                return GameDifficulty.Moderate;
            }
            if (weightedRandom < weightsHard) {
                return GameDifficulty.Hard;
            }
            // Reached for draws at or above weightsHard: with {0, 0, 20, 80} the sums are 0, 0,
            // 20, 100, so draws 0..19 give Hard and 20..99 Challenge.
            return GameDifficulty.Challenge;
        }

        private WeightedDifficultyChooser(int[] weights) {
            this.weights = weights;
        }
    }

    /**
     * Picks a level from the play counts of the kept days, then lets that level's weighted chooser
     * make the final draw, so the returned difficulty can differ from the picked level.
     */
    public static GameDifficulty recommendDifficulty(Context context) {
        // When the firstDCGame flag is set or no daily challenge status exists, the result is Easy
        // with no random draw.
        if (getBooleanPref(context, "firstDCGame", false) || isDailyStatusEmpty(context)) {
            return GameDifficulty.Easy;
        }
        try {
            DifficultyPicker p = DifficultyPicker.getInstance();
            DifficultyChooser easyChooser = DifficultyPicker.getEasyChooser(p);
            JSONObject difficultysObj = loadRecentDifficultyStats(context);
            // No stats within the kept window: fall back to the easy row.
            if (difficultysObj == null || difficultysObj.length() <= 0) {
                return easyChooser.choose();
            }
            Iterator<String> keys = difficultysObj.keys();
            GameDifficulty recommendDifficulty = GameDifficulty.Easy;
            int countEasy = 0;
            int countModerate = 0;
            int countHard = 0;
            int countChallenge = 0;
            // Sums each day's counters; optInt gives 0 for a missing counter, so a day holding
            // only some difficulties still counts. A day value that is not a JSON object throws
            // and ends in the catch below.
            while (keys.hasNext()) {
                JSONObject difficultyObj = difficultysObj.getJSONObject(keys.next());
                countEasy += difficultyObj.optInt("easy");
                countModerate += difficultyObj.optInt("moderate");
                countHard += difficultyObj.optInt("hard");
                countChallenge += difficultyObj.optInt("challenge");
            }
            int totalGames = countEasy + countModerate + countHard + countChallenge;
            // A total of 0 to 3 games uses the easy row; from 4 games on, the counts decide.
            if (totalGames <= 3) {
                return easyChooser.choose();
            }
            // A harder level wins when played at least 80% as often as the most played one so far
            int maxCountDifficulty = countEasy;
            // Example: easy 10, moderate 9, hard 3, challenge 0. Moderate is not above 10 but 900
            // >= 800, so Moderate is picked while the maximum stays 10; hard gives 300 < 800 and
            // challenge 0 < 800, so Moderate stays.
            if (countModerate > countEasy) {
                maxCountDifficulty = countModerate;
                recommendDifficulty = GameDifficulty.Moderate;
            } else if (countModerate * 100 >= maxCountDifficulty * 80) {
                recommendDifficulty = GameDifficulty.Moderate;
            }
            // A tie with the maximum passes the 80% test, so the later, harder level wins ties.
            // Zero counts also pass 0 >= 0 while the maximum is 0: counts 0, 0, 5, 0 end at Hard
            // and 0, 0, 0, 5 at Challenge.
            if (countHard > maxCountDifficulty) {
                maxCountDifficulty = countHard;
                recommendDifficulty = GameDifficulty.Hard;
            } else if (countHard * 100 >= maxCountDifficulty * 80) {
                recommendDifficulty = GameDifficulty.Hard;
            }
            if (countChallenge > maxCountDifficulty) {
                recommendDifficulty = GameDifficulty.Challenge;
            } else if (countChallenge * 100 >= maxCountDifficulty * 80) {
                recommendDifficulty = GameDifficulty.Challenge;
            }
            // The picked level only selects a weightTable row, so the returned difficulty matches
            // it 80% of the time for Easy and Challenge and 75% for Moderate and Hard.
            return DifficultyPicker.chooserFor(p, recommendDifficulty).choose();
        } catch (Exception e) {
            new StringBuilder().append("calculate dc difficulty crashed: ").append(e.getLocalizedMessage());
            return GameDifficulty.Easy;
        }
    }

    // Loads the per-day difficulty counts, dropping days in the future or older than a week
    private static JSONObject loadRecentDifficultyStats(Context context) {
        // Returns null when nothing is stored or the string is not valid JSON; both callers treat
        // null as having no stats.
        String difficultys = getStringPref(context, "difficultyStats", null);
        if (TextUtils.isEmpty(difficultys)) {
            return null;
        }
        try {
            Calendar todayCld = Calendar.getInstance();
            // Clearing the time of day gives today's local midnight, matching the keys written by
            // recordDifficultyStat.
            todayCld.set(Calendar.HOUR_OF_DAY, 0);
            todayCld.set(Calendar.MINUTE, 0);
            todayCld.set(Calendar.SECOND, 0);
            todayCld.set(Calendar.MILLISECOND, 0);
            long tillDateLong = todayCld.getTimeInMillis();
            JSONObject difficultysObj = new JSONObject(difficultys);
            Iterator<String> keys = difficultysObj.keys();
            // Keys are copied first so entries are not removed from the object while its own key
            // iterator is in use.
            ArrayList<String> dateKeys = new ArrayList<>();
            while (keys.hasNext()) {
                dateKeys.add(keys.next());
            }
            for (String dateKey : dateKeys) {
                long date = Long.valueOf(dateKey);
                // Keeps keys not later than today whose gap, truncated to whole days by the
                // integer division, is at most 7; for example a gap of 7 days is kept and one of 9
                // days is removed.
                if (tillDateLong >= date && (tillDateLong - date) / 86400000 <= 7) {
                    continue;
                }
                difficultysObj.remove(dateKey);
            }
            return difficultysObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void recordDifficultyStat(Context context, GameDifficulty difficulty) {
        // Loading through the pruning reader means each save also drops days outside the window
        // from storage.
        JSONObject difficultysObj = loadRecentDifficultyStats(context);
        if (difficultysObj == null) {
            difficultysObj = new JSONObject();
        }
        Calendar todayCld = Calendar.getInstance();
        todayCld.set(Calendar.HOUR_OF_DAY, 0);
        todayCld.set(Calendar.MINUTE, 0);
        todayCld.set(Calendar.SECOND, 0);
        todayCld.set(Calendar.MILLISECOND, 0);
        String tillDateKey = String.valueOf(todayCld.getTimeInMillis());
        try {
            JSONObject difficultyObj;
            // Reuses today's counters when present so games on one day accumulate, e.g. a second
            // Hard game turns hard 1 into 2.
            if (difficultysObj.has(tillDateKey)) {
                difficultyObj = difficultysObj.getJSONObject(tillDateKey);
            } else {
                difficultyObj = new JSONObject();
            }
            // A difficulty outside the four, such as null, changes no counter, but today's entry
            // is still written, possibly as an empty object.
            if (GameDifficulty.Easy == difficulty) {
                difficultyObj.put("easy", difficultyObj.optInt("easy", 0) + 1);
            } else if (GameDifficulty.Moderate == difficulty) {
                difficultyObj.put("moderate", difficultyObj.optInt("moderate", 0) + 1);
            } else if (GameDifficulty.Hard == difficulty) {
                difficultyObj.put("hard", difficultyObj.optInt("hard", 0) + 1);
            } else if (GameDifficulty.Challenge == difficulty) {
                difficultyObj.put("challenge", difficultyObj.optInt("challenge", 0) + 1);
            }
            difficultysObj.put(tillDateKey, difficultyObj);
            setString(context, "difficultyStats", difficultysObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts calendar days between the first-open date and today, both truncated to local
     * midnight, so a first open at 23:00 checked at 01:00 the next night gives 1. Returns 0 when
     * firstOpenTime is missing or not positive.
     */
    public static int getDaysSinceFirstOpen(Context context) {
        int distDays = 0;
        long createTime = getLongPref(context, "firstOpenTime", -1);
        if (createTime > 0) {
            Date createDate = new Date(createTime);
            Calendar createCld = Calendar.getInstance();
            createCld.setTime(createDate);
            createCld.set(Calendar.HOUR_OF_DAY, 0);
            createCld.set(Calendar.MINUTE, 0);
            createCld.set(Calendar.SECOND, 0);
            createCld.set(Calendar.MILLISECOND, 0);
            Calendar todayCld = Calendar.getInstance();
            todayCld.set(Calendar.HOUR_OF_DAY, 0);
            todayCld.set(Calendar.MINUTE, 0);
            todayCld.set(Calendar.SECOND, 0);
            todayCld.set(Calendar.MILLISECOND, 0);
            // Rounded, since a day across a daylight saving change lasts 23 or 25 hours.
            distDays = (int) Math.round((todayCld.getTimeInMillis() - createCld.getTimeInMillis()) / 86400000.0);
        }
        return distDays;
    }

    /**
     * Counts distinct calendar days with an open: the first call starts openGameDays at 1, and
     * later calls add 1 only when today's local date differs from the stored lastOpenDate.
     */
    public static void recordAppOpen(Context context) {
        long lastDate = getLongPref(context, "lastOpenDate", -1);
        if (lastDate <= 0) {
            setInt(context, "openGameDays", 1);
            setLong(context, "lastOpenDate", System.currentTimeMillis());
            return;
        }
        Calendar lastDateCal = Calendar.getInstance();
        lastDateCal.setTime(new Date(lastDate));
        Calendar todayCal = Calendar.getInstance();
        // Compares year, month and day rather than elapsed time, so opens at 23:59 and 00:01 count
        // as two days while opens at 02:00 and 22:00 on one date count once.
        if (todayCal.get(Calendar.YEAR) != lastDateCal.get(Calendar.YEAR) || todayCal.get(Calendar.MONTH) != lastDateCal.get(Calendar.MONTH) || todayCal.get(Calendar.DAY_OF_MONTH) != lastDateCal.get(Calendar.DAY_OF_MONTH)) {
            setInt(context, "openGameDays", getIntPref(context, "openGameDays", 0) + 1);
            setLong(context, "lastOpenDate", todayCal.getTimeInMillis());
        }
    }

    /**
     * The number of distinct days the app was opened on, as counted by recordAppOpen.
     */
    public static int getLaunchCount(Context context) { return getIntPref(context, "openGameDays", 0); }

    public static void incrementCompleteGames(Context context) {
        setInt(context, "completeGames", getIntPref(context, "completeGames", 0) + 1);
    }

    /**
     * With no stored lastInterAdsShowTime the default 0 makes elapsed equal to the current epoch
     * time, so the check passes unless the interval is even larger.
     */
    public static boolean shouldShowInterAd(Context context) {
        long elapsed = System.currentTimeMillis() - getLongPref(context, "lastInterAdsShowTime", 0);
        return elapsed >= AdSettings.getInterAdsInterval();
    }

    /**
     * A null context yields 0 hints instead of reaching getPrefs.
     */
    public static int getRewardHints(Context context) {
        if (context == null) {
            return 0;
        }
        return getPrefs(context).getInt("rewardHint", 0);
    }

    /**
     * num may be negative to spend hints; the result is clamped at 0, e.g. 2 stored and num -5
     * stores 0.
     */
    public static void addRewardHints(Context context, int num) {
        SharedPreferences preference = getPrefs(context);
        int hints = preference.getInt("rewardHint", 0) + num;
        if (hints < 0) {
            hints = 0;
        }
        preference.edit().putInt("rewardHint", hints).apply();
    }

    /**
     * Returns true only if every day of the month has a stored status and none is "playing"; a day
     * without a dcStatus entry reads as "playing" through the default, so any missing day makes it
     * false.
     */
    public static boolean isMonthWithoutPlaying(Context context, int yearNum, int monthNum) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, yearNum);
        // Setting day 1 keeps a leftover day such as 31 from rolling February over into March,
        // which would make getActualMaximum report March's length.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // monthNum is 1-based here, hence the -1 for the 0-based Calendar.MONTH.
        c.set(Calendar.MONTH, monthNum - 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= last; i++) {
            if ("playing".equals(getDailyGameValue(context, CalendarDay.from(yearNum, monthNum, i), "dcGameStatus", "playing"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts days whose status is exactly "done"; days without an entry read as "playing" and are
     * not counted. Uses the same 1-based monthNum and day-1 setup as isMonthWithoutPlaying.
     */
    public static int countDoneDaysInMonth(Context context, int yearNum, int monthNum) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, yearNum);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, monthNum - 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int countDone = 0;
        for (int i = 1; i <= last; i++) {
            if ("done".equals(getDailyGameValue(context, CalendarDay.from(yearNum, monthNum, i), "dcGameStatus", "playing"))) {
                countDone++;
            }
        }
        return countDone;
    }

    /**
     * The stored value has the form <day>:true as written by markFreeHintUsedToday; a value from
     * any earlier day reads as false, so the flag lapses at the date change without being cleared.
     */
    public static boolean isFreeHintUsedToday(Context context) {
        String value = getPrefs(context).getString("freeHintToday", "");
        String todayStr = CalendarDay.today().toString();
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Anything other than exactly two parts with the first equal to today's CalendarDay string
        // counts as unused.
        String[] entries = value.split(":");
        if (entries != null && entries.length == 2 && entries[0].equals(todayStr)) {
            return "true".equals(entries[1]);
        }
        return false;
    }

    /**
     * Overwrites any earlier day's value; concatenating the boolean writes the text "true".
     */
    public static void markFreeHintUsedToday(Context context) {
        SharedPreferences preference = getPrefs(context);
        String todayStr = CalendarDay.today().toString();
        preference.edit().putString("freeHintToday", todayStr + ":" + true).apply();
    }

    /**
     * True only when the day's dcStatus entry has dcGameStatus equal to "playing"; a null day, a
     * missing entry or unparsable JSON gives false.
     */
    public static boolean isDailyGamePlaying(Context context, CalendarDay day) {
        if (day == null) {
            return false;
        }
        String value = getPrefs(context).getString("dcStatus", "");
        String dayStr = day.toString();
        JSONObject gameObj;
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject statusObj = new JSONObject(value);
                if (statusObj.has(dayStr)) {
                    gameObj = statusObj.getJSONObject(dayStr);
                    return gameObj.has("dcGameStatus") && gameObj.getString("dcGameStatus").equals("playing");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Merges into dcStatus: the day's existing object is kept and only dcGameId and dcGameStatus
     * are overwritten, so other fields stored for that day survive. On a JSON error nothing is
     * written.
     */
    public static void saveDailyGame(Context context, CalendarDay day, int puzzleId, String status) {
        SharedPreferences preference = getPrefs(context);
        String value = preference.getString("dcStatus", "");
        String dayStr = day.toString();
        try {
            JSONObject dailyStatusObj;
            JSONObject gameObj;
            if (TextUtils.isEmpty(value)) {
                dailyStatusObj = new JSONObject();
            } else {
                dailyStatusObj = new JSONObject(value);
            }
            if (dailyStatusObj.has(dayStr)) {
                gameObj = dailyStatusObj.getJSONObject(dayStr);
            } else {
                gameObj = new JSONObject();
            }
            gameObj.put("dcGameId", puzzleId);
            gameObj.put("dcGameStatus", status);
            dailyStatusObj.put(dayStr, gameObj);
            preference.edit().putString("dcStatus", dailyStatusObj.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing dcStatus, a missing day, a missing key or a parse error all return defValue.
     * optString also turns a non-string value, such as the numeric dcGameId, into text.
     */
    public static String getDailyGameValue(Context context, CalendarDay day, String gameKey, String defValue) {
        String dailyStatus = getPrefs(context).getString("dcStatus", "");
        String dateStr = day.toString();
        try {
            if (TextUtils.isEmpty(dailyStatus)) {
                return defValue;
            }
            JSONObject statusObj = new JSONObject(dailyStatus);
            if (statusObj.has(dateStr)) {
                return statusObj.getJSONObject(dateStr).optString(gameKey, defValue);
            }
            return defValue;
        } catch (JSONException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static String getDayValue(Context context, CalendarDay day, String gameKey, String defValue) { return getDailyGameValue(context, day, gameKey, defValue); }

    /**
     * Same lookup as getDailyGameValue but against an object already parsed, e.g. by
     * getDailyStatusJson, so many days can be read from one parse; a null object returns defValue.
     */
    public static String optDailyValue(CalendarDay day, JSONObject statusObj, String gameKey, String defValue) {
        String dateStr = day.toString();
        if (statusObj == null) {
            return defValue;
        }
        try {
            if (statusObj.has(dateStr)) {
                return statusObj.getJSONObject(dateStr).optString(gameKey, defValue);
            }
            return defValue;
        } catch (JSONException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * Returns null when nothing is stored or parsing fails; optDailyValue accepts that null.
     */
    public static JSONObject getDailyStatusJson(Context context) {
        String dailyStatus = getPrefs(context).getString("dcStatus", "");
        try {
            if (TextUtils.isEmpty(dailyStatus)) {
                return null;
            }
            return new JSONObject(dailyStatus);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to true until setFirstDcView stores a value.
     */
    public static boolean isFirstDcView(Context context) {
        return getPrefs(context).getBoolean("isFirstDCView", true);
    }

    public static void setFirstDcView(Context context, boolean enable) {
        getPrefs(context).edit().putBoolean("isFirstDCView", enable).apply();
    }

    /**
     * Stores today's CalendarDay string plus ":true" under startDCToday, the same <day>:true
     * format used for freeHintToday.
     */
    public static void markDailyChallengeStarted(Context context) {
        SharedPreferences preference = getPrefs(context);
        String todayStr = CalendarDay.today().toString();
        preference.edit().putString("startDCToday", todayStr + ":" + true).apply();
    }

    /**
     * Treats missing, unparsable or keyless dcStatus as empty; only an object with at least one
     * day entry returns false. recommendDifficulty uses this to return Easy before any daily game
     * was saved.
     */
    public static boolean isDailyStatusEmpty(Context context) {
        String value = getPrefs(context).getString("dcStatus", "");
        boolean flag = true;
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        try {
            JSONObject obj = new JSONObject(value);
            if (obj.length() > 0) {
                flag = false;
            }
            return flag;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * True only when set id's object maps puzzleId to "playing"; an empty puzzleId returns false
     * before any read.
     */
    public static boolean isGamePlaying(Context context, String puzzleId, String id) {
        if (TextUtils.isEmpty(puzzleId)) {
            return false;
        }
        String value = getPrefs(context).getString("wsc" + id, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject wscObj = new JSONObject(value);
                if (wscObj.has(puzzleId) && "playing".equals(wscObj.getString(puzzleId))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads the set-level wscStatus, which saveWscProgress sets to "done" once no entry is
     * "playing".
     */
    public static boolean isWscDone(Context context, String id) {
        String value = getPrefs(context).getString("wsc" + id, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject wscObj = new JSONObject(value);
                if (wscObj.has("wscStatus") && "done".equals(wscObj.optString("wscStatus", ""))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the donePuzzles counter kept by saveWscProgress, or 0 when nothing is stored, the
     * key is absent or parsing fails.
     */
    public static int getDonePuzzleCount(Context context, String id) {
        int doneCount = 0;
        String value = getPrefs(context).getString("wsc" + id, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject wscObj = new JSONObject(value);
                if (wscObj.has("donePuzzles")) {
                    doneCount = wscObj.getInt("donePuzzles");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return doneCount;
    }

    /**
     * Records one puzzle's status in set id and keeps the summary fields current: donePuzzles
     * grows when a puzzle's status changes to "done", and wscStatus becomes "done" only when the
     * object holds at least puzzleCount puzzle entries and none is "playing". Any non-"done" save
     * resets wscStatus to "playing". On a JSON error nothing is written.
     */
    public static void saveWscProgress(Context context, String puzzleId, String id, String status) {
        JSONObject wscObj;
        SharedPreferences preference = getPrefs(context);
        String value = preference.getString("wsc" + id, "");
        try {
            if (TextUtils.isEmpty(value)) {
                wscObj = new JSONObject();
            } else {
                wscObj = new JSONObject(value);
            }
            // Defaults for a set saved the first time.
            if (!wscObj.has("wscStatus")) {
                wscObj.put("wscStatus", "playing");
            }
            if (!wscObj.has("donePuzzles")) {
                wscObj.put("donePuzzles", 0);
            }
            // Read before the put below overwrites the puzzle's previous status.
            boolean wasDone = "done".equals(wscObj.optString(puzzleId));
            wscObj.put(puzzleId, status);
            if (!"done".equals(status)) {
                wscObj.put("wscStatus", "playing");
            } else {
                // Puzzle sets are indexed by year, starting at 2006
                int puzzleCount = SudokuData.allPuzzleSets[Integer.valueOf(id).intValue() - 2006].length;
                // Incremented only when the puzzle was not done before, so a replay counts once.
                if (!wasDone) wscObj.put("donePuzzles", wscObj.getInt("donePuzzles") + 1);
                // wscStatus and donePuzzles are keys besides the puzzle ids.
                if (wscObj.length() >= puzzleCount + 2) {
                    // Example: a set of 3 puzzles saved as p1, p2, p3 holds 5 keys, meeting 3 + 2;
                    // if p2 is still "playing" the loop breaks and wscStatus is left as it was.
                    boolean done = true;
                    Iterator<String> keys = wscObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Any value other than "playing" counts as finished, including
                        // donePuzzles, whose number getString returns as text; wscStatus is
                        // skipped since it may still read "playing" at this point.
                        done = "wscStatus".equals(key) || !"playing".equals(wscObj.getString(key));
                        if (!done) {
                            break;
                        }
                    }
                    if (done) {
                        wscObj.put("wscStatus", "done");
                    }
                }
            }
            preference.edit().putString("wsc" + id, wscObj.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats seconds as mm:ss, or hh:mm:ss once an hour is reached, each part padded to two
     * digits; e.g. 75 gives "01:15" and 3661 gives "01:01:01".
     */
    public static String formatDuration(int duration) {
        int second = duration % 60;
        int minute = ((duration - second) / 60) % 60;
        // Subtracting minute rather than minute * 60 still yields whole hours: what remains is
        // 3600 * h + 59 * m, and 59 * m stays below 3600, so integer division drops it. For 3661:
        // 3661 - 1 - 1 = 3659, and 3659 / 3600 = 1.
        int hour = ((duration - minute) - second) / 3600;
        String strSecond = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
        String strMinute = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        String strHour = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        // Hours of 100 or more print with all their digits, since padding only adds a zero below
        // 10.
        return hour == 0 ? strMinute + ":" + strSecond : strHour + ":" + strMinute + ":" + strSecond;
    }

    public static boolean isControlledByConfig(Context context) {
        return getBooleanPref(context, "pref_control_by_config", false);
    }

    /**
     * Every write in this class goes through apply(), which updates the in-memory preferences at
     * once and saves to disk in the background.
     */
    public static void setBoolean(Context context, String key, boolean enable) {
        getPrefs(context).edit().putBoolean(key, enable).apply();
    }

    /**
     * A null context returns false regardless of def, so a default of true is not honoured then.
     */
    public static boolean getBooleanPref(Context context, String key, boolean def) {
        if (context == null) {
            return false;
        }
        return getPrefs(context).getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) { return getBooleanPref(context, key, def); }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setString(Context context, String key, String string) {
        getPrefs(context).edit().putString(key, string).apply();
    }

    public static void putString(Context context, String key, String string) { setString(context, key, string); }

    public static String getStringPref(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) { return getStringPref(context, key, defValue); }

    public static void setLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongPref(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    /**
     * Returns today's 20:00 when the hour is before 20, otherwise that time plus 24 hours; e.g. at
     * 21:30 the result is the next day's 20:00, at 08:00 today's.
     */
    public static long getNextEveningTime() {
        long additionTime;
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (currentHour < 20) {
            additionTime = 0;
        } else {
            additionTime = 86400000;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return additionTime + calendar.getTimeInMillis();
    }

    /**
     * Returns the next fixed slot: before noon today's 12:00, from 12 to 17 today's 18:00, and
     * from 18 on tomorrow's 12:00 through the added 24 hours. E.g. 14:00 gives 18:00.
     */
    public static long getNextSessionTime() {
        long additionTime;
        int hour;
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (currentHour >= 12) {
            if (currentHour < 18) {
                hour = 18;
                additionTime = 0;
            } else {
                hour = 12;
                additionTime = 86400000;
            }
        } else {
            hour = 12;
            additionTime = 0;
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return additionTime + calendar.getTimeInMillis();
    }

    /**
     * Returns the stored status text for puzzleId in set id, or an empty string when puzzleId is
     * empty, the set or puzzle is missing, or parsing fails.
     */
    public static String getPuzzleStatus(Context context, String puzzleId, String id) {
        if (TextUtils.isEmpty(puzzleId)) {
            return "";
        }
        String status = "";
        String value = getPrefs(context).getString("wsc" + id, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject wscObj = new JSONObject(value);
                if (wscObj.has(puzzleId)) {
                    status = wscObj.getString(puzzleId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public static String getWscValue(Context context, String puzzleId, String id) { return getPuzzleStatus(context, puzzleId, id); }

    /**
     * On API 23 and later, true only when the active network carries cellular, Wi-Fi or Ethernet
     * transport; other transports give false. Older versions use NetworkInfo.isConnected. A null
     * context or missing ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    }
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    }
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                // Any exception while reading network info ends in false.
                try {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        return true;
                    }
                } catch (Exception e) {
                    new StringBuilder().append("Get active network info failed for: ").append(e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Every accessor uses the app's default SharedPreferences file, so all keys in this class
     * share one namespace.
     */
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
