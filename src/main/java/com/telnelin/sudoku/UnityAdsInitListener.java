/*
 * Listener passed to UnityAds.initialize. It holds the app but ignores both completion and
 * failure, including the error and message.
 */
package com.telnelin.sudoku;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

class UnityAdsInitListener implements IUnityAdsInitializationListener {
    final MyApp app;

    UnityAdsInitListener(MyApp app) {
        this.app = app;
    }

    @Override
    public void onInitializationComplete() {
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }
}
