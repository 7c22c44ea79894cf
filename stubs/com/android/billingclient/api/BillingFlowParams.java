/*
 * Stand-in for Play Billing's BillingFlowParams (Play Billing cannot run here): the product, its
 * type, the subscription update when a flow replaces a purchase, and the obfuscated account id.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    /** The purchase a subscription change replaces, and how. */
    public static final class SubscriptionUpdateParams {
        public String oldPurchaseToken;
        public int replacementMode;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Object oldPurchaseToken;
            public int replacementMode;
        }
    }

    public static final class Builder {
        /** The subscription update, when the flow replaces a purchase. */
        public Object subscriptionUpdateParams;
    }

    public final String productId;
    public final String productType;
    /** The purchase a subscription change replaces, and how; null otherwise. */
    public final SubscriptionUpdateParams subscriptionUpdate;
    public final String obfuscatedAccountId;

    public BillingFlowParams(String productId, String productType, SubscriptionUpdateParams subscriptionUpdate, String obfuscatedAccountId) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionUpdate = subscriptionUpdate;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }
}
