/*
 * Gson fills these public fields by name; uxConfig stays an untyped JsonObject whose keys are read
 * later.
 */
package com.future.library.ads.entity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The placements and the free-form uxConfig values (banner refresh and the like).
 */
public class AdConfigEntity {
    public List<AdPlacementEntity> placementArray;
    public JsonObject uxConfig;
}
