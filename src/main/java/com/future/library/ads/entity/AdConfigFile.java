/*
 * Gson maps the adConfig key onto this single public field.
 */
package com.future.library.ads.entity;

/**
 * The top of adConfig.json as Gson reads it; "version" and "appVersionNeeded" are read with
 * org.json before this.
 */
public class AdConfigFile {
    public AdConfigEntity adConfig;
}
