// Stand-in for the Unity Ads SCAR adapter's error type (com.unity3d.scar.adapter.common, not served here).
package com.unity3d.scar.adapter.common;

public class b_2 {
    private final String message;

    private b_2(String message) {
        this.message = message;
    }

    /** No signals were collected for the placement. */
    public static b_2 g(Object config) {
        return new b_2("Missing signals for " + config);
    }

    /** The ad was shown before it loaded. */
    public static b_2 a(Object config) {
        return new b_2("Ad not loaded for " + config);
    }

    @Override
    public String toString() {
        return message;
    }
}
