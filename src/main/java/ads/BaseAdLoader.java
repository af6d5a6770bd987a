/*
 * Shared base for ad loaders: loadAd turns the stored signals and config into an AdRequest and
 * hands it to the subclass's loadAdRequest, which does the format-specific loading. The context,
 * config, signals and error handler are fixed at construction and read by subclasses.
 */
package ads;

import android.content.Context;

import adcore.AdConfig;
import adcore.AdLoadListener;
import adcore.AdLoader;
import cache.AdSignals;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.c_2;

public abstract class BaseAdLoader implements AdLoader {

    protected Context context;
    protected AdConfig adConfig;
    protected AdSignals signals;
    protected c_2 errorHandler;

    public BaseAdLoader(Context context,
                        AdConfig adConfig,
                        AdSignals signals,
                        c_2 errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.signals = signals;
        this.errorHandler = errorHandler;
    }

    public void loadAd(AdLoadListener adLoadListener) {
        // Without signals no request is built; the value from b_2.g is passed to
        // errorHandler.handleError and the listener is never called.
        if(signals != null) {
            AdInfo adInfo = new AdInfo(signals.getQueryInfo(), adConfig.getAdString());
            AdRequest adRequest = new AdRequest.Builder().setAdInfo(adInfo).build();
            loadAdRequest(adLoadListener, adRequest);
        } else {
            b_2 error = b_2.g(adConfig);
            errorHandler.handleError(error);
        }
    }

    protected abstract void loadAdRequest(AdLoadListener adLoadListener, AdRequest request);

}
