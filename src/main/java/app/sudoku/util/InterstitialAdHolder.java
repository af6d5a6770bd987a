/*
 * Holds one interstitial ad in a static field that any class can read or replace.
 */
package app.sudoku.util;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class InterstitialAdHolder {
    public static InterstitialAd interstitialAd;
}
