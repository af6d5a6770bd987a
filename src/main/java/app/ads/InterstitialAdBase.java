/*
 * Base for ads that are loaded first and later shown with a Context; load uses the loading and
 * ready flags to avoid a second request.
 */
package app.ads;

import android.content.Context;

public abstract class InterstitialAdBase extends BaseAd {
    private final String tagName = "InterAdBase";
    protected boolean showWhenLoaded;
    protected boolean initialized;
    protected Context context;

    public abstract boolean show(Context context);

    protected abstract void doLoad(Context context);

    public void load(Context context) {
        // doLoad runs only when no load is pending and no ad is ready; loading is set after doLoad
        // returns.
        if (!loading && !isReady()) {
            doLoad(context);
            requestLoad();
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.showWhenLoaded = false;
        this.initialized = false;
        this.loading = false;
    }

    protected void requestLoad() {
        this.loading = true;
    }

    public Context getContext() {
        return this.context;
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onAdShown(this);
        }
    }
}
