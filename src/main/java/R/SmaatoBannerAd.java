/*
 * Wraps an SDK BannerView as a banner ad on the shared banner base class. loadAd creates the view,
 * attaches a listener and requests a 320x50 ad. When the ad loads, the base class's show places
 * the view in the container passed to that loadAd call. Clicks and impressions go to the
 * registered listener. The base class's loading flag is cleared by both load outcomes, and reset
 * unhooks and destroys the view so that a later loadAd starts with a new one.
 */
package R;

import app.ads.BannerAdBase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

public class SmaatoBannerAd extends BannerAdBase {
    private BannerView bannerView;
    private final String logTag;

    public SmaatoBannerAd() {
        super();
        this.logTag = "SmaatoBannerAd";
    }

    @Override
    public void reset() {
        super.reset();
        // The base class clears its view first. The SDK view is then hidden, unhooked and
        // destroyed, and the field is nulled so that getAdView returns null afterwards.
        this.removeExistingView();
        BannerView view = this.bannerView;
        if(view != null) {
            view.setVisibility(View.GONE);
            // The listener is detached before destroy, so this wrapper stops receiving the view's
            // events.
            this.bannerView.setEventListener(null);
            this.bannerView.destroy();
            this.bannerView = null;
        }
    }

    @Override
    public View getAdView() {
        // Null before the first loadAd and after reset.
        return this.bannerView;
    }

    @Override
    public void loadAd(Context context, ViewGroup container) {
        // Each call creates a new view and overwrites the field. An earlier view is released only
        // by reset.
        this.bannerView = new BannerView(context);
        this.bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
                SmaatoBannerAd.this.loading = false;
                new StringBuilder().append("smaato banner ad load failed, errorCode:").append(bannerError.toString());
                if(SmaatoBannerAd.this.listener != null) {
                    SmaatoBannerAd.this.listener.onAdLoadFailed(SmaatoBannerAd.this);
                }
            }

            @Override
            public void onAdLoaded(BannerView bannerView) {
                SmaatoBannerAd.this.loading = false;
                // If reset nulled the field while the request was in flight, the late result is
                // dropped instead of showing a destroyed view.
                if(SmaatoBannerAd.this.bannerView == null) {
                    return;
                }
                // The container is the one captured from the loadAd call that started this
                // request.
                SmaatoBannerAd.this.show(container);
            }

            @Override
            public void onAdClicked(BannerView bannerView) {
                if(SmaatoBannerAd.this.listener != null) {
                    SmaatoBannerAd.this.listener.onAdClicked(SmaatoBannerAd.this);
                }
            }

            // TTL expiry is ignored, so nothing is reloaded or reported when it happens.
            @Override
            public void onAdTTLExpired(BannerView bannerView) {
            }

            @Override
            public void onAdImpression(BannerView bannerView) {
                if(SmaatoBannerAd.this.listener != null) {
                    SmaatoBannerAd.this.listener.onAdShown(SmaatoBannerAd.this);
                }
            }
        });
        // The size is fixed at 320x50 whatever the placement type is.
        this.bannerView.loadAd(this.adUnitId, BannerAdSize.XX_LARGE_320x50);
        // loading is set once the request has started, and either load callback sets it back to
        // false.
        this.loading = true;
    }
}
