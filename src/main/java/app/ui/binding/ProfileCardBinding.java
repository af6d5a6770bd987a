/*
 * Declares the views of a profile card screen as public final fields. Among them are a daily
 * challenge row, a Lottie animation, menu and settings buttons, dividers, icons and several text
 * views. ProfileDetailBinding locates the views and passes them to the protected constructor,
 * which stores each one and hands the binding component, root and local field count to
 * ViewDataBinding. The class has no logic beyond this, so code that reads these fields relies only
 * on the subclass passing the right view for each parameter.
 */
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
    /**
     * Fields of the same class, such as the AppCompatImageView icons, could be swapped by a wrong
     * argument order without any cast error, because the types still match.
     */
    public final AppCompatImageView arrowImage;
    public final LottieAnimationView animationView;
    public final AppCompatImageView dcImage;
    public final RelativeLayout dcPlayButton;
    public final Button actionButton;
    public final AppCompatImageView todayIcon;

    public final TextView todayText;
    public final RelativeLayout cardLayout;
    public final TextView dateText;
    /**
     * divider, topDivider, bottomDivider and separator are typed as plain View, so any view class
     * is accepted for them.
     */
    public final View divider;
    public final TextView labelText;
    public final LinearLayout listLayout;
    public final AppCompatImageView menuIcon;
    public final RelativeLayout rowLayout;
    public final Button menuButton;
    public final RelativeLayout dailyChallengeButton;
    public final RelativeLayout settingsButton;
    public final TextView dcDateText;
    public final TextView statusText;
    public final View topDivider;
    public final View bottomDivider;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final LinearLayout infoLayout;
    public final TextView messageText;
    /**
     * continueText is the only AppCompatTextView field, so its argument must be that class, not
     * just any TextView.
     */
    public final AppCompatTextView continueText;
    public final View separator;
    public final TextView titleText;
    public final AppCompatImageView iconWsc;
    public final TextView firstGameHint;

    /**
     * Thirty view parameters follow localFieldCount, starting with divider and ending with
     * firstGameHint. Assignment is one to one with no checks, so a null argument leaves its field
     * null.
     */
    protected ProfileCardBinding(Object bindingComponent, View root, int localFieldCount, View divider, TextView titleText, LinearLayout infoLayout, RelativeLayout rowLayout, AppCompatTextView continueText, RelativeLayout dcPlayButton, TextView dcDateText, AppCompatImageView dcImage, Button actionButton, TextView statusText, AppCompatImageView arrowImage, RelativeLayout cardLayout, View separator, LinearLayout listLayout, AppCompatImageView todayIcon, RelativeLayout dailyChallengeButton, TextView dateText, LottieAnimationView animationView, TextView todayText, View topDivider, View bottomDivider, AppCompatImageView leftIcon, AppCompatImageView rightIcon, RelativeLayout settingsButton, TextView labelText, AppCompatImageView menuIcon, Button menuButton, TextView messageText, AppCompatImageView iconWsc, TextView firstGameHint) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.rowLayout = rowLayout;
        this.continueText = continueText;
        this.dcPlayButton = dcPlayButton;
        this.dcDateText = dcDateText;
        this.dcImage = dcImage;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.arrowImage = arrowImage;
        this.cardLayout = cardLayout;
        this.separator = separator;
        this.listLayout = listLayout;
        this.todayIcon = todayIcon;
        this.dailyChallengeButton = dailyChallengeButton;
        this.dateText = dateText;
        this.animationView = animationView;
        this.todayText = todayText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.settingsButton = settingsButton;
        this.labelText = labelText;
        this.menuIcon = menuIcon;
        this.menuButton = menuButton;
        this.messageText = messageText;
        this.iconWsc = iconWsc;
        this.firstGameHint = firstGameHint;
    }
}
