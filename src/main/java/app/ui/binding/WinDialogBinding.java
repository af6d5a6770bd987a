/*
 * Binds a win dialog whose layout includes the win body as a nested BodyYouWinBinding in slot 1.
 * The other views (images, a button, a Lottie view and layouts) go to LottieCardBinding. The
 * nested binding is local field 0, and a change it reports ORs 1 into dirtyFlags. invalidateAll
 * sets 2 and also invalidates the nested binding. executeBindings clears the flags and then runs
 * the nested binding's pending work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class WinDialogBinding extends LottieCardBinding {
    /**
     * Sized for the nine binding slots; only index 0 gets an include.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray VIEW_IDS;
    private long dirtyFlags;

    static {
        // The "body_you_win" layout is included under the root at index 1
        INCLUDED_LAYOUTS.setIncludes(0, new String[]{"body_you_win"}, new int[]{1}, new int[]{2131558442});
        // View ids mapped to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        // Ids start at slot 2 because slot 1 holds the included binding and slot 0 has no id
        // entry.
        sparseIntArray.put(2131362100, 2);
        sparseIntArray.put(2131362099, 3);
        sparseIntArray.put(2131362098, 4);
        sparseIntArray.put(2131362685, 5);
        sparseIntArray.put(2131362358, 6);
        sparseIntArray.put(2131362176, 7);
        sparseIntArray.put(2131362423, 8);
    }

    public WinDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private WinDialogBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // localFieldCount is 1, for bodyYouWin. views[1] holds a binding object rather than a
        // View, hence the BodyYouWinBinding cast.
        super(bindingComponent, root, 1, (AppCompatImageView) views[4], (AppCompatImageView) views[3], (AppCompatImageView) views[2], (LinearLayout) views[7], (BodyYouWinBinding) views[1], (AppCompatButton) views[6], (RelativeLayout) views[8], (RelativeLayout) views[0], (LottieAnimationView) views[5]);
        this.dirtyFlags = -1;
        // Links bodyYouWin to this binding before invalidateAll runs. invalidateAll calls
        // bodyYouWin.invalidateAll, which throws NullPointerException if slot 1 came back empty.
        setContainedBinding(this.bodyYouWin);
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onBodyYouWinChanged(BodyYouWinBinding bodyYouWinBinding, int fieldId) {
        // Only fieldId 0 marks this binding dirty; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onBodyYouWinChanged((BodyYouWinBinding) object, fieldId);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.bodyYouWin);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own pending flags answer first. Only when they are clear does bodyYouWin decide.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.bodyYouWin.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 differs from the 1 set by onBodyYouWinChanged, so a nested change after this
            // gives 2 | 1 = 3.
            this.dirtyFlags = 2;
        }
        this.bodyYouWin.invalidateAll();
        requestRebind();
    }
}
