// Stand-in for com.android.billingclient:billing (PendingPurchasesParams), only what the app calls.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    /**
     * Stored only; BillingClient.Builder.enablePendingPurchases in these stubs never reads it.
     */
    private final boolean oneTimeProductsEnabled;

    private PendingPurchasesParams(boolean oneTimeProductsEnabled) {
        this.oneTimeProductsEnabled = oneTimeProductsEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProductsEnabled;

        public Builder enableOneTimeProducts() {
            oneTimeProductsEnabled = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProductsEnabled);
        }
    }
}
