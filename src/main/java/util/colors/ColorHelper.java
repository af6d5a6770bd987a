/*
 * Static color utilities for resolving colors from theme attributes, with ThemeResolver doing the
 * lookups, and for alpha arithmetic on packed ARGB ints through ColorUtils. Blending scales the
 * overlay's alpha and composites it over the base color; the view variant first resolves both
 * colors from theme attributes.
 */
package util.colors;

import util.theme.ThemeResolver;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public abstract class ColorHelper {
    public static int scaleAlpha(int currentColor, int alpha) {
        // Scales the existing alpha rather than replacing it: existing alpha 200 with alpha 128
        // gives 200*128/255 = 100 after integer division.
        return ColorUtils.setAlphaComponent(currentColor, (Color.alpha(currentColor) * alpha) / 255);
    }

    public static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = ThemeResolver.resolveAttribute(context, attr);
        // A null lookup result yields the fallback.
        if (value != null) {
            return value.data;
        }
        return fallback;
    }

    public static int resolveColorByName(Context context, int attr, String colorName) {
        return ThemeResolver.resolveColorByName(context, attr, colorName);
    }

    public static int getViewColor(View view, int attr) {
        return ThemeResolver.getViewColor(view, attr);
    }

    public static int resolveViewColor(View view, int attr, int fallback) {
        return resolveColor(view.getContext(), attr, fallback);
    }

    /*判断颜色是非为黑色还是白色*/
    public static boolean isLight(int color) {
        // Color 0 is never light; other colors count as light when their relative luminance
        // exceeds 0.5.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int applyAlpha(int background, int foreground) {
        // The arguments swap order: foreground is composited over background.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendColors(int baseColor, int overlayColor, float alphaPercentage) {
        // Example: overlay alpha 255 with alphaPercentage 0.4 becomes round(102.0) = 102 before
        // compositing.
        overlayColor = ColorUtils.setAlphaComponent(overlayColor, Math.round(alphaPercentage * Color.alpha(overlayColor)));
        return applyAlpha(baseColor, overlayColor);
    }

    public static int blendViewColors(View view, int baseColorAttr, int overlayColorAttr, float alphaPercentage) {
        return blendColors(getViewColor(view, baseColorAttr), getViewColor(view, overlayColorAttr), alphaPercentage);
    }
}
