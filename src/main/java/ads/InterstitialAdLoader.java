/*
 * Loads and shows an interstitial ad. The constructor creates the InterstitialAd for the config's
 * ad unit and wraps it in an InterstitialListenerAdapter. The base loadAd builds the request and
 * calls loadAdRequest here, and show displays the ad once it reports loaded.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import adcore.AdConfig;
import adcore.AdLoadListener;
import cache.AdSignals;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.f_2;

/**
 * Wrapper class for loading interstitial ads
 */
public class InterstitialAdLoader extends BaseAdLoader {

    private InterstitialAd interstitialAd;
    private InterstitialListenerAdapter listenerAdapter;

    public InterstitialAdLoader(Context context,
                                AdSignals signals,
                                AdConfig config,
                                c_2 errorHandler,
                                f_2 unityListener) {
        // The argument order differs between the two constructors: this one takes signals before
        // config, while the base constructor takes config before signals.
        super(context, config, signals, errorHandler);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(config.getAdUnitId());
        listenerAdapter = new InterstitialListenerAdapter(interstitialAd, unityListener);
    }


    /**
     * Show interstitial ad if loaded
     * @param activity Current context
     */
    @Override
    public void show(Activity activity) {
        // Calling show before a load has finished sends the value from b_2.a to errorHandler
        // instead.
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            b_2 error = b_2.a(adConfig);
            errorHandler.handleError(error);
        }
    }

    @Override
    public void loadAdRequest(AdLoadListener adLoadListener, AdRequest request) {
        // The listener and delegate are set before loadAd so the load result reaches the listener
        // passed in this call; a later call replaces the delegate.
        interstitialAd.setAdListener(listenerAdapter.getAdListener());
        listenerAdapter.setDelegate(adLoadListener);
        interstitialAd.loadAd(request);
    }


}
