package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.telnelin.library.calendarview.MaterialCalendarView;
import com.varunest.sparkbutton.SparkButton;

/**
 * View holder for the calendar panel. The constructor lists parameters in a different order from
 * the fields; for example headerLayout comes fifth and closeImage sixth. A subclass must follow
 * the signature by position.
 */
public abstract class CalendarPanelBinding extends ViewDataBinding {
    public final AppCompatImageView backImage;
    public final MaterialCalendarView calendarView;
    public final Button cancelButton;
    public final RelativeLayout contentLayout;
    public final AppCompatImageView closeImage;
    public final Button confirmButton;
    public final RelativeLayout footerLayout;
    public final RelativeLayout headerLayout;
    public final AppCompatImageView iconImage;
    public final SparkButton likeButton;
    public final LinearLayout rootLayout;
    public final Button shareButton;
    public final TextView titleText;

    /**
     * Three Button and four RelativeLayout parameters share types, so a swapped argument still
     * compiles but binds the wrong view.
     */
    protected CalendarPanelBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView backImage, MaterialCalendarView calendarView, Button cancelButton, RelativeLayout contentLayout, RelativeLayout headerLayout, AppCompatImageView closeImage, Button confirmButton, Button shareButton, SparkButton likeButton, TextView titleText, RelativeLayout footerLayout, AppCompatImageView iconImage, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.calendarView = calendarView;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.closeImage = closeImage;
        this.confirmButton = confirmButton;
        this.shareButton = shareButton;
        this.likeButton = likeButton;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.rootLayout = rootLayout;
    }
}
