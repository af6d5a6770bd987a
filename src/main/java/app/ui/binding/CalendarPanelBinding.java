/*
 * Declares the views of a calendar screen as public final fields. These include header, content
 * and footer layouts, a MaterialCalendarView, play and mark buttons, a SparkButton medal and
 * several images. A subclass such as CalendarSparkBinding finds the views and hands them to the
 * protected constructor. The base ViewDataBinding receives the component, the root and the local
 * field count.
 */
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
 * the fields; for example headerLayout comes fifth and flyingMedalImage sixth. A subclass must follow
 * the signature by position.
 */
public abstract class CalendarPanelBinding extends ViewDataBinding {
    /**
     * Every field is final, so each view reference stays fixed for the life of the binding.
     */
    public final AppCompatImageView backImage;
    public final MaterialCalendarView calendarView;
    public final Button playButton;
    public final RelativeLayout contentLayout;
    public final AppCompatImageView flyingMedalImage;
    public final Button markDayButton;
    public final RelativeLayout footerLayout;
    public final RelativeLayout headerLayout;
    public final AppCompatImageView trophyImage;
    public final SparkButton medalButton;
    public final LinearLayout rootLayout;
    public final Button markMonthButton;
    public final TextView titleText;

    /**
     * Only assigns the views, with no null checks, so whatever the subclass passes lands in the
     * matching field. localFieldCount goes straight to ViewDataBinding, and CalendarSparkBinding
     * passes 0 because it observes no variables.
     */
    protected CalendarPanelBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView backImage, MaterialCalendarView calendarView, Button playButton, RelativeLayout contentLayout, RelativeLayout headerLayout, AppCompatImageView flyingMedalImage, Button markDayButton, Button markMonthButton, SparkButton medalButton, TextView titleText, RelativeLayout footerLayout, AppCompatImageView trophyImage, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.calendarView = calendarView;
        this.playButton = playButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.flyingMedalImage = flyingMedalImage;
        this.markDayButton = markDayButton;
        this.markMonthButton = markMonthButton;
        this.medalButton = medalButton;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.trophyImage = trophyImage;
        this.rootLayout = rootLayout;
    }
}
