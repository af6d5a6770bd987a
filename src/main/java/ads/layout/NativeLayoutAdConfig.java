/*
 * Supplies A/B-tested native ad settings: applyTo copies layout type, button size and button color
 * from three config reader keys, and populateLayouts fills the caller's maps with the admob layout
 * resources keyed by index.
 */
package ads.layout;

import app.abtest.ConfigReader;
import app.abtest.UpdateButtonAbTestConfig;

import java.util.HashMap;
import java.util.Map;

public class NativeLayoutAdConfig extends UpdateButtonAbTestConfig {

    @Override
    public void applyTo(ConfigReader configReader) {
        setLayoutType(configReader.getInt("callReceiveNativeLayout"));
        setButtonSize(configReader.getInt("callReceiveNativeButtonSize"));
        setButtonColor(configReader.getString("callReceiveNativeButtonColor"));
    }

    @Override
    protected void populateLayouts(Map adsLayouts,
                                   Map defaultAdLayouts) {

        // Index 0 maps to the same resource as the admob default.
        Map<Integer, Integer> admobLayouts = new HashMap<>();
        admobLayouts.put(0, 2131558617);
        admobLayouts.put(1, 2131558618);
        adsLayouts.put("admob", admobLayouts);
        // 设置各个广告平台的默认布局
        defaultAdLayouts.put("admob", 2131558617);
    }
}
