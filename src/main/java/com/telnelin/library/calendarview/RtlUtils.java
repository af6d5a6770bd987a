/*
 * Reports whether the default locale lays text out right-to-left.
 */
package com.telnelin.library.calendarview;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

abstract class RtlUtils {

    static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

}
