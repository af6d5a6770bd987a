package app.abtest;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Chooses a layout id per ad platform, preferring an A/B test layout for the current layout type
 * over a default one.
 */
public abstract class AbstractAdLayoutConfig implements ConfigApplier {
    private Map abTestLayouts;
    private Map defaultAdLayouts;
    private Object layoutType;

    /**
     * Both maps exist before populateLayouts runs, so subclasses only fill them. This call runs
     * before subclass field initializers, so it cannot rely on subclass fields.
     */
    public AbstractAdLayoutConfig() {
        this.abTestLayouts = new ArrayMap();
        this.defaultAdLayouts = new ArrayMap();
        populateLayouts(abTestLayouts, defaultAdLayouts);
    }

    public int getLayoutId(String adPlatform) {
        // abTestLayouts maps an ad platform to an inner map from layout type to layout id.
        Map options = (Map) abTestLayouts.get(adPlatform);
        if (options == null) {
            // A platform with no A/B entry gives 0, even if defaultAdLayouts has a layout for it.
            return 0;
        }

        // The A/B test layout for the current type wins; otherwise use the default layout.
        Integer layoutId = (Integer) options.get(getLayoutType());
        // A stored 0 counts as unset and falls through to the default.
        if (layoutId != null && layoutId != 0) {
            return layoutId;
        }
        return (Integer) defaultAdLayouts.get(adPlatform);
    }

    protected abstract void populateLayouts(Map abTestLayouts, Map defaultAdLayouts);

    public Object getLayoutType() {
        return layoutType;
    }

    public void setLayoutType( Object layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public String toString() {
        return "AbsABTestADConfig{" +
                "layoutType=" + layoutType +
                ", abTestLayout=" + abTestLayouts +
                ", defaultAdLayout=" + defaultAdLayouts +
                '}';
    }
}
