/*
 * Lets a caller show a loaded ad on top of a given activity.
 */
package adcore;

import android.app.Activity;

public interface AdLoader {
    void show(Activity activity);
}
