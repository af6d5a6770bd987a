/*
 * Thin static lookup of a child view by id under a root.
 */
package views;

import android.view.View;

public abstract class ViewFinder {
    public static View find(View root, int id) {
        return root.findViewById(id);
    }
}
