// Stand-in for com.google.android.ump:user-messaging-platform (UserMessagingPlatform form calls) under the project's
// package consent: no consent form is required, so each form call reports "dismissed, no error" (posted).
package consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {
    private ConsentManager() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return UserMessagingPlatform.getConsentInformation(context);
    }

    public static void loadAndShowConsentForm(Activity activity, OnConsentFormDismissedListener listener) {
        dismissed(listener);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        dismissed(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        dismissed(listener);
    }

    private static void dismissed(OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(ConsentFormError error);
    }
}
