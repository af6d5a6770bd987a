/*
 * Exposes a divider view and three layouts of one container as public final fields, stored once by
 * the constructor from views a subclass supplies.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerLayoutBinding extends ViewDataBinding {

    public final View divider;

    public final LinearLayout contentLayout;
    public final RelativeLayout headerLayout;
    public final RelativeLayout footerLayout;

    /**
     * Subclasses pass the divider first, then the content, header and footer layouts.
     */
    protected ContainerLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                                     View divider, LinearLayout contentLayout,
                                     RelativeLayout headerLayout, RelativeLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;

        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
    }
}
