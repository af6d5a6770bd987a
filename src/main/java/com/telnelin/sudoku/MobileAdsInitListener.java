/*
 * Completion callback passed to MobileAds.initialize. It keeps a reference to the app but does
 * nothing when initialization finishes.
 */
package com.telnelin.sudoku;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class MobileAdsInitListener implements OnInitializationCompleteListener {
    final MyApp app;

    MobileAdsInitListener(MyApp app) {
        this.app = app;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
