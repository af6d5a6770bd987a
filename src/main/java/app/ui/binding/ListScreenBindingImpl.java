/*
 * Builds a ListScreenBinding by having ViewDataBinding.mapBindings place tagged views into three
 * slots and casting each to its field. No variables are bound, so invalidateAll only sets the
 * dirty flag and requests a rebind, and executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ListScreenBindingImpl extends ListScreenBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps the Toolbar's id to slot 1 and the list's id to slot 2; slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(2131362619, 1);
        viewIdMap.put(2131362290, 2);
    }

    public ListScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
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

    private ListScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the RecyclerView, slot 1 the Toolbar and slot 0 the root ConstraintLayout.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2],
                (Toolbar) bindings[1], (ConstraintLayout) bindings[0]);

        this.dirtyFlags = -1L;

        // The root's plain tag is cleared, then setRootTag ties the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
