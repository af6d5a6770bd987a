/*
 * Builds a SettingsBinding by having ViewDataBinding.mapBindings place tagged views into nine
 * slots, then casting each slot to its field in the private constructor. No variables are bound,
 * so invalidateAll only sets the dirty flag and requests a rebind, and executeBindings only clears
 * it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class SettingsBindingImpl extends SettingsBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps eight view ids to slots 1 to 8; slot 0, with no id here, is the root that becomes
     * footerLayout.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(2131362427, 1);
        viewIdMap.put(2131362165, 2);
        viewIdMap.put(2131362426, 3);
        viewIdMap.put(2131362421, 4);
        viewIdMap.put(2131361970, 5);
        viewIdMap.put(2131362418, 6);
        viewIdMap.put(2131362420, 7);
        viewIdMap.put(2131362678, 8);
    }

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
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

    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id map, not parameter order: the checkbox is slot 5, titleText 2,
        // actionButton 3, detailsLayout 1 and itemList 8.
        super(bindingComponent, root, 0, (AppCompatCheckBox) bindings[5], (TextView) bindings[2],
                (TextView) bindings[6], (TextView) bindings[7], (RelativeLayout) bindings[4],
                (Button) bindings[3], (RelativeLayout) bindings[1], (RelativeLayout) bindings[0],
                (RecyclerView) bindings[8]);

        this.dirtyFlags = -1L;

        // footerLayout is the root, so its plain tag is cleared before setRootTag links the root
        // view to this binding.
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
}
