/*
 * Wraps the SDK's AdView as a banner ad on the shared banner base class. loadAd picks the ad size
 * from placementType, builds the view with the application context and requests an ad with a
 * listener attached. On success the view is shown in the given container and then the listener
 * hears onAdLoaded. Errors, clicks and logged impressions are forwarded as load failure, click and
 * shown events. reset removes the base class's view, then hides, destroys and clears the AdView.
 */
package ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ads.BannerAdBase;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FbBannerAd extends BannerAdBase {
    private AdView adView;
    private final String logTag;

    public FbBannerAd() {
        super();
        this.logTag = "FbBannerAd";
    }

    @Override
    public void reset() {
        super.reset();
        this.removeExistingView();
        AdView view = this.adView;
        if(view != null) {
            view.setVisibility(View.GONE);
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public View getAdView() {
        return this.adView;
    }

    @Override
    public void loadAd(Context context, ViewGroup container) {
        String placement = this.placementType;
        // Only the medium rectangle placement gets a larger size; everything else is a 50dp banner
        AdSize size = AdSize.BANNER_HEIGHT_50;
        // placementType must be non-null because hashCode is called on it. The hash narrows the
        // case and equals confirms it, since different strings can share a hash. For example,
        // "mediumRectBanner" gives RECTANGLE_HEIGHT_250, while "smartBanner" or any unmatched name
        // keeps BANNER_HEIGHT_50.
        switch(placement.hashCode()) {
            case -994916779:
                if(placement.equals("smartBanner")) {
                    size = AdSize.BANNER_HEIGHT_50;
                }
                break;
            case -810211451:
                if(placement.equals("mediumRectBanner")) {
                    size = AdSize.RECTANGLE_HEIGHT_250;
                }
                break;
            default:
        }
        // A new view is built on each call. An earlier one is released only by reset.
        this.adView = new AdView(context.getApplicationContext(), this.adUnitId, size);
        this.adView.loadAd(this.adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                new StringBuilder().append("AbBannerAd onError code:").append(adError.getErrorCode()).append(" msg:").append(adError.getErrorMessage());
                if(FbBannerAd.this.listener != null) {
                    FbBannerAd.this.listener.onAdLoadFailed(FbBannerAd.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A result that arrives after reset finds the field null and is dropped.
                if(FbBannerAd.this.adView == null) {
                    return;
                }
                // show runs before onAdLoaded, so the listener is notified after the base class
                // has handled the view.
                FbBannerAd.this.show(container);
                if(FbBannerAd.this.listener != null) {
                    FbBannerAd.this.listener.onAdLoaded(FbBannerAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if(FbBannerAd.this.listener != null) {
                    FbBannerAd.this.listener.onAdClicked(FbBannerAd.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // An impression logged by the SDK is reported as onAdShown.
                if(FbBannerAd.this.listener != null) {
                    FbBannerAd.this.listener.onAdShown(FbBannerAd.this);
                }
            }
        }).build());
    }
}
