/*
 * Shows a formatted day title in a TextView and animates the change when the month or year
 * changes. The old text slides 20dp away while fading out, the new text is then set on the
 * opposite side, and it slides back in while fading in. setDay decides whether to update and
 * whether to animate. updateText does the work and records currentDay and the update time.
 * orientation picks the horizontal or vertical axis for both the slides and the resets.
 */
package com.telnelin.library.calendarview;

import android.animation.Animator;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import calendar.labels.DayTitleFormatter;

class DayTextAnimator {
    private final TextView textView;
    private final int minInterval;
    /**
     * Half the platform's short animation time, so the fade-out and fade-in together last one
     * short animation.
     */
    private final int animDuration;
    /**
     * 20dp converted to pixels for the display density.
     */
    private final int translationOffset;
    private final Interpolator interpolator = new DecelerateInterpolator(2);
    private DayTitleFormatter formatter = DayTitleFormatter.DEFAULT;

    // 1 moves the text horizontally, anything else vertically
    private int orientation = 0;
    private long lastUpdate = 0;

    private CalendarDay currentDay = null;

    public DayTextAnimator(TextView textView) {
        this.textView = textView;

        Resources resources = textView.getResources();
        minInterval = 400;
        animDuration = resources.getInteger(android.R.integer.config_shortAnimTime) / 2;
        translationOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());

    }

    /**
     * Cancelling a running animation and resetting translation and alpha first means a new update
     * never starts from a shifted or half-faded view. The direction comes from comparing
     * currentDay with the new day. Example with a 20px offset: moving to an earlier day gives
     * offset 20, so the old text slides to -20, and the new text starts at +20 and slides to 0.
     */
    private void updateText(long currentTime, final CalendarDay day, boolean animate) {
        textView.animate().cancel();
        setTranslation(textView, 0);
        textView.setAlpha(1);

        lastUpdate = currentTime;
        final CharSequence text = formatter.format(day);

        if (!animate) {
            textView.setText(text);
        } else {
            boolean isMovingUp = currentDay.isAfter(day);

            final int offset = isMovingUp ? translationOffset : -translationOffset;

            ViewPropertyAnimator animator = textView.animate();
            if (orientation == 1) {
                animator.translationX(-offset);
            } else {
                animator.translationY(-offset);
            }
            animator.alpha(0)
                    .setDuration(animDuration)
                    .setInterpolator(interpolator)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            setTranslation(textView, 0);
                            textView.setAlpha(1);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            textView.setText(text);
                            setTranslation(textView, offset);
                            // The empty listener replaces this one on the shared
                            // ViewPropertyAnimator, so this onAnimationEnd does not run again when
                            // the fade-in ends.
                            ViewPropertyAnimator animator = textView.animate();

                            if (orientation == 1) {
                                animator.translationX(0);
                            } else {
                                animator.translationY(0);
                            }
                            animator.alpha(1)
                                    .setDuration(animDuration)
                                    .setInterpolator(interpolator)
                                    .setListener(new SimpleAnimatorListener())
                                    .start();
                        }
                    })
                    .start();
        }

        this.currentDay = day;
    }

    private void setTranslation(TextView textView, int offset) {
        if (orientation == 1) {
            textView.setTranslationX(offset);
        } else {
            textView.setTranslationY(offset);
        }
    }

    /**
     * The first branch sets the text directly when the view is empty or the last update was under
     * 400ms ago, for example 300ms later. Because it stores the day in currentDay, the second
     * branch then sees an equal day and skips animating. Otherwise the second branch animates only
     * when the month or year differs.
     */
    public void setDay(CalendarDay date) {
        long currentTime = System.currentTimeMillis();

        if (date == null) {
            return;
        }

        // Update without animation when nothing is shown yet or updates come too fast
        if (TextUtils.isEmpty(textView.getText()) || currentTime - lastUpdate < minInterval) {
            updateText(currentTime, date, false);
        }
        // Animate only when the month or year changes
        if (!date.equals(currentDay) && (date.getMonth() != currentDay.getMonth() || date.getYear() != currentDay.getYear())) {
            updateText(currentTime, date, true);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCurrentDay(CalendarDay currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * A null formatter falls back to the default one, so format is never called on null.
     */
    public void setFormatter(DayTitleFormatter formatter) {
        this.formatter = formatter == null ? DayTitleFormatter.DEFAULT : formatter;
    }
}
