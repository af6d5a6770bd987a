/*
 * Builds a RecyclerPanelBinding from a two-slot array that ViewDataBinding.mapBindings fills, slot
 * 0 being the root panel and slot 1 the RecyclerView. No variables are bound, so invalidateAll
 * only sets the dirty flag and requests a rebind, and executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerPanelBindingImpl extends RecyclerPanelBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Only the list's view id is mapped, to slot 1; the root panel takes slot 0.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(2131362428, 1);
    }

    public RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction and after any invalidateAll, until executeBindings runs.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        requestRebind();
    }

    private RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1],
                (ConstraintLayout) bindings[0]);

        this.dirtyFlags = -1L;

        // The panel's plain tag is cleared before setRootTag links the root view to this binding.
        this.panelLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
