// Stand-in for the SafeDK SDK (com.safedk.android.internal.DexBridge): the start-up hook does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
