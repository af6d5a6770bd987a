/*
 * Base for native ads laid out by the app: an ad counts as ready exactly when bind has stored a
 * non-null root view, so it turns ready on its first bind.
 */
package ui2;

import android.content.Context;
import android.view.View;
import app.ads.BaseAd;

/**
 * A native ad laid out by the app: subclasses bind its views and say where and how it shows.
 */
public abstract class ViewBinderBase extends BaseAd {
    protected View root;

    @Override
    public boolean isReady() {
        return root != null;
    }

    protected void bind(Context context, View root) {
        this.root = root;
    }

    protected abstract int getPlatformIndex();

    protected abstract boolean isDismissible();
}
