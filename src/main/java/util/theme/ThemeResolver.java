/*
 * Static helpers that read values from a Context's current theme. Each one goes through
 * resolveAttribute, which returns null when the theme has no value. The other helpers turn that
 * null into a fallback or an exception.
 */
package util.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeResolver {
    /** The attribute's value in the context's theme, or null when the theme doesn't set it. */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    public static boolean resolveBoolean(Context context, int attr, boolean fallback) {
        TypedValue value = resolveAttribute(context, attr);
        // Only an entry typed as a boolean is used; an integer, string or any other type yields
        // the fallback just as a missing one does.
        return value != null && value.type == TypedValue.TYPE_INT_BOOLEAN ? value.data != 0 : fallback;
    }

    /** The colour that the attribute gives; throws, naming what needs it, when the theme lacks it. */
    public static int resolveColorByName(Context context, int attr, String colorName) {
        TypedValue value = resolveAttribute(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(colorName + " requires a value for the attribute "
                    + context.getResources().getResourceName(attr) + " in the theme");
        }
        return value.data;
    }

    public static int getViewColor(View view, int attr) {
        // The error names the view's class, so a missing attribute reports which widget needed it.
        return resolveColorByName(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
