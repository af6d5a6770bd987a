package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import resources.ids.ThemeAttrs;
import util.colors.ColorHelper;
import util.theme.ThemeResolver;

/** Helper class that handles applying an overlay on a surface color, based on the @elevation */
public class ElevationOverlay {
    private final boolean enabled;
    private final int surfaceColor;
    private final int overlayColor;
    private final float displayDensity;

    public ElevationOverlay(Context context) {
        this.enabled = ThemeResolver.resolveBoolean(context, ThemeAttrs.elevationOverlayEnabled, false);
        this.overlayColor =
                ColorHelper.resolveColor(context, ThemeAttrs.elevationOverlayColor, 0);
        this.surfaceColor =
                ColorHelper.resolveColor(context, ThemeAttrs.colorSurface, 0);
        // Holds the display density, not an elevation. It converts pixel elevations to dp in
        // getOverlayAlpha.
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    /** Method that decides whether a given color is the surface color. If this is true, this color should be react to the elevation */
    private boolean isSurfaceColor(int color) {
        // When the color alpha is equal to 255, it's easy to compare since there is no tarnsparency
        // in any channel of the color
        if (ColorUtils.setAlphaComponent(color, 255) == surfaceColor) {
            return true;
        }

        return false;
    }

    /**
     * Alpha is (4.5 * ln(1 + dp) + 2) / 100, capped at 1. An elevation of 1 dp gives about (3.12 +
     * 2) / 100 = 0.051. Zero or negative input gives 0.
     */
    public float getOverlayAlpha(float elevation) {
        float density = this.displayDensity;
        if (density <= 0 || elevation <= 0) {
            return 0f;
        }
        return Math.min(
                ((4.5f * (float) Math.log1p(elevation / density)) + 2f) / 100f, 1f);
    }

    public int compositeOverlay(int backgroundColor, float elevation) {
        float overlayAlpha = getOverlayAlpha(elevation);

        // The original alpha is set aside and restored after blending, so the overlay changes only
        // RGB.
        int backgroundAlpha = Color.alpha(backgroundColor);
        int opaqueBackgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);

        backgroundColor =
                ColorHelper.blendColors(
                        opaqueBackgroundColor,
                        overlayColor,
                        overlayAlpha);

        return ColorUtils.setAlphaComponent(backgroundColor, backgroundAlpha);
    }

    /**
     * The color comes back unchanged when the overlay is disabled or the color is not the surface
     * color.
     */
    public int overlayIfNeeded(int backgroundColor, float elevation) {
        // If we are disabled early return
        return enabled && isSurfaceColor(backgroundColor)
                ? compositeOverlay(backgroundColor, elevation)
                : backgroundColor;
    }

    public int getElevationColor(float elevation) {
        return overlayIfNeeded(surfaceColor, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
