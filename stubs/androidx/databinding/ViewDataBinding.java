// Stand-in for androidx.databinding:databinding-runtime (ViewDataBinding), only what the app's binding classes use.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View mRoot;
    private final Handler mUIThreadHandler;
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // The library's runnable waits until the root is attached to a window before binding;
            // this one binds at once, attached or not.
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("DataBinding must be created in view's UI Thread");
        }
        mRoot = root;
        // Posts rebinds with a Handler on this looper, where the library uses a Choreographer
        // frame callback on newer API levels. bindingComponent and localFieldCount are ignored, so
        // no field observers are kept.
        mUIThreadHandler = new Handler(Looper.myLooper());
    }

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Schedules executePendingBindings on the UI thread; an included binding asks its container. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        // The library runs its rebind callbacks around executeBindings and lets them halt it; this
        // stub has none.
        executeBindings();
        mIsExecutingPendingBindings = false;
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Slot 0 is the root; every descendant whose id maps to an empty slot fills it. An included
     * layout's root (tagged "layout/NAME_0", or carrying the id named NAME) anywhere under its parent
     * slot gets its own binding in its slot, and its subtree is left to that binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true, -1);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot,
                                    int includeOwner) {
        int index = -1;
        if (isRoot) {
            index = 0;
            bindings[0] = view;
        } else {
            // The library also picks slots from views' binding_N tags; here, only ids listed in
            // viewsWithIds choose a slot.
            int id = view.getId();
            if (id != View.NO_ID && viewsWithIds != null) {
                index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        if (includes != null && index >= 0 && index < includes.layouts.length && includes.layouts[index] != null) {
            includeOwner = index;
        }
        String[] includedNames = includeOwner >= 0 ? includes.layouts[includeOwner] : null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            int include = includedNames == null ? -1 : findInclude(child, includedNames);
            if (include >= 0) {
                int slot = includes.indexes[includeOwner][include];
                if (bindings[slot] == null) {
                    bindings[slot] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[includeOwner][include]);
                }
                continue;
            }
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false, includeOwner);
        }
    }

    private static int findInclude(View child, String[] names) {
        Object tag = child.getTag();
        String idName = null;
        if (child.getId() != View.NO_ID) {
            try {
                idName = child.getResources().getResourceEntryName(child.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                idName = null;
            }
        }
        for (int i = 0; i < names.length; i++) {
            if (tag instanceof String && tag.equals("layout/" + names[i] + "_0")) {
                return i;
            }
            if (names[i].equals(idName)) {
                return i;
            }
        }
        return -1;
    }

    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
