// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): called members only; loads give a blank ad, callbacks are posted to the main Looper.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
