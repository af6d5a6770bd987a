/*
 * Shows a month calendar of daily puzzles, lets the user pick a day and start a game for it, and
 * plays a medal animation when a day turns "done". The fragment keeps the shown year and month,
 * the selected day, and snapshots of that day's status and of the month's completion; each
 * lifecycle callback and click handler reads and rewrites these fields. onCreate restores year and
 * month, onCreateView builds the view, decorators, date range and first selection, and onResume
 * compares stored statuses with the snapshots. When a newly finished day is found, a delayed
 * handler message starts a flip, then a flight of the medal onto the day, then a return flight.
 * Decorators redraw from a status JSON that refreshDecorators pushes into them, so each change
 * needs a refresh followed by invalidateDecorators.
 */
package app.daily;

import dialog.CongratsDialog;

import listener.GameLaunchListener;

import data.GameSaveManager;

import app.sudoku.util.EventLogger;

import app.sudoku.util.GameStore;

import app.sudoku.util.SudokuData;

import app.ui.binding.CalendarPanelBinding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.library.calendarview.DayDecorationState;
import com.telnelin.library.calendarview.DayViewDecorator;
import com.telnelin.library.calendarview.MaterialCalendarView;
import com.telnelin.library.calendarview.OnDateChangedListener;
import com.telnelin.library.calendarview.OnDateSelectedListener;
import com.telnelin.sudoku.R;
import com.telnelin.sudoku.game.GameDifficulty;
import com.telnelin.sudoku.game.GameType;
import com.telnelin.sudoku.ui.GameActivity;
import com.telnelin.sudoku.ui.MainActivity;
import com.telnelin.sudoku.ui.TrophyRoomActivity;
import com.varunest.sparkbutton.SparkButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.threeten.bp.LocalDate;

/**
 * Fragment showing a monthly calendar view for users to pick date and play sudoku games
 */
public class DailyChallengeFragment extends Fragment implements OnDateSelectedListener, OnDateChangedListener {
    /**
     * Set in onAttach and used for every GameStore call, so it is null until the fragment is
     * attached.
     */
    private Context context;
    /**
     * Host callbacks taken from the attaching context when it implements them; only listener is
     * cleared in onDetach.
     */
    private OnDailyGameListener listener;
    private GameLaunchListener gameOpenListener;
    private CalendarPanelBinding binding;
    /**
     * Shown year and 1-based month (1 to 12, as in CalendarDay); Calendar calls subtract one from
     * month.
     */
    private int year;
    private int month;
    /**
     * Snapshot of the stored "dcGameStatus" of selectedDay, taken when the day was chosen;
     * onResume compares it with the stored value to detect a day finished during a game.
     */
    private String selectedDayStatus;
    /**
     * Snapshot of GameStore.isMonthWithoutPlaying for the selected month; updateMedalButton
     * animates the medal only when the stored result turns true while this is still false.
     */
    private boolean currentMonthDone;
    private CalendarDay selectedDay = CalendarDay.today();
    private static final int animationMessage = 100;
    /**
     * Created with no explicit Looper, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler animationHandler;
    /**
     * The decorators are built in onCreateView and stay null before it.
     */
    private SelectedDayDecorator selectedDecorator;
    private GameDoneDecorator statusDecorator;
    private PlayingDecorator playingDecorator;
    private SharedPreferences preferences;

    /**
     * Implemented by the host activity; it receives the selected day and both status snapshots
     * just before a game starts, the same values newInstance accepts.
     */
    public interface OnDailyGameListener {
        void startDailyGame(int year, int month, int day, String dayStatus, boolean monthStatus);
    }

