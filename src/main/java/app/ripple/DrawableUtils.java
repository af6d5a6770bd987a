/*
 * Stateless static helpers for ripple drawables: one sets a ripple's radius on any API level, the
 * other turns a mask tint list and mode into a color filter for the drawable's current state.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class DrawableUtils {
    public static void setRippleRadius(RippleDrawable ripple, int rippleRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ripple.setRadius(rippleRadius);
        } else {
            try {
                // we unfortunately need to invoke the `setMaxRadius` method via reflection
                // since `setRadius` was only added in API23
                final Method m = RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class);

                // Any reflection failure here is rethrown as an unchecked IllegalStateException
                // that carries the cause.
                m.invoke(ripple, rippleRadius);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
            }
        }
    }

    public static PorterDuffColorFilter createTintFilter(
            Drawable maskDrawable, ColorStateList maskTintStateList, PorterDuff.Mode maskTintMode
    ) {
        // A filter needs both a tint list and a mode; if either is missing, null is returned.
        if (maskTintStateList == null || maskTintMode == null) {
            return null;
        }
        // Uses the list's color for the drawable's current state, or fully transparent when no
        // entry matches.
        final int maskColor = maskTintStateList.getColorForState(
                maskDrawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(maskColor, maskTintMode);
    }
}
