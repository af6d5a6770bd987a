/*
 * Re-exports three Material Components theme attribute ids under short names, so callers can read
 * them without naming the library's R class.
 */
package resources.ids;

public abstract class ThemeAttrs {
    public static final int elevationOverlayEnabled = com.google.android.material.R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = com.google.android.material.R.attr.elevationOverlayColor;
    public static final int colorSurface = com.google.android.material.R.attr.colorSurface;
}
