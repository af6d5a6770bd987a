/*
 * Base for banner ads that end up inside a ViewGroup container. Subclasses implement loadAd and
 * getAdView and call show once the ad is ready; show sets the ready flag, notifies the listener
 * and then attaches the ad view. The container's tag records which ad fills it, and reset hides
 * and empties the remembered container and clears ready.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerAdBase extends BaseAd {
    private final String tagName = "BannerAdBase";
    protected boolean ready;
    protected ViewGroup container;

    /**
     * Subclasses can override this to keep a ready ad out of its container.
     */
    protected boolean shouldAttach() {
        return true;
    }

    public abstract void loadAd(Context context, ViewGroup container);

    /**
     * Reports true as soon as loadAd returns, not when the ad has finished loading.
     */
    public boolean loadInto(Context context, ViewGroup container) {
        loadAd(context, container);
        return true;
    }

    public abstract View getAdView();

    private void attachToContainer(ViewGroup adLayoutContainer) {
        if (adLayoutContainer == null) {
            return;
        }

        // The container is stored before the checks, so reset can still hide it when nothing gets
        // attached.
        setContainer(adLayoutContainer);

        if (!ready || getAdView() == null || !shouldAttach()) return;

        // A container already holding an ad only accepts an ad for the same placement.
        if (adLayoutContainer.getTag() != null) {
            BaseAd viewTag = (BaseAd) adLayoutContainer.getTag();
            if (!viewTag.placementType.equals(this.placementType)) {
                new StringBuilder("Mismatch ad and placement: ").append(this.placementType).append(" vs ").append(viewTag.placementType);
                return;
            }
        }

        // A view can have only one parent, so the ad view leaves any earlier parent before it is
        // added here.
        removeExistingView();
        adLayoutContainer.removeAllViews();
        adLayoutContainer.addView(getAdView());
        adLayoutContainer.setVisibility(View.VISIBLE);
        adLayoutContainer.setTag(this);
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void reset() {
        super.reset();

        if (this.container != null) {
            this.container.setVisibility(View.GONE);
            this.container.removeAllViews();
            this.container = null;
        }

        this.ready = false;
    }

    protected void removeExistingView() {

        View adView = getAdView();
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeAllViews();
        }

    }

    public ViewGroup getContainer() {
        return container;
    }

    protected void show(ViewGroup container) {
        // ready must be true before attachToContainer runs, or its check returns early without
        // attaching.
        this.ready = true;
        if (this.listener != null) {
            this.listener.onAdShown(this);
        }
        attachToContainer(container);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