    public DailyChallengeFragment() {
        currentMonthDone = false;
        animationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the animationMessage code is handled; any other message is ignored.
                if (animationMessage == msg.what) {
                    // The flip turns the medal from edge-on (90 degrees about X) to flat while
                    // alpha rises from 1 to 255; both run 800 ms together.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(binding.flyingMedalImage, "rotationX", 90.0f, 0f);
                    animation.setDuration(800);
                    ObjectAnimator imageAlpha = ObjectAnimator.ofInt(binding.flyingMedalImage, "imageAlpha", 1, 255);
                    imageAlpha.setDuration(800);
                    animation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The flight to the calendar day begins only once the flip has
                            // finished.
                            animateMedalToDay();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animation, imageAlpha);
                    animatorSet.start();
                }
            }
        };
    }

    /**
     * Flies the medal from its place onto the day view of selectedDay, then back, and updates the
     * medal button between the two flights.
     */
    private void animateMedalToDay() {
        // Looked up before selectFirstUndoneDay moves the selection, so the flight targets the
        // finished day; a null view takes the else branch, which skips both flights.
        View dayView = binding.calendarView.getDayView(selectedDay);
        // The medal of this day is collected; if no undone day is left, the selection stays on it.
        selectedDayStatus = "done";
        selectFirstUndoneDay();
        if (dayView != null) {
            int [] loc = new int[2];
            dayView.getLocationOnScreen(loc);
            float endX = loc[0];
            float endY = loc[1];
            binding.flyingMedalImage.getLocationOnScreen(loc);
            float startX = loc[0];
            float startY = loc[1];
            int viewWidth = dayView.getWidth();
            int viewHeight = dayView.getHeight();
            int imageWidth = binding.flyingMedalImage.getWidth();
            int imageHeight = binding.flyingMedalImage.getHeight();
            // Picks a scale that fits the medal into the day cell; for a 120x100 cell and a
            // 300x300 medal, width gives 0.4, but the cell is wider than tall, so 100/300 = 0.333
            // is used.
            float scale = 1.0f * viewWidth / imageWidth;
            if (viewWidth > viewHeight) {
                scale = 1.0f * viewHeight / imageHeight;
            }
            // Scaling pivots on the view centre, so the offset removes half the size difference to
            // line up centres; with startX 400, endX 100, widths 300 and 120, xBy = 100 - 400 - 90
            // = -390, moving the centre from 550 to 160, the cell centre.
            binding.flyingMedalImage.animate().xBy((endX - startX - (imageWidth - viewWidth) / 2)).yBy((endY - startY - (imageHeight - viewHeight) / 2)).scaleX(scale).scaleY(scale).setDuration(1000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // show the medal of the end
                    updateMedalButton(binding.calendarView.getCurrentDate());
                    binding.flyingMedalImage.setVisibility(View.VISIBLE);
                    binding.flyingMedalImage.setImageAlpha(1);
                    // Reverses the same offsets and restores scale 1, so the medal returns to its
                    // starting place for the next run.
                    binding.flyingMedalImage.animate().xBy((endX - startX - (imageWidth - viewWidth) / 2) * -1).yBy((endY - startY - (imageHeight - viewHeight) / 2) * -1).scaleX(1f).scaleY(1f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (statusDecorator != null) {
                                // Marks the selection as "done" in the decorator so
                                // GameDoneDecorator no longer hides the star of the day now held
                                // in selectedDay.
                                statusDecorator.setSelection(selectedDay, "done");
                                binding.calendarView.invalidateDecorators();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            binding.flyingMedalImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        } else {
            // With no day view, the decorators and medal button are refreshed straight away.
            binding.flyingMedalImage.setVisibility(View.GONE);
            binding.calendarView.invalidateDecorators();
            updateMedalButton(binding.calendarView.getCurrentDate());
        }
    }

    /**
     * gameDifficultyChoice indexes GameDifficulty.getValidDifficultyList; values below zero become
     * 0, and callers must keep it below the list size.
     */
    private void startGame(GameType gameType, int gameDifficultyChoice) {
        int actualChoice = gameDifficultyChoice;
        List<GameDifficulty> difficulties = GameDifficulty.getValidDifficultyList();
        if (actualChoice < 0) {
            actualChoice = 0;
        }
        GameDifficulty gameDifficulty = difficulties.get(actualChoice);

        GameSaveManager saveManager = GameSaveManager.getInstance(context.getApplicationContext(), preferences);
        // When GameSaveManager refuses a new game, the manager is released and a toast is shown
        // instead of launching.
        if (saveManager.canStartGame(gameType, gameDifficulty)) {
            SharedPreferences.Editor editor = preferences.edit();
            // Records the chosen type and difficulty names, while the intent's difficulty comes
            // from GameStore.recommendDifficulty instead.
            editor.putString("lastChosenGameType", gameType.name());
            editor.putString("lastChosenDifficulty", gameDifficulty.name());
            editor.apply();

            final Intent intent = new Intent(context, GameActivity.class);
            intent.putExtra("gameType", gameType.name());
            intent.putExtra("gameDifficulty", GameStore.recommendDifficulty(context).name());
            intent.putExtra("selectDay", selectedDay);
            intent.putExtra("isDCPlay", true);
            // Launches through the host when it implements GameLaunchListener; otherwise the
            // fallback is logged and the fragment starts the activity itself.
            if (gameOpenListener != null) {
                gameOpenListener.handleLaunchIntent(intent);
            } else {
                EventLogger.logEvent("OpenGame_Listener_Null");
                this.startActivity(intent);
            }
        } else {
            saveManager.release();
            Toast.makeText(context, R.string.full_savs, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Notifies the host with the current snapshots, starts a 9x9 game at difficulty index 2, then
     * re-reads month completion so a later updateMedalButton animates only if the month completes
     * after this point.
     */
    private void onPlayClick(View v) {
        if (listener != null) {
            listener.startDailyGame(selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay(), selectedDayStatus, currentMonthDone);
        }
        startGame(GameType.Default_9x9, 2);
        currentMonthDone = GameStore.isMonthWithoutPlaying(context, selectedDay.getYear(), selectedDay.getMonth());
        EventLogger.logEvent("DCBtnPlay_Click");
    }

    private void onTrophyClick(View v) {
        Intent intent = new Intent(context, TrophyRoomActivity.class);
        this.startActivity(intent);
        EventLogger.logEvent("DCBtnTrophy_Click");
    }

    private void onBackClick(View v) {
        EventLogger.logEvent("DCBtnBack_Click");
        // Back is forwarded only when hosted by MainActivity; in other hosts the click is only
        // logged.
        if (context != null && context instanceof MainActivity) {
            ((MainActivity)context).onBackPressed();
        }
    }

    /**
     * Stores "done" for selectedDay, pushes the new status JSON into the decorators, then starts
     * the medal flip; its button sits in a container hidden in onCreateView.
     */
    private void onMarkDoneClick(View v) {
        GameStore.saveDailyGame(context, selectedDay, 1234, "done");
        refreshDecorators();
        showMedalAnimation();
    }

    /**
     * Stores "done" for every day of the selected month, future days included; getActualMaximum
     * gives the month length, such as 29 for a leap-year February.
     */
    private void onMarkMonthDoneClick(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectedDay.getYear());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, selectedDay.getMonth() - 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= daysInMonth; i++) {
            CalendarDay day = CalendarDay.of(selectedDay.getYear(), selectedDay.getMonth(), i);
            GameStore.saveDailyGame(context, day, 1234, "done");
        }

        refreshDecorators();
        // refreshDecorators only replaces the JSON, so this redraw makes the stars appear.
        binding.calendarView.invalidateDecorators();
        updateMedalButton(selectedDay);
    }

    private static void dismissDialog(CongratsDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Checks the medal button and plays its own animation; called 300 ms after the month is found
     * complete.
     */
    private void animateMedalCheck() {
        binding.medalButton.setChecked(true);
        binding.medalButton.playAnimation();
    }

    /**
     * The "day" argument is used only when above zero; then onCreateView opens that exact day and
     * takes the day and month statuses from the arguments instead of storage.
     */
    public static DailyChallengeFragment newInstance(int year, int month, int day, String dayStatus, boolean monthStatus) {
        DailyChallengeFragment fragment = new DailyChallengeFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putString("selectDayStatus", dayStatus);
        args.putBoolean("currentMonthStatus", monthStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The medal is made visible at alpha 1, almost transparent, and the flip is posted 500 ms
     * later; onPause removes a pending post so no flip starts while paused.
     */
    private void showMedalAnimation() {
        binding.flyingMedalImage.setVisibility(View.VISIBLE);
        binding.flyingMedalImage.setImageAlpha(1);
        animationHandler.sendEmptyMessageDelayed(animationMessage, 500);
        EventLogger.logEvent("DCMedal_Collect");
    }

    /**
     * Searches backward from the selected day to day 1 for a day whose stored status is not
     * "done", then forward up to today; for selection 10, days 1 to 10 done, 11 open and today 15,
     * day 11 is chosen.
     */
    private void selectFirstUndoneDay() {
        Calendar calendar = Calendar.getInstance();
        int day = selectedDay.getDay();
        // Uses the year and month fields, not selectedDay's, so both must name the same month.
        calendar.set(year, month - 1, day);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean found = false;
        for (int i = day; i >= 1; i--) {
            CalendarDay calendarDay = CalendarDay.of(year, month, i);
            String status = GameStore.getDailyGameValue(context, calendarDay, "dcGameStatus", "");
            if ("done".equals(status)) {
                continue;
            }
            selectedDay = calendarDay;
            // Status is set to the empty string rather than read from storage, even for a day
            // stored as "playing".
            selectedDayStatus = "";
            binding.calendarView.setSelectedDate(calendarDay);
            selectedDecorator.setSelectedDate(selectedDay.getDate());
            found = true;
            break;
        }
        // Skips the forward scan once a day has been picked at or before the selected day.
        if (found) {
            return;
        }
        for (int i = day + 1; i <= daysInMonth; i++) {
            CalendarDay calendarDay = CalendarDay.of(year, month, i);
            // The forward scan stops at the first future day; when every day up to today is done,
            // the selection is left as it was.
            if (calendarDay.isAfter(CalendarDay.today())) {
                return;
            }
            String status = GameStore.getDailyGameValue(context, calendarDay, "dcGameStatus", "");
            if ("done".equals(status)) {
                continue;
            }
            selectedDay = calendarDay;
            selectedDayStatus = "";
            binding.calendarView.setSelectedDate(calendarDay);
            selectedDecorator.setSelectedDate(selectedDay.getDate());
            break;
        }
    }

    /**
     * Sizes the shown dialog to 80% of screen width and its icon to a square of 40% of screen
     * height; on a 1080x1920 screen that is 864 px wide and 768 px square.
     */
    private void showCongratsDialog() {
        CongratsDialog dialog = new CongratsDialog(context, R.style.CustomDialogStyle, R.layout.congrats);
        if (dialog.isShowing()) {
            return;
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // Window attributes are copied and set after show, as the dialog window is sized only
        // then.
        wl.copyFrom(dialog.getWindow().getAttributes());
        wl.width = (int) (width * 0.8f);
        dialog.getWindow().setAttributes(wl);
        ImageView imageView = dialog.findViewById(R.id.icon_image);
        ViewGroup.LayoutParams p = imageView.getLayoutParams();
        p.width = p.height = (int) (height *0.4f);
        imageView.setLayoutParams(p);
        Button button = dialog.findViewById(R.id.cancel_button);
        if (button != null) {
            // The button lookup may return null, in which case the dialog has no dismiss handler
            // here.
            button.setOnClickListener(v -> {
                dismissDialog(dialog, v);
            });
        }
    }

    /**
     * Icons come from arrays indexed by month minus one, so each array needs twelve entries for
     * months 1 to 12.
     */
    private void updateMedalButton(CalendarDay day) {
        int month = day.getMonth();
        binding.medalButton.setInactiveImage(SudokuData.pressedIconIds[month - 1]);
        binding.medalButton.setActiveImage(SudokuData.normalIconIds[month - 1]);
        boolean monthDone = GameStore.isMonthWithoutPlaying(context, selectedDay.getYear(), selectedDay.getMonth());
        // There are three cases. If the month is not complete, the medal is unchecked. If it
        // became complete after the currentMonthDone snapshot, the check is animated and logged
        // once, and the snapshot is updated. If it was already complete, it is checked silently.
        // Completion is read for selectedDay's month, not for the day passed in.
        if (!monthDone) {
            binding.medalButton.setChecked(false);
        } else if (!currentMonthDone) {
            currentMonthDone = true;
            // The check animation waits 300 ms on a Handler bound to the calling thread's Looper.
            new Handler().postDelayed(() -> {
                animateMedalCheck();
            }, 300);
            // The log value joins the year field and the month field, which the local month
            // variable shadows.
            EventLogger.logEventWithParam("DCTrophy_Collect", "date", year + "." + this.month);
        } else {
            binding.medalButton.setChecked(true);
        }
    }

    /**
     * Reads the status JSON once and gives the same object to both decorators; their
     * shouldDecorate reads it on every redraw, so callers follow this with invalidateDecorators.
     */
    private void refreshDecorators() {
        JSONObject dailyJson = GameStore.getDailyStatusJson(context);
        if (statusDecorator != null) {
            statusDecorator.setStatusJson(dailyJson);
        }
        if (playingDecorator != null) {
            playingDecorator.setStatusJson(dailyJson);
        }
    }

    private void updateMonthTitle(CalendarDay day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, day.getMonth() - 1);
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
    }

    /**
     * Moves the selection to the tapped day, redraws, and reads that day's stored status as the
     * new snapshot.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        selectedDay = date;
        selectedDecorator.setSelectedDate(selectedDay.getDate());
        binding.calendarView.invalidateDecorators();
        selectedDayStatus = GameStore.getDailyGameValue(context, selectedDay, "dcGameStatus", "");
    }

    @Override
    public void onDateChanged(MaterialCalendarView widget, CalendarDay date) {
        // Compares the new date with the year and month fields before they are overwritten; a
        // later month logs "right", an earlier or equal one "left".
        if (year < date.getYear() || (year == date.getYear() && month < date.getMonth())) {
            EventLogger.logEventWithParam("Calendar_Fling", "direct", "right");
        } else {
            EventLogger.logEventWithParam("Calendar_Fling", "direct", "left");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getYear(), date.getMonth() - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int lastDay = daysInMonth;
        CalendarDay current = CalendarDay.today();
        // In the current month the default selection is today rather than the month's last day,
        // since later days are disabled.
        if (current.getYear() == date.getYear() && current.getMonth() == date.getMonth()) {
            lastDay = current.getDay();
        }
        // selectedDay moves into the new month before the completion snapshot, because that
        // snapshot and updateMedalButton both read selectedDay's month; with equal snapshot and
        // stored value, a month switch never triggers the check animation.
        selectedDay = CalendarDay.of(date.getYear(), date.getMonth(), lastDay);
        year = date.getYear();
        month = date.getMonth();
        currentMonthDone = GameStore.isMonthWithoutPlaying(context, selectedDay.getYear(), selectedDay.getMonth());
        updateMonthTitle(date);
        updateMedalButton(date);
        // Selects the latest day up to lastDay not stored as "done"; with today the 15th and days
        // 15 and 14 done, day 13 is chosen, and with every day done the selection stays on
        // lastDay.
        for (int i = lastDay; i >= 1; i--) {
            CalendarDay calendarDay = CalendarDay.of(date.getYear(), date.getMonth(), i);
            if (calendarDay.isAfter(CalendarDay.today())) {
                continue;
            }
            String status = GameStore.getDailyGameValue(context, calendarDay, "dcGameStatus", "");
            if (!"done".equals(status)) {
                selectedDay = calendarDay;
                break;
            }
        }

        // The status snapshot is taken after the search so it matches the day finally selected.
        selectedDayStatus = GameStore.getDailyGameValue(context, selectedDay, "dcGameStatus", "");
        binding.calendarView.setSelectedDate(selectedDay);
        selectedDecorator.setSelectedDate(selectedDay.getDate());
        binding.calendarView.invalidateDecorators();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Each interface is taken only if the context implements it; otherwise the field stays
        // null and the null checks in onPlayClick and startGame apply.
        if (context instanceof OnDailyGameListener) {
            this.listener = (OnDailyGameListener)context;
        }
        if (context instanceof GameLaunchListener) {
            this.gameOpenListener = (GameLaunchListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read after the arguments, so after recreation it wins.
        if (getArguments() != null) {
            year = getArguments().getInt("year");
            month = getArguments().getInt("month");
        }
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("dcYear");
            month = savedInstanceState.getInt("dcMonth");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets "savesChanged" to true each time the view is created.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("savesChanged", true);
        editor.apply();
        binding = DataBindingUtil.inflate(inflater, R.layout.calendar_panel, container, false);
        binding.playButton.setOnClickListener(vi -> onPlayClick(vi));
        binding.trophyImage.setOnClickListener(vi -> onTrophyClick(vi));
        binding.backImage.setOnClickListener(vi -> onBackClick(vi));
        // The medal button only displays month completion; it takes no input.
        binding.medalButton.setEnabled(false);
        ((View) binding.markDayButton.getParent()).setVisibility(View.GONE);

        binding.markDayButton.setOnClickListener(vi -> onMarkDoneClick(vi));
        binding.markMonthButton.setOnClickListener(vi -> onMarkMonthDoneClick(vi));

        Calendar calendar = Calendar.getInstance();
        binding.calendarView.setOnDateChangedListener(this);
        binding.calendarView.addDecorator(new FutureDayDecorator());
        binding.calendarView.addDecorator(new TodayHighlightDecorator());
        selectedDecorator = new SelectedDayDecorator(context);
        binding.calendarView.addDecorator(selectedDecorator);
        statusDecorator = new GameDoneDecorator(context);
        binding.calendarView.addDecorator(statusDecorator);
        playingDecorator = new PlayingDecorator(context);
        binding.calendarView.addDecorator(playingDecorator);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // The maximum date is the last day of the current month, not today. Later days are still
        // shown but disabled by FutureDayDecorator.
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The lower bound is stored the first time: January 1st two years before the current year,
        // so later runs keep that start instead of moving it yearly.
        calendar.add(Calendar.YEAR, -2);
        int minYear = calendar.get(Calendar.YEAR);
        int minMonth = 1;
        int minDay = 1;
        // A stored value counts only when above zero; -1 and 0 fall back to the computed bound,
        // which is then written.
        if (GameStore.getIntPref(getContext(), "minYear", -1) > 0) {
            minYear = GameStore.getIntPref(getContext(), "minYear", minYear);
        } else {
            GameStore.setInt(getContext(), "minYear", minYear);
        }
        if (GameStore.getIntPref(getContext(), "minMonth", -1) > 0) {
            minMonth = GameStore.getIntPref(getContext(), "minMonth", minMonth);
        } else {
            GameStore.setInt(getContext(), "minMonth", minMonth);
        }
        if (GameStore.getIntPref(getContext(), "minDay", -1) > 0) {
            minDay = GameStore.getIntPref(getContext(), "minDay", minDay);
        } else {
            GameStore.setInt(getContext(), "minDay", minDay);
        }
        binding.calendarView.state().edit().setMaximumDate(CalendarDay.of(currentYear,
                currentMonth, lastDayOfMonth)).setMinimumDate(CalendarDay.of(minYear, minMonth, minDay)).commit();

        // Jumps to a specific day when the month is not the current one or a day above zero was
        // passed; this needs arguments from newInstance, as getArguments() is used with no null
        // check.
        if (year != CalendarDay.today().getYear() || month != CalendarDay.today().getMonth() || (getArguments().containsKey("day") && getArguments().getInt("day", -1) > 0)) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month - 1);
            // Without a passed day the last day of the month is selected; a saved "dcDay"
            // overrides both.
            int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (getArguments().containsKey("day") && getArguments().getInt("day", -1) > 0) {
                dayOfMonth = getArguments().getInt("day");
            }
            if (savedInstanceState != null) {
                dayOfMonth = savedInstanceState.getInt("dcDay", dayOfMonth);
            }
            selectedDay = CalendarDay.of(year, month, dayOfMonth);
            binding.calendarView.setSelectedDate(selectedDay);
            binding.calendarView.setCurrentDate(selectedDay);
        }
        // Statuses come first from storage, then from the arguments when a day was passed, and
        // last from saved state.
        selectedDayStatus = GameStore.getDailyGameValue(context, selectedDay, "dcGameStatus", "");
        currentMonthDone = GameStore.isMonthWithoutPlaying(context, selectedDay.getYear(), selectedDay.getMonth());
        if (getArguments().containsKey("day") && getArguments().getInt("day", -1) > 0) {
            selectedDayStatus = getArguments().getString("selectDayStatus");
            if (getArguments().containsKey("currentMonthStatus")) {
                currentMonthDone = getArguments().getBoolean("currentMonthStatus");
            }
        }
        if (savedInstanceState != null) {
            selectedDayStatus = savedInstanceState.getString("selectDayStatus", selectedDayStatus);
            currentMonthDone = savedInstanceState.getBoolean("currentMonthStatus", currentMonthDone);
        }
        // Gives the decorator the snapshot, so a day finished after the snapshot shows no star
        // until the medal lands.
        statusDecorator.setSelection(selectedDay, selectedDayStatus);
        binding.calendarView.setOnMonthChangedListener(this);
        updateMonthTitle(binding.calendarView.getCurrentDate());
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending flip so the medal flight does not start while the fragment is paused.
        if (animationHandler.hasMessages(animationMessage)) {
            animationHandler.removeMessages(animationMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The congrats dialog is shown once, on the first visit, and the flag is then cleared.
        if (GameStore.isFirstDcView(context)) {
            showCongratsDialog();
            GameStore.setFirstDcView(context, false);
        }
        refreshDecorators();
        String status = GameStore.getDailyGameValue(context, selectedDay, "dcGameStatus", "");
        // A day stored as "done" but not in the snapshot, such as snapshot "playing" and stored
        // "done", was finished in a game; the star stays hidden by the old snapshot and the medal
        // animation runs.
        if (!status.equals(selectedDayStatus) && "done".equals(status)) {
            if (statusDecorator != null) {
                statusDecorator.setSelection(selectedDay, selectedDayStatus);
                binding.calendarView.invalidateDecorators();
            }
            showMedalAnimation();
        } else {
            // Otherwise the medal is hidden and the selection moves to an undone day.
            binding.flyingMedalImage.setVisibility(View.GONE);
            selectFirstUndoneDay();
            binding.calendarView.invalidateDecorators();
            updateMedalButton(binding.calendarView.getCurrentDate());
        }
        if (context != null) {
            GameStore.setString(context, "currentView", "daily_tab");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate and onCreateView after recreation.
        outState.putInt("dcYear", year);
        outState.putInt("dcMonth", month);
        outState.putInt("dcDay", selectedDay.getDay());
        outState.putString("selectDayStatus", selectedDayStatus);
        outState.putBoolean("currentMonthStatus", currentMonthDone);
        super.onSaveInstanceState(outState);
    }

    /**
     * Colours today's number blue.
     */
    private static class TodayHighlightDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.equals(CalendarDay.today());
        }

        @Override
        public void decorate(DayDecorationState view) {
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#0189d5")));
        }
    }

    /**
     * Disables days after today; they are still drawn, as the maximum date is the month's last
     * day.
     */
    private static class FutureDayDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.isAfter(CalendarDay.today());
        }

        @Override
        public void decorate(DayDecorationState view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * Draws its own selection, kept apart from the calendar's; callers set the date and then call
     * invalidateDecorators.
     */
    private static class SelectedDayDecorator implements DayViewDecorator {

        private Context context;
        private CalendarDay selectedDate;

        public SelectedDayDecorator(Context context) {
            this.context = context;
            // Starts on today, the same default as the fragment's selectedDay.
            selectedDate = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return (selectedDate != null && day.equals(selectedDate));
        }

        public void setSelectedDate(LocalDate date) {
            selectedDate = CalendarDay.from(date);
        }

        @Override
        public void decorate(DayDecorationState view) {
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")));
            view.setSelectionDrawable(context.getResources().getDrawable(R.drawable.selected_day));
        }
    }

    /**
     * Draws the playing background for days whose status in the pushed JSON is "playing"; the JSON
     * stays null until refreshDecorators runs.
     */
    private static class PlayingDecorator implements DayViewDecorator {

        private Context context;
        private JSONObject statusJson;

        public PlayingDecorator(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            String status = GameStore.optDailyValue(day, statusJson, "dcGameStatus", "");
            return "playing".equals(status);
        }

        @Override
        public void decorate(DayDecorationState view) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.daily_playing));
        }

        public void setStatusJson(JSONObject json) {
            this.statusJson = json;
        }
    }

    /**
     * Puts a star on days stored as "done", except the tracked day when its stored status is
     * "done" but its snapshot differs; for day 7 with snapshot "playing" and stored "done" it
     * returns false until setSelection(day 7, "done").
     */
    private static class GameDoneDecorator implements DayViewDecorator {

        private Context context;
        private JSONObject statusJson;
        private CalendarDay selectedDay;
        private String selectedStatus;

        public GameDoneDecorator(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            String status = GameStore.optDailyValue(day, statusJson, "dcGameStatus", "");
            if (day.equals(selectedDay)) {
                if (!status.equals(selectedStatus) && "done".equals(status)) {
                    return false;
                }
                return "done".equals(status);
            } else {
                return "done".equals(status);
            }
        }

        public void setSelection(CalendarDay selected, String status) {
            this.selectedDay = selected;
            this.selectedStatus = status;
        }

        @Override
        public void decorate(DayDecorationState view) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.go_star));
            // The fully transparent text colour hides the day number behind the star.
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#00FFFFFF")));
        }

        public void setStatusJson(JSONObject json) {
            this.statusJson = json;
        }
    }
}
