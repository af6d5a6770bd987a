/*
 * Dialog built with a given theme and layout, with the content view set in the constructor so its
 * views exist before show().
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A themed dialog showing the given layout; callers look up its views after show().
 */
public class CongratsDialog extends Dialog {

    public CongratsDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
