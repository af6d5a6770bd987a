/*
 * Maps a layout resource id to the ViewDataBinding subclass for that layout, with one branch per
 * layout. Each branch builds the binding around the root view that is already inflated, using the
 * given binding component. Nothing is cached, so every call creates a new binding object.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnelin.sudoku.R;

/**
 * The app's layout-to-binding table: DataBindingUtil asks it which binding class binds an
 * inflated layout. A layout that is not listed has no binding (null).
 */
public final class BindingTable {
    private BindingTable() {
    }

    /**
     * A layout that needs a binding requires a new branch here, and its binding class must have a
     * constructor taking a component and a root view.
     */
    public static ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, int layoutId) {
        if (layoutId == R.layout.profile_card) {
            return new ProfileDetailBinding(bindingComponent, root);
        } else if (layoutId == R.layout.calendar_panel) {
            return new CalendarSparkBinding(bindingComponent, root);
        } else if (layoutId == R.layout.pager_tabs) {
            return new TabsBinding(bindingComponent, root);
        } else if (layoutId == R.layout.trophy_room_activity) {
            return new ListScreenBindingImpl(bindingComponent, root);
        } else if (layoutId == R.layout.activity_you_win) {
            return new WinDialogBinding(bindingComponent, root);
        } else if (layoutId == R.layout.body_you_win) {
            return new ResultPanelBinding(bindingComponent, root);
        } else if (layoutId == R.layout.recycler_panel) {
            return new RecyclerPanelBindingImpl(bindingComponent, root);
        } else if (layoutId == R.layout.tutorial_activity) {
            return new ImageActionsBindingImpl(bindingComponent, root);
        } else if (layoutId == R.layout.settings_layout) {
            return new SettingsBindingImpl(bindingComponent, root);
        }
        // Unknown ids fall through to null, so callers must handle a layout that has no binding.
        return null;
    }
}
