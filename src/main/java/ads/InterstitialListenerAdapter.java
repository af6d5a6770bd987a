/*
 * Bridges AdListener events to f_2. A single AdListener instance, handed out by getAdListener,
 * forwards click, open, close and load events to unityListener. Load events also go to the
 * delegate set with setDelegate, which may be null and can be swapped between loads.
 */
package ads;

import adcore.AdLoadListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.scar.adapter.common.f_2;

public class InterstitialListenerAdapter {

    private f_2 unityListener;
    private AdLoadListener delegate;
    private InterstitialAd interstitialAd;

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            unityListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            unityListener.onAdClosed();
        }

        @Override
        public void onAdLoaded() {
            unityListener.onAdLoaded();
            // The delegate is optional; unityListener is told first either way.
            if (delegate != null) {
                delegate.onAdLoaded();
            }
        }


        @Override
        public void onAdOpened() {
            unityListener.onAdOpened();
        }
    };

    public InterstitialListenerAdapter(InterstitialAd interstitialAd, f_2 unityListener) {
        this.interstitialAd = interstitialAd;
        this.unityListener = unityListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setDelegate(AdLoadListener delegate) {
        this.delegate = delegate;
    }

}
