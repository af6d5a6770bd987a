package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ResultPanelBinding extends BodyYouWinBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    private static final SparseIntArray VIEW_IDS;
    private long dirtyFlags;

    static {
        // View ids mapped to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(2131361922, 1);
        sparseIntArray.put(2131362638, 2);
        sparseIntArray.put(2131362045, 3);
        sparseIntArray.put(2131362645, 4);
        sparseIntArray.put(2131361923, 5);
    }

    public ResultPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus indices 1 to 5 from VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private ResultPanelBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Zero local fields, so onFieldChange has nothing to report. Index 5 goes to subtitleText
        // and index 2 to usedTimeCaption, and every cast must fit the view at that index.
        super(bindingComponent, root, 0, (TextView) views[1], (TextView) views[5], (TextView) views[3], (TextView) views[2], (TextView) views[4], (LinearLayout) views[0]);
        this.dirtyFlags = -1;
        this.rootLayout.setTag(null);
        setRootTag(root);
        // dirtyFlags starts at -1 and invalidateAll() sets it to 1, so hasPendingBindings() reports pending work until executeBindings()
        // clears it.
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
