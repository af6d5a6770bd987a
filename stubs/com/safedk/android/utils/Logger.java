// Stand-in for the SafeDK SDK (com.safedk.android.utils.Logger): its instrumentation log calls do nothing.
package com.safedk.android.utils;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
    }
}
