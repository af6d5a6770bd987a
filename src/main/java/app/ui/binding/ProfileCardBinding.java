package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the 30 views of the profile card. The fields are declared in one order and the constructor
 * takes them in another, so only the constructor signature says which argument lands where.
 */
public abstract class ProfileCardBinding extends ViewDataBinding {
    public final AppCompatImageView arrowImage;
    public final LottieAnimationView animationView;
    public final AppCompatImageView avatarImage;
    public final RelativeLayout bottomLayout;
    public final Button actionButton;
    public final AppCompatImageView badgeImage;

    public final TextView countText;
    public final RelativeLayout cardLayout;
    public final TextView dateText;
    public final View divider;
    public final TextView labelText;
    public final LinearLayout listLayout;
    public final AppCompatImageView closeImage;
    public final RelativeLayout rowLayout;
    public final Button retryButton;
    public final RelativeLayout headerLayout;
    public final RelativeLayout overlayLayout;
    public final TextView valueText;
    public final TextView statusText;
    public final View topDivider;
    public final View bottomDivider;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final LinearLayout infoLayout;
    public final TextView messageText;
    public final AppCompatTextView nameText;
    public final View separator;
    public final TextView titleText;
    public final AppCompatImageView iconWsc;
    public final TextView firstGameHint;

    /**
     * Four parameters are plain View (divider, separator, topDivider, bottomDivider), and many are
     * TextView or AppCompatImageView. Swapping two of the same type compiles and runs but binds
     * the wrong view, so keep argument positions in step with the subclass.
     */
    protected ProfileCardBinding(Object bindingComponent, View root, int localFieldCount, View divider, TextView titleText, LinearLayout infoLayout, RelativeLayout rowLayout, AppCompatTextView nameText, RelativeLayout bottomLayout, TextView valueText, AppCompatImageView avatarImage, Button actionButton, TextView statusText, AppCompatImageView arrowImage, RelativeLayout cardLayout, View separator, LinearLayout listLayout, AppCompatImageView badgeImage, RelativeLayout headerLayout, TextView dateText, LottieAnimationView animationView, TextView countText, View topDivider, View bottomDivider, AppCompatImageView leftIcon, AppCompatImageView rightIcon, RelativeLayout overlayLayout, TextView labelText, AppCompatImageView closeImage, Button retryButton, TextView messageText, AppCompatImageView iconWsc, TextView firstGameHint) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.rowLayout = rowLayout;
        this.nameText = nameText;
        this.bottomLayout = bottomLayout;
        this.valueText = valueText;
        this.avatarImage = avatarImage;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.arrowImage = arrowImage;
        this.cardLayout = cardLayout;
        this.separator = separator;
        this.listLayout = listLayout;
        this.badgeImage = badgeImage;
        this.headerLayout = headerLayout;
        this.dateText = dateText;
        this.animationView = animationView;
        this.countText = countText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.overlayLayout = overlayLayout;
        this.labelText = labelText;
        this.closeImage = closeImage;
        this.retryButton = retryButton;
        this.messageText = messageText;
        this.iconWsc = iconWsc;
        this.firstGameHint = firstGameHint;
    }
}
