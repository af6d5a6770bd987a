// Stand-in for com.android.billingclient:billing (BillingClientStateListener) under the project's package billing.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
