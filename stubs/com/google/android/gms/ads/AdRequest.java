// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): called members only; loads give a blank ad, callbacks are posted to the main Looper.
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        /**
         * Ignored; the built request carries nothing.
         */
        public Builder setAdInfo(AdInfo adInfo) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
