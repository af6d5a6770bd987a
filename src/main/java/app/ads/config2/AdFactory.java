/*
 * Base for the adapter that turns config ad units into ad objects. Subclasses implement createAd
 * and may delegate to createDefaultAd, which maps a platform string and a unit-type string to a
 * concrete ad class. getConfigFileName supplies the default config file name and can be
 * overridden.
 */
package app.ads.config2;

import app.ads.BaseAd;

import ads.admob.AdmobBannerAd;
import ads.admob.AdmobInterstitialAd;
import ads.admob.AdmobRewardedAd;
import ads2.FbBannerAd;
import ads2.FbInterstitialAd;
import ads2.FbRewardedAd;
import app.ads.unity.UnityInterstitialAd;
import app.ads.unity.UnityRewardedAd;
import R.SmaatoBannerAd;

import android.text.TextUtils;

import com.future.library.ads.entity.AdUnitEntity;

public abstract class AdFactory {

    private final String tag = "CustomConfig";

    public abstract BaseAd createAd(AdUnitEntity adUnitEntity, String placementType);

    public String getConfigFileName() {
        return "adConfig.json";
    }

    /**
     * Returns null when platform, unit type or placementType is empty, or when the platform and
     * type pair is unsupported. For example, "unity" with "banner" matches no case and falls
     * through to null, and "smaato" supports only "banner".
     */
    public final BaseAd createDefaultAd(AdUnitEntity adUnitEntity, String placementType) {
        if (TextUtils.isEmpty(adUnitEntity.adPlatform) || TextUtils.isEmpty(adUnitEntity.adUnitType) || TextUtils.isEmpty(placementType)) {
            return null;
        }
        // Matching is exact and case-sensitive, so a platform of "AdMob" returns null.
        if (adUnitEntity.adPlatform.equals("admob")) {
            switch (adUnitEntity.adUnitType) {
                case "banner" : return new AdmobBannerAd();
                case "interstitial" : return new AdmobInterstitialAd();
                case "rewarded" : return new AdmobRewardedAd();
            }
            return null;
        } else if (adUnitEntity.adPlatform.equals("fb")) {
            switch (adUnitEntity.adUnitType) {
                case "banner" : return new FbBannerAd();
                case "interstitial" : return new FbInterstitialAd();
                case "rewarded" : return new FbRewardedAd();
            }
        } else if (adUnitEntity.adPlatform.equals("unity")) {
            switch (adUnitEntity.adUnitType) {
                case "interstitial":
                    return new UnityInterstitialAd();
                case "rewarded":
                    return new UnityRewardedAd();
            }
        } else if (adUnitEntity.adPlatform.equals("smaato")) {
            switch (adUnitEntity.adUnitType) {
                case "banner":
                    return new SmaatoBannerAd();
            }
        }
        return null;
    }
}
