/*
 * Shows a banner ad through the Google Mobile Ads SDK, built on the app's banner base class.
 * loadAd builds a new AdView, picks its size from placementType, starts the request and attaches a
 * listener. A successful load passes the container to show, and ad events are forwarded to the
 * shared listener. reset tears the view down, and any onAdLoaded that arrives after that returns
 * early.
 */
package ads.admob;

import app.ads.BannerAdBase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBannerAd extends BannerAdBase {
    private final String adTypeName = "AdmobBannerAd";

    private AdView bannerView;

    private Context context;


    @Override
    public View getAdView() {
        // Null before the first loadAd and again after reset.
        return bannerView;
    }

    @Override
    public void reset() {
        super.reset();
        removeExistingView();
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            // The listener is detached before destroy so no late callback from this view reaches
            // the shared listener; clearing the field also makes a pending onAdLoaded return
            // without showing.
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void loadAd(final Context context, ViewGroup container) {
        this.context = context;
        bannerView = new AdView(context);
        bannerView.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Only "weatherDetail" gets a 300x250 medium rectangle, and every other value gets the
        // standard banner. placementType must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (placementType) {
            default:
                bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                break;
            case "weatherDetail":
                bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }
        bannerView.loadAd(adRequest);
        // Both onAdLoaded and onAdFailedToLoad set this back to false.
        loading = true;
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

                if (listener != null) {
                    listener.onAdClicked(AdmobBannerAd.this);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(AdmobBannerAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;

                new StringBuilder().append("admob banner ad load failed, errorCode:").append(loadAdError.toString());
                if (listener != null) {
                    listener.onAdLoadFailed(AdmobBannerAd.this);
                }
            }

            @Override
            public void onAdImpression() {
                if (listener != null) {
                    listener.onAdShown(AdmobBannerAd.this);
                }
            }

            @Override
            public void onAdLoaded() {
                loading = false;
                if (bannerView == null) {
                    return;
                }
                show(container);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }


}
