/*
 * Builds an ImageActionsBinding from a root view: ViewDataBinding.mapBindings fills seven slots
 * using viewIdMap, and the private constructor casts each slot to its field, keeping slot 0 as the
 * root RelativeLayout. No variables are bound, so invalidateAll only marks the binding dirty and
 * requests a rebind, and executeBindings only clears that mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageActionsBindingImpl extends ImageActionsBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps six view ids to slots 1 to 6; the count of 7 passed to mapBindings adds the root at
     * slot 0.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;

    private final RelativeLayout rootLayout;

    static {
        viewIdMap.put(2131362357, 1);
        viewIdMap.put(2131362188, 2);
        viewIdMap.put(2131361903, 3);
        viewIdMap.put(2131362215, 4);
        viewIdMap.put(2131362187, 5);
        viewIdMap.put(2131361902, 6);
    }

    public ImageActionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are bound, so changes never trigger a rebind.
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
            // True from construction, and again after any invalidateAll, until executeBindings
            // runs.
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

    private ImageActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots do not follow field order: imageOne is slot 6, imageTwo 3, imageThree 5,
        // imageFour 2, playedLayout 4 and neverPlayedLayout 1.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[5],
                (AppCompatImageView) bindings[2], (RelativeLayout) bindings[4],
                (RelativeLayout) bindings[1]);

        this.dirtyFlags = -1L;

        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's plain tag is cleared, then setRootTag links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
