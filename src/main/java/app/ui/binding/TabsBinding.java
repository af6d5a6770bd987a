/*
 * Binds the tabbed pager layout: mapBindings places seven views in an array, and the private
 * constructor casts them and passes them to PagerTabsBinding. dirtyFlags then tracks whether a
 * rebind is pending. With no variables to bind, executeBindings only clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class TabsBinding extends PagerTabsBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Holds slots 1 to 6; slot 0, which becomes footerLayout, has no id here.
     */
    private static final SparseIntArray VIEW_IDS;
    private long dirtyFlags;

    static {
        // View ids mapped to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(2131362614, 1);
        sparseIntArray.put(2131361911, 2);
        sparseIntArray.put(2131362613, 3);
        sparseIntArray.put(2131362437, 4);
        sparseIntArray.put(2131362568, 5);
        sparseIntArray.put(2131362247, 6);
    }

    public TabsBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: index 0 plus the six indices in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private TabsBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // views[6] becomes pager and views[4] becomes resetButton, matching the parent's parameter
        // positions; rootLayout is views[1], not slot 0.
        super(bindingComponent, root, 0, (AppCompatImageView) views[2], (ViewPager) views[6], (Button) views[4], (RelativeLayout) views[0], (TabLayout) views[5], (TextView) views[3], (LinearLayout) views[1]);
        this.dirtyFlags = -1;
        // footerLayout is slot 0; its tag is cleared before setRootTag stores this binding on
        // root.
        this.footerLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1, so hasPendingBindings() reports pending work until executeBindings() runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns true for the initial -1 as well as for 1; only executeBindings brings it back to
     * false.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            long flags = this.dirtyFlags;
            if (flags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
