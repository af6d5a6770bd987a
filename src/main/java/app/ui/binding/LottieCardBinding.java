/*
 * Exposes the views of one card layout, a LottieAnimationView among them, as public final fields
 * that the constructor sets once from views a subclass supplies.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieCardBinding extends ViewDataBinding {

    public final AppCompatButton actionButton;

    public final RelativeLayout footerLayout;

    public final RelativeLayout headerLayout;

    public final LottieAnimationView animationView;

    public final AppCompatImageView imageOne;

    public final AppCompatImageView imageTwo;

    public final AppCompatImageView imageThree;

    public final LinearLayout contentLayout;

    /**
     * Typed as BodyYouWinBinding rather than a View, so the views under it are reached through
     * that object.
     */
    public final BodyYouWinBinding bodyYouWin;

    /**
     * The three images and contentLayout come first, then bodyYouWin, the button, footer, header
     * and animation; subclasses must pass them in this order.
     */
    protected LottieCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                AppCompatImageView imageOne, AppCompatImageView imageTwo,
                                AppCompatImageView imageThree, LinearLayout contentLayout,
                                BodyYouWinBinding bodyYouWin,
                                AppCompatButton actionButton,
                                RelativeLayout footerLayout, RelativeLayout headerLayout,
                                LottieAnimationView animationView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.contentLayout = contentLayout;
        this.bodyYouWin = bodyYouWin;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.animationView = animationView;
    }
}
