/*
 * Binds the profile card layout: mapBindings collects 30 views into an array by id. The private
 * constructor casts each slot to its type and passes it to ProfileCardBinding in that class's
 * parameter order. The binding observes no variables, so its only state is dirtyFlags.
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under a
 * lock on this.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class ProfileDetailBinding extends ProfileCardBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Ids map to slots 1 through 29, each slot used once; slot 0 has no entry here and becomes
     * cardLayout.
     */
    private static final SparseIntArray VIEW_IDS;
    /**
     * -1 on construction, then 1 after invalidateAll and 0 after executeBindings; any nonzero
     * value means a rebind is pending.
     */
    private long dirtyFlags;

    static {
        // View ids mapped to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(2131362489, 1);
        sparseIntArray.put(2131362633, 2);
        sparseIntArray.put(2131362019, 3);
        sparseIntArray.put(2131361891, 4);
        sparseIntArray.put(2131362407, 5);
        sparseIntArray.put(2131362009, 6);
        sparseIntArray.put(2131362011, 7);
        sparseIntArray.put(2131362013, 8);
        sparseIntArray.put(2131362010, 9);
        sparseIntArray.put(2131362012, 10);
        sparseIntArray.put(2131362671, 11);
        sparseIntArray.put(2131362675, 12);
        sparseIntArray.put(2131362680, 13);
        sparseIntArray.put(2131362673, 14);
        sparseIntArray.put(2131362677, 15);
        sparseIntArray.put(2131362408, 16);
        sparseIntArray.put(2131361898, 17);
        sparseIntArray.put(2131362248, 18);
        sparseIntArray.put(2131361955, 19);
        sparseIntArray.put(2131361996, 20);
        sparseIntArray.put(2131361997, 21);
        sparseIntArray.put(2131362360, 22);
        sparseIntArray.put(2131362358, 23);
        sparseIntArray.put(2131362363, 24);
        sparseIntArray.put(2131362361, 25);
        sparseIntArray.put(2131362359, 26);
        sparseIntArray.put(2131362362, 27);
        sparseIntArray.put(2131363072, 28);
        sparseIntArray.put(2131363073, 29);
    }

    public ProfileDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 30 slots: the root at 0 plus indices 1 to 29. Any new index in VIEW_IDS above 29 needs
        // this count raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private ProfileDetailBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slot numbers do not follow parameter order: views[4] is divider, views[17] is titleText
        // and views[0] is cardLayout. Casting a slot to the wrong class throws ClassCastException
        // during construction, and an empty slot passes null into its field.
        super(bindingComponent, root, 0, (View) views[4], (TextView) views[17], (LinearLayout) views[19], (RelativeLayout) views[20], (AppCompatTextView) views[21], (RelativeLayout) views[6], (TextView) views[9], (AppCompatImageView) views[7], (Button) views[10], (TextView) views[8], (AppCompatImageView) views[3], (RelativeLayout) views[0], (View) views[18], (LinearLayout) views[23], (AppCompatImageView) views[26], (RelativeLayout) views[22], (TextView) views[25], (LottieAnimationView) views[27], (TextView) views[24], (View) views[5], (View) views[16],
              (AppCompatImageView) views[1], (AppCompatImageView) views[2], (RelativeLayout) views[11], (TextView) views[14], (AppCompatImageView) views[12], (Button) views[15], (TextView) views[13],
              (AppCompatImageView) views[28], (TextView) views[29]);

        this.dirtyFlags = -1;
        // cardLayout is slot 0; its tag is cleared before setRootTag(root) records this binding on
        // the root view.
        this.cardLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags from -1 to 1, so hasPendingBindings() reports pending work until executeBindings() runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to the parent, so no change can belong to this binding and
        // each one is ignored.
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
        // Reads the flag under the same lock that executeBindings and invalidateAll use, so it
        // sees their latest write.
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
