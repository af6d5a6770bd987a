/*
 * Builds a ContainerLayoutBinding by letting ViewDataBinding.mapBindings collect tagged views into
 * four slots, then casting each slot to its field. No variables are bound, so executeBindings only
 * clears the dirty flag that invalidateAll sets before requesting a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContainerLayoutBindingImpl extends ContainerLayoutBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps three view ids to slots 1 to 3; slot 0 has no id here and is cast to headerLayout.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(2131362005, 1);
        viewIdMap.put(2131362118, 2);
        viewIdMap.put(2131362423, 3);
    }

    public ContainerLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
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

    private ContainerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // headerLayout is the root slot 0, the divider slot 1, contentLayout slot 2 and
        // footerLayout slot 3.
        super(bindingComponent, root, 0, (View) bindings[1], (LinearLayout) bindings[2], (RelativeLayout) bindings[0], (RelativeLayout) bindings[3]);
        this.dirtyFlags = -1L;
        // The header's plain tag is cleared before setRootTag links the root view to this binding.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
