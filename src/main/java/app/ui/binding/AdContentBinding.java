/*
 * Exposes the views of one ad layout as public final fields, so callers reach them without looking
 * them up. A subclass finds the views and passes them to the constructor, which stores each one
 * and hands the binding component, root and local field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AdContentBinding extends ViewDataBinding {

    public final TextView bodyText;

    public final LinearLayout actionLayout;

    public final TextView ctaText;

    public final LinearLayout footerLayout;

    public final ImageView iconImage;

    public final TextView priceText;

    public final TextView ratingText;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Parameters start with titleText and bodyText rather than following field order, so
     * subclasses must pass views in exactly this sequence.
     */
    protected AdContentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView bodyText, LinearLayout actionLayout, TextView ctaText, LinearLayout footerLayout, ImageView iconImage, TextView priceText, TextView ratingText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.actionLayout = actionLayout;
        this.ctaText = ctaText;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.subtitleText = subtitleText;
    }
}
