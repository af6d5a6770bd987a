/*
 * Single callback that an ad loader calls once its ad has loaded.
 */
package adcore;

public interface AdLoadListener {
    void onAdLoaded();
}
