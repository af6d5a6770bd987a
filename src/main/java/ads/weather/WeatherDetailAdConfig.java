/*
 * Native ad binder for the weather-detail placement that cannot be dismissed and takes its layout
 * id from the A/B config registered under weatherDetail.
 */
package ads.weather;

import app.abtest.AdConfigRegistry;
import app.abtest.UpdateButtonAbTestConfig;
import ui2.ButtonViewBinder;

/**
 * 天气详情 native 广告
 */
public class WeatherDetailAdConfig extends ButtonViewBinder {

    @Override
    protected int getPlatformIndex() {
        UpdateButtonAbTestConfig abTestConfig = getConfig();
        return abTestConfig.getLayoutId("admob");
    }

    @Override
    protected boolean isDismissible() {
        return false;
    }

    public UpdateButtonAbTestConfig getConfig() {
        return (UpdateButtonAbTestConfig) AdConfigRegistry.getInstance().get("weatherDetail");
    }
}
