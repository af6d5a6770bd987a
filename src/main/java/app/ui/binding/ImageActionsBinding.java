/*
 * Exposes four image views and two RelativeLayouts of one layout as public final fields, stored
 * once by the constructor from views a subclass supplies.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageActionsBinding extends ViewDataBinding {

    public final AppCompatImageView imageOne;

    public final AppCompatImageView imageTwo;

    public final AppCompatImageView imageThree;

    public final AppCompatImageView imageFour;

    public final RelativeLayout playedLayout;

    public final RelativeLayout neverPlayedLayout;


    /**
     * All four images come before playedLayout and neverPlayedLayout, and subclasses must pass
     * views in that order.
     */
    protected ImageActionsBinding(
            Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView imageOne, AppCompatImageView imageTwo,
            AppCompatImageView imageThree, AppCompatImageView imageFour,
            RelativeLayout playedLayout, RelativeLayout neverPlayedLayout) {

        super(bindingComponent, root, localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.playedLayout = playedLayout;
        this.neverPlayedLayout = neverPlayedLayout;
    }
}
