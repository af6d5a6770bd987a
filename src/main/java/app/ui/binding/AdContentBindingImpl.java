/*
 * Builds an AdContentBinding from an inflated root view. ViewDataBinding.mapBindings fills a
 * ten-slot array using viewIdMap, and the private constructor casts each slot to its field, slot 0
 * becoming the root RelativeLayout. The layout binds no variables, so invalidateAll only sets the
 * dirty flag and requests a rebind, and executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdContentBindingImpl extends AdContentBinding {
    private static final IncludedLayouts includedLayouts = null;
    
    /**
     * Maps each view id to its slot, 1 through 9; being static, it is shared by every instance.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    
    private long dirtyFlags;
    
    private final RelativeLayout rootLayout;
    
    static {
        viewIdMap.put(2131362194, 1);
        viewIdMap.put(2131361897, 2);
        viewIdMap.put(2131361899, 3);
        viewIdMap.put(2131361900, 4);
        viewIdMap.put(2131362648, 5);
        viewIdMap.put(2131362184, 6);
        viewIdMap.put(2131361989, 7);
        viewIdMap.put(2131362622, 8);
        viewIdMap.put(2131362419, 9);
    }

    public AdContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields bound, a field change never asks for a rebind.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so running the bindings just marks them done.
            this.dirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        
        requestRebind();
    }
    
    private AdContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] types) {
        // Slots follow view ids, not field order: titleText is slot 2, iconImage 1, subtitleText
        // 5, ctaText 7.
        super(bindingComponent, root, 0, (TextView) types[2],
                (TextView) types[3], (LinearLayout) types[4],
                (TextView) types[7], (LinearLayout) types[6],
                (ImageView) types[1], (TextView) types[9],
                (TextView) types[8], (TextView) types[5]);
        
        // Starts fully dirty; invalidateAll below then sets the flag to 1, so hasPendingBindings
        // is true until executeBindings runs.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) types[0];
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
}
