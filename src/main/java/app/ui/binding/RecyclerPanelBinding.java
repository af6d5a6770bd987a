/*
 * Exposes a RecyclerView and a ConstraintLayout of one layout as public final fields set once by
 * the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPanelBinding extends ViewDataBinding {

    public final RecyclerView recyclerList;

    public final ConstraintLayout panelLayout;

    /**
     * Subclasses pass the RecyclerView before the panel layout.
     */
    protected RecyclerPanelBinding(Object bindingComponent, View root, int localFieldCount,
                                   RecyclerView recyclerList, ConstraintLayout panelLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerList = recyclerList;

        this.panelLayout = panelLayout;
    }


}
