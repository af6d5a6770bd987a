// Stand-in for the Smaato SDK (com.smaato.android.sdk): called members only; callbacks are posted to the main Looper.
package com.smaato.sdk.core.log;

public enum LogLevel {
    DEBUG, INFO, WARNING, ERROR
}
