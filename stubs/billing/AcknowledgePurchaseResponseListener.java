// Stand-in for com.android.billingclient:billing (AcknowledgePurchaseResponseListener) under the project's package billing.
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
