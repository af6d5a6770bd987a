/*
 * Exposes nine views of one settings layout as public final fields that the constructor stores
 * once from views a subclass supplies. Each field is typed as its widget class, so callers need no
 * casts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SettingsBinding extends ViewDataBinding {

    public final AppCompatCheckBox enableCheckBox;

    public final Button actionButton;

    public final RelativeLayout detailsLayout;

    public final RelativeLayout footerLayout;

    public final RecyclerView itemList;

    public final TextView descriptionText;
    public final TextView subtitleText;

    public final TextView titleText;
    public final RelativeLayout optionsLayout;

    /**
     * Parameters run checkbox, three texts, optionsLayout, button, detailsLayout, footerLayout,
     * itemList, unlike field order; subclasses must pass views in exactly this sequence.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatCheckBox enableCheckBox, TextView titleText, TextView subtitleText,
                              TextView descriptionText, RelativeLayout optionsLayout, Button actionButton,
                              RelativeLayout detailsLayout, RelativeLayout footerLayout, RecyclerView itemList
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.enableCheckBox = enableCheckBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.optionsLayout = optionsLayout;
        this.actionButton = actionButton;
        this.detailsLayout = detailsLayout;
        this.footerLayout = footerLayout;
        this.itemList = itemList;
    }
}
