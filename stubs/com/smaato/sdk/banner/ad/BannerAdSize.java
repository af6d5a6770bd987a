// Stand-in for the Smaato SDK (com.smaato.android.sdk): called members only; callbacks are posted to the main Looper.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50(320, 50),
    MEDIUM_RECTANGLE_300x250(300, 250);

    public final int adDimensionWidth;
    public final int adDimensionHeight;

    BannerAdSize(int width, int height) {
        this.adDimensionWidth = width;
        this.adDimensionHeight = height;
    }
}
