// Stand-in for the Smaato SDK (com.smaato.android.sdk): called members only; callbacks are posted to the main Looper.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private static String publisherId;

    private SmaatoSdk() {
    }

    public static void init(Application application, Config config, String publisherId) {
        // Only stores the id; config is ignored.
        SmaatoSdk.publisherId = publisherId;
    }

}
