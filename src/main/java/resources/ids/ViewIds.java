/*
 * Re-exports one internal Material Components view id under a shorter name.
 */
package resources.ids;

public abstract class ViewIds {
    public static final int CHILDREN_ALPHA_TAG = com.google.android.material.R.id.mtrl_internal_children_alpha_tag;
}
