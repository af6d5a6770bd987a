/*
 * Holds the process-wide list of ad placements built from a parsed config entity. init clears any
 * earlier placements and then walks each placement entity. For each unit it asks AdManager's
 * adapter to create an ad, copies the unit's fields onto it, and sorts the placement's ads with
 * BaseAd.comparePriority. findPlacement then looks placements up by type string. The singleton and
 * the initialized flag are static shared state, so findPlacement returns null for every type until
 * init has run.
 */
package app.ads.config2;

import app.ads.BaseAd;
import app.ads.manager.AdManager;

import android.text.TextUtils;

import com.future.library.ads.entity.AdConfigEntity;
import com.future.library.ads.entity.AdPlacementEntity;
import com.future.library.ads.entity.AdUnitEntity;

import java.util.ArrayList;
import java.util.Collections;

public class AdConfigManager {
    private static AdConfigManager instance;

    /**
     * Set true only at the end of init, and never reset, so it stays true even if a later init
     * throws partway.
     */
    private static boolean initialized = false;

    public ArrayList<Placement> placements = new ArrayList<>();

    private AdConfigManager() {

    }

    private static void clearPlacements() {
        if (instance == null) {
            return;
        }
        if (instance.placements.size() == 0) {
            return;
        }
        instance.placements.clear();
    }

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public static void init(AdConfigEntity adConfigEntity) {
        // Clearing first makes a repeated init replace rather than append placements; on the very
        // first call instance is still null, so nothing happens here.
        clearPlacements();
        // Ensures instance exists before the loop writes into instance.placements.
        getInstance();
        for(AdPlacementEntity placementEntity : adConfigEntity.placementArray) {
            Placement placement = new Placement();
            placement.placementType = placementEntity.placementType;
            // The placement is added before its ads are built, so a placement whose units all
            // yield null still appears, with an empty ads list.
            instance.placements.add(placement);
            for(AdUnitEntity adUnitEntity : placementEntity.adStack) {
                // createAd can return null for unsupported units; those units are skipped.
                BaseAd ad = AdManager.getInstance().adapter.createAd(adUnitEntity, placementEntity.placementType);
                if (ad != null) {
                    // An empty unit id leaves whatever adUnitId the created ad already carries.
                    if (!TextUtils.isEmpty(adUnitEntity.adUnitId)) {
                        ad.adUnitId = adUnitEntity.adUnitId;
                    }
                    ad.adPlatform = adUnitEntity.adPlatform;
                    ad.priority = adUnitEntity.adPriority;
                    ad.adFormat = adUnitEntity.adUnitType;
                    ad.placementType = placementEntity.placementType;
                    placement.ads.add(ad);
                }
            }
            Collections.sort(placement.ads, BaseAd::comparePriority);
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public Placement findPlacement(String placementType) {
        for (Placement placement : placements) {
            // A null placementType throws here; when several placements share a type, the first
            // one in config order is returned.
            if (placementType.equals(placement.placementType)) {
                return placement;
            }
        }
        return null;
    }
}
