/*
 * Keeps one shared map from string keys to ConfigApplier objects, reached through the eagerly
 * built instance, so a single ConfigReader can be pushed to every registered config by applyAll.
 */
package app.abtest;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AdConfigRegistry {
    private static AdConfigRegistry instance = new AdConfigRegistry();
    private Map configs = new HashMap();

    private AdConfigRegistry() {
    }

    public static AdConfigRegistry getInstance() {
        return instance;
    }

    public void register(String key, ConfigApplier config) {
        // Registering a key that already exists replaces its earlier applier.
        configs.put(key, config);
    }

    public ConfigApplier get(String key) {
        return (ConfigApplier) configs.get(key);
    }

    public void applyAll(ConfigReader reader) {
        Collection appliers = configs.values();
        if (appliers == null) return;

        // HashMap values come in no fixed order, so the order in which appliers read the
        // ConfigReader is unspecified.
        for (ConfigApplier applier : (Collection<ConfigApplier>) appliers) {
            applier.applyTo(reader);
        }
    }
}
