// Stand-in for com.android.billingclient:billing (BillingClient), only what the app calls. It answers
// unpaid: setup finishes with BILLING_UNAVAILABLE, the client is never ready, no flow is launched and
// no product is offered. Only a test's own recordPurchaseForTest makes setup succeed and queryPurchasesAsync return a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.AcknowledgePurchaseParams;
import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClientStateListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final String UNAVAILABLE_MESSAGE = "Billing service unavailable on device.";
    private static final List<Purchase> recordedPurchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: records an owned, acknowledged purchase that queryPurchasesAsync then returns. */
    public static synchronized void recordPurchaseForTest(String productId, String purchaseToken) {
        recordedPurchases.add(new Purchase(productId, purchaseToken, Purchase.PurchaseState.PURCHASED, true));
    }

    /** Test hook: forgets the purchases recorded by recordPurchaseForTest. */
    public static synchronized void clearPurchasesForTest() {
        recordedPurchases.clear();
    }

    /**
     * Always false, even after setup reports OK; the real client is ready once it is connected.
     */
    public boolean isReady() {
        return false;
    }

    /** Setup succeeds only once a test has recorded a purchase, so that the app queries it. */
    public void startConnection(BillingClientStateListener listener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            result = recordedPurchases.isEmpty() ? unavailable() : new BillingResult(BillingResponseCode.OK, "");
        }
        mainHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    public void endConnection() {
    }

    /**
     * Always returns BILLING_UNAVAILABLE and shows nothing, so the purchases listener given to the
     * builder is never called.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return unavailable();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Reports BILLING_UNAVAILABLE even for purchases recorded by the test hook.
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(unavailable()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(recordedPurchases);
        }
        BillingResult result = purchases.isEmpty() ? unavailable() : new BillingResult(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // No product is ever offered, whatever product list the params hold.
        mainHandler.post(() -> listener.onProductDetailsResponse(unavailable(),
                new QueryProductDetailsResult(Collections.<ProductDetails>emptyList())));
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Ignored; nothing in this stub reconnects.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Builds with no listener and without pending purchases enabled; the real builder throws
         * in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }
}
