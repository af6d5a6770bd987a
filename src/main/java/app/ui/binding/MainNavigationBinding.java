/*
 * Exposes the views of a screen with a BottomNavigationView and a FrameLayout container as public
 * final fields, stored once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainNavigationBinding extends ViewDataBinding {

    public final View navContent;

    public final BottomNavigationView bottomNavigation;

    public final FrameLayout fragmentContainer;

    public final RelativeLayout rootOverlay;


    /**
     * navContent comes first and is typed only as View; subclasses must pass the four views in
     * this order.
     */
    protected MainNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount, View navContent, BottomNavigationView bottomNavigation, FrameLayout fragmentContainer, RelativeLayout rootOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navContent = navContent;

        this.bottomNavigation = bottomNavigation;
        this.fragmentContainer = fragmentContainer;
        this.rootOverlay = rootOverlay;
    }
}
