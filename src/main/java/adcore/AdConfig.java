/*
 * The two strings an ad loader reads from its placement: the ad string and the unit id.
 */
package adcore;

/**
 * What one ad loader needs to know of its placement.
 */
public interface AdConfig {
    String getAdString();

    String getAdUnitId();
}
