/*
 * Builds a MainNavigationBinding: ViewDataBinding.mapBindings places tagged views into five slots,
 * and the private constructor casts each to its field, keeping slot 0 as a CoordinatorLayout root.
 * No variables are bound, so invalidateAll only sets the dirty flag and requests a rebind, and
 * executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainNavigationBindingImpl extends MainNavigationBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps four view ids to slots 1 to 4; the count of 5 passed to mapBindings adds the root at
     * slot 0.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;
    
    private final CoordinatorLayout coordinatorLayout;

    static {
        viewIdMap.put(2131361929, 1);
        viewIdMap.put(2131361926, 2);
        viewIdMap.put(2131361992, 3);
        viewIdMap.put(2131362423, 4);
    }


    public MainNavigationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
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

    private MainNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes navContent, slot 1 bottomNavigation, slot 3 fragmentContainer and slot 4
        // rootOverlay.
        super(bindingComponent, root, 0, (View) bindings[2],
                (BottomNavigationView) bindings[1], (FrameLayout) bindings[3], (RelativeLayout) bindings[4]);

        this.dirtyFlags = -1L;

        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // The root's plain tag is cleared before setRootTag links the root view to this binding.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
}
