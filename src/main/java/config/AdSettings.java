/*
 * Static switches and limits for ads, bidding, immersive mode, rating prompts and mistakes. Only
 * the ads switch depends on loaded config; every other getter returns a constant. Several getters
 * are synonyms that return the same value.
 */
package config;

import app.ads.config2.ConfigController;

/**
 * Ad and prompt switches, all static. Ads are on unless the ad config's uxConfig sets "adsEnabled"
 * to false (on while no config is loaded); with ads off the screens skip the bidding placements
 * and the open-game ad. The other values are fixed defaults.
 */
public class AdSettings {
    /** Cap on re-bids of one placement while a better bid may still come. */
    private static final int MAX_RETRIES = 3;
    /** Least time between two plain AdMob interstitials, in ms. */
    private static final long INTER_ADS_INTERVAL = 60000L;
    private static final int MAX_RATING_SHOW_TIMES = 3;
    /** The rating prompt shows every this many completed games; must stay above zero. */
    private static final int RATING_INTERVAL = 5;

    public static boolean isAdsEnabled() {
        // A missing key gives null and keeps ads on. Any other value counts as on only when it
        // parses as "true", ignoring case, so "yes" or "1" turn ads off.
        String adsEnabled = ConfigController.getInstance().getString("adsEnabled");
        return adsEnabled == null || Boolean.parseBoolean(adsEnabled);
    }

    /**
     * Gives the same result as isAdsEnabled; callers may use either name.
     */
    public static boolean isEnabled() {
        return isAdsEnabled();
    }

    /**
     * The open-game ad follows the general ads switch and has no setting of its own.
     */
    public static boolean isOpenGameAdEnabled() {
        return isAdsEnabled();
    }

    public static boolean isBiddingEnabled() {
        return true;
    }

    /**
     * Banner bidding follows isBiddingEnabled, which always returns true.
     */
    public static boolean isBannerBiddingEnabled() {
        return isBiddingEnabled();
    }

    /**
     * getMaxRetries, getMaxRetryCount and getMaxAttempts all return the same constant.
     */
    public static int getMaxRetries() {
        return MAX_RETRIES;
    }

    public static int getMaxRetryCount() {
        return MAX_RETRIES;
    }

    public static int getMaxAttempts() {
        return MAX_RETRIES;
    }

    public static long getInterAdsInterval() {
        return INTER_ADS_INTERVAL;
    }

    public static boolean isImmersiveEnabled() {
        return true;
    }

    public static boolean isImmersiveModeEnabled() {
        return isImmersiveEnabled();
    }

    public static int getMaxRatingShowTimes() {
        return MAX_RATING_SHOW_TIMES;
    }

    public static int getRatingInterval() {
        return RATING_INTERVAL;
    }

    public static boolean isRatingFeedbackEnabled() {
        return true;
    }

    public static boolean isFeedbackDialogEnabled() {
        return true;
    }

    public static boolean isMistakeLimitEnabled() {
        return true;
    }

    /** Nothing to prepare: every value is read when asked for. */
    public static void init() {
    }

    /** Called on every activity resume; no value depends on it. */
    public static void onAppResumed() {
    }
}
