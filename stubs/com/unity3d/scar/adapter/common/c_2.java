// Stand-in for the Unity Ads SCAR adapter's error handler (com.unity3d.scar.adapter.common, not served here).
package com.unity3d.scar.adapter.common;

public interface c_2 {
    void handleError(b_2 error);
}
