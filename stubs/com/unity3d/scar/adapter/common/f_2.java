// Stand-in for the Unity Ads SCAR adapter's interstitial listener (com.unity3d.scar.adapter.common, not served here).
package com.unity3d.scar.adapter.common;

public interface f_2 {
    void onAdClicked();

    void onAdClosed();

    void onAdLoaded();

    void onAdOpened();
}
