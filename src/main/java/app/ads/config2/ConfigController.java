/*
 * Chooses between a config JSON bundled in assets and one stored in the app's private files, then
 * parses the winner with Gson. It passes the result's adConfig to AdConfigManager.init and keeps
 * its uxConfig as a JSON string, which getInt, getString and getBoolean read. Each raw text is
 * cached in a field after its first successful read, so later loadConfig calls reuse it instead of
 * reading the file again. Until loadConfig has stored uxConfig, the getters return 0, null or
 * false.
 */
package app.ads.config2;

import app.abtest.ConfigReader;
import app.ads.manager.AdManager;

import android.text.TextUtils;

import com.future.library.ads.entity.AdConfigFile;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigController implements ConfigReader {
    private static ConfigController instance;

    private String assetConfig;
    private String localConfig;

    private String uxConfigJson;

    private final String tag = "ConfigController";

    // Returns -1 when the asset config should be used, 1 for the local one, 0 if parsing fails.
    private int compareVersions(String local, String asset) {
        int localVersion = 0;
        int assetVersion = 0;
        try {
            JSONObject localJson = new JSONObject(local);
            // A missing version reads as 0, so a config without one loses to any asset whose
            // version is above 0.
            localVersion = localJson.optInt("version", 0);
            String localAppVersionNeeded = localJson.optString("appVersionNeeded", "");
            JSONObject assetJson = new JSONObject(asset);
            assetVersion = assetJson.optInt("version", 0);
            String assetAppVersionNeeded = assetJson.optString("appVersionNeeded", "");
            // A local config that sets appVersionNeeded wins unless its version is strictly lower.
            // For example, local 3 against asset 5 gives -1, and local 5 against asset 5 gives 1.
            if (!TextUtils.isEmpty(localAppVersionNeeded)) {
                if (localVersion < assetVersion) {
                    return -1;
                }
                return 1;
            } else {
                // When only the asset sets appVersionNeeded, the asset wins whatever the version
                // numbers are.
                if (!TextUtils.isEmpty(assetAppVersionNeeded)) {
                    return -1;
                }
                if (localVersion < assetVersion) {
                    return -1;
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public ConfigController() {

    }

    public static ConfigController getInstance() {
        if (instance == null) {
            synchronized (ConfigController.class) {
                if (instance == null) {
                    instance = new ConfigController();
                }
            }
        }
        return instance;
    }

    private void loadAssetConfig() {
        // A cached text skips the read; after a failure the field is null, so the next call tries
        // again.
        if (assetConfig != null) {
            return;
        }
        try {
            String name = AdManager.getInstance().adapter.getConfigFileName();
            InputStream is = AdManager.getContext().getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            assetConfig = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            assetConfig = null;
        }
    }

    private void loadLocalConfig() {
        if (localConfig != null) {
            return;
        }
        // The local file lives in the app's private files directory under the same name as the
        // asset. If it is absent, localConfig stays null and the asset is used.
        File localConfigFile = AdManager.getContext().getFileStreamPath(AdManager.getInstance().adapter.getConfigFileName());
        if (localConfigFile == null || !localConfigFile.exists()) {
            return;
        }
        try (FileInputStream fileInput = AdManager.getContext().openFileInput(AdManager.getInstance().adapter.getConfigFileName());
             InputStreamReader inputStreamReader = new InputStreamReader(fileInput);
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String result = null;
            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators; valid JSON needs no raw line breaks except as
            // whitespace between tokens.
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            result = sb.toString();
            localConfig = result;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInt(String key) {
        if (uxConfigJson == null) {
            return 0;
        }
        try {
            // The stored JSON is parsed again on every call. A missing key, or a value that cannot
            // be read as an int, yields 0.
            JSONObject json = new JSONObject(uxConfigJson);
            if (json.has(key)) {
                return json.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getString(String key) {
        if (uxConfigJson == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(uxConfigJson);
            if (json.has(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getBoolean(String key) {
        if (uxConfigJson == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(uxConfigJson);
            if (json.has(key)) {
                return json.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadConfig() {
        try {
            loadLocalConfig();
            loadAssetConfig();
            String result = null;
            if (TextUtils.isEmpty(localConfig)) {
                if (!TextUtils.isEmpty(assetConfig)) {
                    result = assetConfig;
                }
            } else {
                if (!TextUtils.isEmpty(assetConfig)) {
                    int compare = compareVersions(localConfig, assetConfig);
                    // A result of 0 means either text failed to parse, and it sends control to the
                    // asset as well as a real -1 does.
                    if (compare <= 0) {
                        result = assetConfig;
                    } else {
                        result = localConfig;
                    }
                } else {
                    result = localConfig;
                }
            }
            if (!TextUtils.isEmpty(result)) {
                AdConfigFile obj = new Gson().fromJson(result, AdConfigFile.class);
                if (obj != null && obj.adConfig != null) {
                    // Placements and uxConfigJson are replaced only when the parsed file has an
                    // adConfig; otherwise the earlier values stay.
                    AdConfigManager.init(obj.adConfig);
                    // uxConfig is serialized back to a string so the getters can read it with
                    // org.json.
                    uxConfigJson = new Gson().toJson(obj.adConfig.uxConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure this only makes sure the asset text is cached; it does not apply it.
            loadAssetConfig();
        }
    }
}
