/*
 * Fields filled by Gson: placementType names the placement, and adStack lists its units.
 */
package com.future.library.ads.entity;

import java.util.List;

/**
 * One placement and its ad units, in config order.
 */
public class AdPlacementEntity {
    public String placementType;
    public List<AdUnitEntity> adStack;
}
