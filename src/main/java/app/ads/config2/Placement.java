/*
 * One placement type and its ads, filled and priority-sorted by AdConfigManager.init.
 */
package app.ads.config2;

import app.ads.BaseAd;

import java.util.ArrayList;

public class Placement {
    public String placementType;
    public ArrayList<BaseAd> ads = new ArrayList<>();
}
