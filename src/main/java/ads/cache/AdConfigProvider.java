/*
 * Builds ad objects for the ad factory. The constructor initializes ad settings, and
 * getConfigFileName names the JSON config file. createAd sends an admob native unit at the
 * weatherDetail placement to a dedicated WeatherDetailAdConfig and every other unit that has a
 * platform to the factory default.
 */
package ads.cache;

import app.ads.BaseAd;
import app.ads.config2.AdFactory;
import app.ads.settings.AdSettings;
import ads.weather.WeatherDetailAdConfig;

import android.content.Context;
import android.text.TextUtils;

import com.future.library.ads.entity.AdUnitEntity;

/**
 *
 *         广告配置工厂
 */
public class AdConfigProvider extends AdFactory {
    private Context context;
    private final String CONFIG_NAME = "SudokuAdConfig";

    public AdConfigProvider(Context context) {
        this.context = context;
        AdSettings.init();
    }

    @Override
    public String getConfigFileName() {
        return "adConfig.json";
    }

    @Override
    public BaseAd createAd(AdUnitEntity adUnitEntity, String place) {
        // A null or empty platform yields null, so no ad at all is built rather than a default
        // one.
        if (TextUtils.isEmpty(adUnitEntity.adPlatform)) {
            return null;
        }
        if (adUnitEntity.adPlatform.equals("admob")) {
            // The placement match ignores case, so "WeatherDetail" also qualifies.
            if ("weatherDetail".equalsIgnoreCase(place)) {
                switch (adUnitEntity.adUnitType) {
                    case "native":
                        return new WeatherDetailAdConfig();
                }
            }
        }
        return createDefaultAd(adUnitEntity, place);
    }
}
