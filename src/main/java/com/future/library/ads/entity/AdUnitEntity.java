/*
 * Plain public fields filled by Gson; adPriority is an int, so a missing value reads as 0.
 */
package com.future.library.ads.entity;

/**
 * One ad unit: platform (admob, fb, unity, smaato), type (banner, interstitial, rewarded, native),
 * unit id and priority (higher first).
 */
public class AdUnitEntity {
    public String adUnitId;
    public String adPlatform;
    public String adUnitType;
    public int adPriority;
}
