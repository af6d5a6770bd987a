/*
 * Shared fields and listener handling for every ad type, with Comparable ordering by priority.
 */
package app.ads;

import app.ads.listener.AdEventListener;

public abstract class BaseAd implements Comparable {

    public String adUnitId;
    public String adPlatform;
    public int priority;
    public String adFormat;

    public String placementType;

    protected boolean loading;
    protected AdEventListener listener;

    public abstract boolean isReady();

    public int comparePriority(BaseAd otherAd) {
        // Subtracts this priority from the other one, so sorting puts higher priority first: this
        // at 5 against other at 2 gives 2 - 5 = -3, placing this ad earlier.
        return otherAd.priority - priority;
    }

    public void reset() {
        // Dropping the listener means later show calls notify no one.
        this.loading = false;
        this.listener = null;
    }

    @Override
    public int compareTo(Object otherAd) {
        return comparePriority((BaseAd) otherAd);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "adUnitId = " + adUnitId + ", adPlatform = " + adPlatform + ", adPriority = " + priority
                + ", adPriority = " + priority + ", placementType = " + placementType;
    }
}
