/*
 * Holds six views of a win summary panel as public final fields. A subclass locates the views and
 * passes them to the protected constructor, and ResultPanelBinding is the subclass shown here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BodyYouWinBinding extends ViewDataBinding {
    public final TextView totalTimeText;
    public final TextView usedTimeCaption;
    public final TextView usedTimeText;
    public final TextView subtitleText;
    public final LinearLayout rootLayout;
    public final TextView titleText;

    /**
     * Arguments bind by position, in the order titleText, subtitleText, usedTimeText and so on,
     * not in field order, so a subclass must match this signature exactly.
     */
    protected BodyYouWinBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView subtitleText, TextView usedTimeText, TextView usedTimeCaption, TextView totalTimeText, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.usedTimeText = usedTimeText;
        this.usedTimeCaption = usedTimeCaption;
        this.totalTimeText = totalTimeText;
        this.rootLayout = rootLayout;
    }
}
