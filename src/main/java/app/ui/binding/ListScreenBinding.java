/*
 * Exposes a RecyclerView, a Toolbar and the root ConstraintLayout of one screen as public final
 * fields set once by the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {

    public final RecyclerView recyclerList;

    public final Toolbar toolbar;

    public final ConstraintLayout rootLayout;

    /**
     * Subclasses pass the RecyclerView first, then the Toolbar, then the root layout.
     */
    protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RecyclerView recyclerList, Toolbar toolbar, ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.recyclerList = recyclerList;

        this.toolbar = toolbar;
        this.rootLayout = rootLayout;

    }

}
