// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads): called members only; loads give a blank ad, callbacks are posted to the main Looper.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
