// Stand-in for com.google.android.ump:user-messaging-platform (ConsentInformation), used with the project's consent.* types.
package com.google.android.ump;

import android.app.Activity;

import consent.ConsentFormError;
import consent.ConsentRequestParams;

public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
                                  OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                  OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener);

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(ConsentFormError error);
    }
}
