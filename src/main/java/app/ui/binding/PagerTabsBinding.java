/*
 * Declares the seven views of a tabbed pager screen as final fields: a back image, a ViewPager, a
 * TabLayout, a reset button, a title and two layouts. TabsBinding sets them through the protected
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * View holder for a tabbed pager screen. pager is passed second and resetButton third, unlike the
 * field order, so a subclass must follow the constructor signature.
 */
public abstract class PagerTabsBinding extends ViewDataBinding {
    public final AppCompatImageView backImage;
    public final Button resetButton;
    public final ViewPager pager;
    public final RelativeLayout footerLayout;
    public final LinearLayout rootLayout;
    public final TabLayout tabs;
    public final TextView titleText;

    /**
     * Each argument goes straight into its field with no checks. localFieldCount passes on to
     * ViewDataBinding, and TabsBinding gives it 0.
     */
    protected PagerTabsBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView backImage, ViewPager pager, Button resetButton, RelativeLayout footerLayout, TabLayout tabs, TextView titleText, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.pager = pager;
        this.resetButton = resetButton;
        this.footerLayout = footerLayout;
        this.tabs = tabs;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }
}
