package com.telnelin.library.calendarview;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that does nothing unless overridden.
 */
class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
