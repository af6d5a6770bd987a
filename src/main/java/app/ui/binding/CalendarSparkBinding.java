/*
 * Binds the calendar panel layout: mapBindings collects its views into a 13-slot array, and the
 * private constructor casts each slot and passes it to CalendarPanelBinding. The binding has no
 * variables, so a rebind only clears dirtyFlags. Every read and write of dirtyFlags synchronizes
 * on this.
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

import com.telnelin.library.calendarview.MaterialCalendarView;
import com.varunest.sparkbutton.SparkButton;

public class CalendarSparkBinding extends CalendarPanelBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Holds slots 1 to 12 only; slot 0, which becomes contentLayout, has no entry here.
     */
    private static final SparseIntArray VIEW_IDS;
    /**
     * -1 right after construction, 1 while a rebind is pending and 0 once executeBindings has run.
     */
    private long dirtyFlags;

    static {
        // View ids mapped to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(2131362643, 1);
        sparseIntArray.put(2131362615, 2);
        sparseIntArray.put(2131361911, 3);
        sparseIntArray.put(2131362613, 4);
        sparseIntArray.put(2131362635, 5);
        sparseIntArray.put(2131362533, 6);
        sparseIntArray.put(2131362026, 7);
        sparseIntArray.put(2131362527, 8);
        sparseIntArray.put(2131362526, 9);
        sparseIntArray.put(2131361958, 10);
        sparseIntArray.put(2131362024, 11);
        sparseIntArray.put(2131362217, 12);
    }

    public CalendarSparkBinding(DataBindingComponent bindingComponent, View root) {
        // 13 slots cover index 0 plus the twelve ids in VIEW_IDS; the array order then decides
        // which view each field gets.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private CalendarSparkBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Order follows the parent signature, not slot numbers: views[10] becomes calendarView and
        // views[1] becomes rootLayout. A view of the wrong class at any slot throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (AppCompatImageView) views[3], (MaterialCalendarView) views[10], (Button) views[11], (RelativeLayout) views[0], (RelativeLayout) views[7], (AppCompatImageView) views[12], (Button) views[9], (Button) views[8], (SparkButton) views[6], (TextView) views[4], (RelativeLayout) views[2], (AppCompatImageView) views[5], (LinearLayout) views[1]);
        this.dirtyFlags = -1;
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1, so hasPendingBindings() reports pending work until executeBindings() runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because zero local fields were registered, so no observed change can
        // trigger a rebind.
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
